package com.branotec.bl.features.flows.restoreUserName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.auth.login.LoginEditText;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.restoreUserName.steps.RestoreUserNameStep1;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.UserNameRecoveryEndpoints;

/**
 * The user-name recovery flow: its first step takes the account (branch and number) and password, the
 * bank (stand-in) finds the user by them and asks for a one-time code, the step opens the code dialog, and
 * the code sent, typed there, leads to the second step, which shows the user name the bank gives: dana01.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreUserNameFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private ActivityController<RestoreUserNameFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        UserNameRecoveryEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theAccountPasswordAndCodeOfAUserShowItsUserName() throws Exception {
        // As the app opens the action's screen.
        Intent intent = ActionTypeEnum.Companion.getIntentById(3006, RuntimeEnvironment.getApplication());
        assertEquals(RestoreUserNameFlowActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(RestoreUserNameFlowActivity.class, intent).setup();
        RestoreUserNameFlowActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RestoreUserNameStep1 step = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RestoreUserNameStep1) step = (RestoreUserNameStep1) fragment;
        }
        assertNotNull("the first step is shown", step);

        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_id).mEditText.setText("123456782");
        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_branch).mEditText.setText("600");
        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_account).mEditText.setText("123456");
        BottomBarView bar = view(activity, R.id.restore_user_name_step1_buttons_view);
        // Next with no password asks for it; the password typed takes the request away.
        bar.getMLeftClicked().invoke(null);
        idle();
        this.<LoginEditText>view(activity, R.id.restore_user_name_step1_password).mEditText.setText("Dana1234");
        idle();
        assertFalse("the request for the password is gone once it is typed",
                activity.findViewById(R.id.restore_user_name_step1_error).isShown());
        bar.getMLeftClicked().invoke(null);

        OtpValidationFragment otp = null;
        String code = null;
        for (int i = 0; i < WAIT_MS / 20 && (code == null || otp == null || otp.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            code = UserNameRecoveryEndpoints.codeSentTo("dana01");
            for (Fragment dialog : step.getChildFragmentManager().getFragments()) {
                if (!(dialog instanceof OtpContainerDialog)) continue;
                for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof OtpValidationFragment) otp = (OtpValidationFragment) fragment;
                }
            }
        }
        assertNotNull("the bank sent a code", code);
        assertNotNull("the bank asked for a code and the code dialog opened", otp);
        int[] pins = {R.id.otpPinEed1, R.id.otpPinEed2, R.id.otpPinEed3, R.id.otpPinEed4, R.id.otpPinEed5};
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }

        ViewPager pager = view(activity, R.id.restore_user_name_flow_pager);
        TextView user = null;
        // Only the bank's answer of step 2 fills in the user name.
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 1 || user == null || user.getText().length() == 0); i++) {
            idle();
            user = activity.findViewById(R.id.restore_user_name_step2_user);
        }
        assertEquals("the second step is shown", 1, pager.getCurrentItem());
        assertEquals("dana01", user.getText().toString());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Thread.sleep(20);
    }

    @SuppressWarnings("unchecked")
    private <V> V view(RestoreUserNameFlowActivity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
