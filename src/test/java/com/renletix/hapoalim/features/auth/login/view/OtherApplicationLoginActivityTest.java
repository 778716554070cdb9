package com.renletix.hapoalim.features.auth.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.branotec.bl.OtherAppsHelper;
import com.branotec.bl.features.common.AppStatics;
import com.renletix.hapoalim.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BankServer;

/**
 * The login that another of the bank's apps asks for (the splash screen opens it by class name when
 * the login is external): the stand-in's user logs in and goes on to the post-login screen; a wrong
 * password opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherApplicationLoginActivityTest {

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
    public void theStandInsUserLogsIn() throws Exception {
        Intent next = logIn("dana01", "Dana1234");
        assertNotNull("the login opened nothing", next);
        assertEquals("com.branotec.bl.features.auth.postlogin.PostLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        assertNull(logIn("dana01", "Wrong1234"));
    }

    /** The login's result goes back only to an app signed as this one, not to any app of a partner's package name. */
    @Test
    public void anAppSignedOtherwiseGetsNoSession() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OtherAppsHelper.INSTANCE.setIntentData(activity, new Intent().putExtra("fromApp", "com.renletix.hmarket.debug").putExtra("isFpLogin", true));
        OtherAppsHelper.INSTANCE.setIsSuccess(true, null, null);
        try {
            assertNull(OtherAppsHelper.INSTANCE.addIntentParams(activity, null, null));
        } finally {
            OtherAppsHelper.INSTANCE.reset();
        }
    }

    private static Intent logIn(String user, String password) throws Exception {
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.renletix.hapoalim.features.auth.login.view.OtherApplicationLoginActivity");
        OtherApplicationLoginActivity activity = Robolectric.buildActivity(OtherApplicationLoginActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_user_name_edit)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password_edit)).setText(password);
        activity.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        Intent next = null;
        for (int i = 0; i < 60_000 / 50 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
