package com.branotec.bl.features.flows.OneIdentifierRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.auth.login.LoginEditText;
import com.branotec.bl.features.common.AppStatics;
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
 * user name and password typed, syncs the session and goes on to the legal terms.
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
    public void theLoginStepLogsInAndGoesOnToTheLegalTerms() throws Exception {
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
        controller.destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
