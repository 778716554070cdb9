package com.branotec.bl.features.flows.forgotMyPassword;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.features.auth.login.LoginEditText;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.forgotMyPassword.steps.ForgotMyPasswordStep1;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.FlowsCpEndpoints;

/**
 * The forgotten-password flow: its first step takes the user name and identity number, the bank
 * (stand-in) finds the user and sends a one-time code, and the step opens the code dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotMyPasswordFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        FlowsCpEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theUserNameAndIdOfAUserOpenTheCodeDialog() throws Exception {
        ForgotMyPasswordFlowActivity activity = Robolectric.buildActivity(ForgotMyPasswordFlowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ForgotMyPasswordStep1 step = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ForgotMyPasswordStep1) step = (ForgotMyPasswordStep1) fragment;
        }
        assertNotNull("the first step is shown", step);

        ((LoginEditText) activity.findViewById(R.id.forgot_my_password_account)).mEditText.setText("dana01");
        ((LoginEditText) activity.findViewById(R.id.forgot_my_password_id_number)).mEditText.setText("123456782");
        BottomBarView bar = activity.findViewById(R.id.forgot_my_password_bottom_view);
        bar.getMLeftClicked().invoke(null);

        boolean codeAsked = false;
        for (int i = 0; i < 250 && !codeAsked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Fragment fragment : step.getChildFragmentManager().getFragments()) {
                codeAsked |= fragment instanceof OtpContainerDialog;
            }
        }
        assertTrue("the bank sent a code and the code dialog opened", codeAsked);
    }
}
