package com.branotec.bl.features.auth.postlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branotec.bl.R;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.HomepageWrapper;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.BankServer;

/**
 * After the login: the post-login screen shows the legal terms on a first login, and once the user
 * accepts them loads the home's data from the bank server stand-in and opens the logged-in home with it,
 * which shows its bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class PostLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void acceptingTheTermsLoadsTheHomeDataAndOpensTheHome() throws Exception {
        LoginIntroActivity login = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_edit)).setText("dana01");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("Dana1234");
        login.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        Intent toPostLogin = next(login);
        assertNotNull("the login opened nothing", toPostLogin);

        PostLoginActivity postLogin = Robolectric.buildActivity(PostLoginActivity.class, toPostLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull("no legal terms on a first login", terms);
        terms.findViewById(R.id.leftTV).performClick();

        Intent toHome = next(postLogin);
        assertNotNull("the post-login screen opened nothing", toHome);
        assertEquals("com.branotec.bl.features.bottomTabFragments.ActivityContainer", toHome.getComponent().getClassName());
        HomepageWrapper data = toHome.getParcelableExtra("extra_post_login");
        assertNotNull(data);
        assertNotNull("no initiation data from the stand-in", data.getInitData());

        // The home opens with the bottom tabs of the static menu bar.
        // The home registers process-wide observers: it is destroyed at the end so later tests start clean.
        ActivityController<ActivityContainer> homeController = Robolectric.buildActivity(ActivityContainer.class, toHome);
        try {
            Activity home = homeController.setup().get();
            next(home);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0);
            assertEquals(5, tabs.getChildCount());
        } finally {
            homeController.destroy();
        }
    }

    /** Runs the main looper, its clock moving with the wall clock, until the screen starts another. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }
}
