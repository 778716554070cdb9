package com.branotec.bl.features.flows.restoreUserName;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.features.auth.login.LoginEditText;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.restoreUserName.steps.RestoreUserNameStep1;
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
import stubserver.FlowsPzEndpoints;

/**
 * The user-name recovery flow: its first step takes the account (branch and number) and password, the
 * bank (stand-in) finds the user by them and asks for a one-time code, and the step opens the code dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreUserNameFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        FlowsPzEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theAccountAndPasswordOfAUserOpenTheCodeDialog() throws Exception {
        RestoreUserNameFlowActivity activity = Robolectric.buildActivity(RestoreUserNameFlowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RestoreUserNameStep1 step = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RestoreUserNameStep1) step = (RestoreUserNameStep1) fragment;
        }
        assertNotNull("the first step is shown", step);

        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_id).mEditText.setText("123456782");
        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_branch).mEditText.setText("600");
        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_account).mEditText.setText("123456");
        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_password).mEditText.setText("Dana1234");
        BottomBarView bar = view(activity, R.id.restore_user_name_step1_buttons_view);
        bar.getMLeftClicked().invoke(null);

        boolean codeAsked = false;
        for (int i = 0; i < 250 && !codeAsked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Fragment fragment : step.getChildFragmentManager().getFragments()) {
                codeAsked |= fragment instanceof OtpContainerDialog;
            }
        }
        assertTrue("the bank asked for a code and the code dialog opened", codeAsked);
    }

    @SuppressWarnings("unchecked")
    private <V> V view(RestoreUserNameFlowActivity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
