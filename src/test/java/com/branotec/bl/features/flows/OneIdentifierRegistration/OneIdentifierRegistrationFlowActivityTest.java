package com.branotec.bl.features.flows.OneIdentifierRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.auth.login.LoginEditText;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.common.SharedPrefKeys;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;

/**
 * Registering for the one identifier before login: the flow's login step logs the stand-in's user in with the
 * user name and password typed, syncs the session and goes on to the legal terms; accepting them reaches the
 * final step, which stores the one identifier as the default entrance (FAST_ENTRANCE_DEFAULT=ONE_IDENTIFIER)
 * and SHOW_ONE_IDENTIFIER=true.
 */
@RunWith(RobolectricTestRunner.class)
public class OneIdentifierRegistrationFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        BankServer.shared().reset();
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        SessionManager.getInstance().setIsLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void registeringStoresTheOneIdentifierAsTheDefaultEntrance() throws Exception {
        Intent intent = OneIdentifierRegistrationFlowActivity.Companion.getOneIdentifierRegistrationFlowIntent(
                RuntimeEnvironment.getApplication(), false, true);
        ActivityController<OneIdentifierRegistrationFlowActivity> controller =
                Robolectric.buildActivity(OneIdentifierRegistrationFlowActivity.class, intent).setup();
        OneIdentifierRegistrationFlowActivity flow = controller.get();
        ViewPager pager = flow.findViewById(R.id.oneIdentifierPager);
        assertEquals(0, pager.getCurrentItem());

        LoginEditText user = flow.findViewById(R.id.finger_login_user_name_view);
        LoginEditText password = flow.findViewById(R.id.finger_login_password_view);
        user.mEditText.setText("dana01");
        password.mEditText.setText("Dana1234");
        BottomBarView next = flow.findViewById(R.id.finger_login_view_continue);
        next.getMLeftClicked().invoke(null);

        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(SessionManager.getInstance().isLoggedIn());

        BottomBarView accept = flow.findViewById(R.id.oneIdentifierStep1BottomView);
        accept.getMLeftClicked().invoke(null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(flow);
        // Only the final step writes these preferences, when it is shown.
        waitFor(() -> pager.getCurrentItem() == 2 && prefs.contains("SHOW_ONE_IDENTIFIER"));
        assertEquals(SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.getId(), prefs.getInt("FAST_ENTRANCE_DEFAULT", 1));
        assertTrue(prefs.getBoolean("SHOW_ONE_IDENTIFIER", false));
        controller.destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
