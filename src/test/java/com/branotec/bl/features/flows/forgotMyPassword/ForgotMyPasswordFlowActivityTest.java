package com.branotec.bl.features.flows.forgotMyPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.auth.login.LoginEditText;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.common.dialogs.RestoreUsernamePasswordDialog;
import com.branotec.bl.features.flows.forgotMyPassword.steps.ForgotMyPasswordStep1;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.PasswordEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.PasswordResetEndpoints;

/**
 * The forgotten-password flow: its first step takes the user name and identity number, the bank
 * (stand-in) finds the user and sends a one-time code, the code typed in the code dialog lets the user
 * set a new password in the second step, and the third step shows the result; the bank then accepts a
 * login with the new password and refuses the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotMyPasswordFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private ActivityController<ForgotMyPasswordFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        PasswordResetEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        // dana01 gets the data file's password back.
        BankServer.shared().reset();
    }

    @Test
    public void theCodeSentLetsTheUserSetANewPassword() throws Exception {
        controller = Robolectric.buildActivity(ForgotMyPasswordFlowActivity.class).setup();
        ForgotMyPasswordFlowActivity activity = controller.get();
        idle();
        ForgotMyPasswordStep1 step = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ForgotMyPasswordStep1) step = (ForgotMyPasswordStep1) fragment;
        }
        assertNotNull("the first step is shown", step);

        ((LoginEditText) activity.findViewById(R.id.forgot_my_password_account)).mEditText.setText("dana01");
        // Typed as a keyboard does, through the field's editable and so its key listener (setText would skip it).
        EditText idNumber = ((LoginEditText) activity.findViewById(R.id.forgot_my_password_id_number)).mEditText;
        idNumber.getText().append("123456782");
        assertEquals("the ID field takes the digits typed", "123456782", idNumber.getText().toString());
        ((BottomBarView) activity.findViewById(R.id.forgot_my_password_bottom_view)).getMLeftClicked().invoke(null);

        OtpValidationFragment otp = null;
        for (int i = 0; i < WAIT_MS / 20 && (otp == null || otp.getView() == null); i++) {
            idle();
            for (Fragment dialog : step.getChildFragmentManager().getFragments()) {
                if (!(dialog instanceof OtpContainerDialog)) continue;
                for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof OtpValidationFragment) otp = (OtpValidationFragment) fragment;
                }
            }
        }
        assertNotNull("the bank sent a code and the code dialog opened", otp);
        String code = PasswordResetEndpoints.codeSentTo("dana01");
        int[] pins = {R.id.otpPinEed1, R.id.otpPinEed2, R.id.otpPinEed3, R.id.otpPinEed4, R.id.otpPinEed5};
        // A wrong code first (its last digit changed): the dialog says the code is wrong and takes another.
        String wrong = code.substring(0, 4) + (char) ('0' + (code.charAt(4) - '0' + 1) % 10);
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(wrong.substring(i, i + 1));
            idle();
        }
        TextView warning = otp.requireView().findViewById(R.id.warningText);
        for (int i = 0; i < WAIT_MS / 20 && warning.getVisibility() != View.VISIBLE; i++) idle();
        assertEquals("The code is wrong. Please check it and try again", warning.getText().toString());
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }

        ViewPager pager = activity.findViewById(R.id.forgot_my_password_pager);
        for (int i = 0; i < WAIT_MS / 20 && pager.getCurrentItem() != 1; i++) idle();
        assertEquals("the code opened the new password step", 1, pager.getCurrentItem());
        ((PasswordEditText) activity.findViewById(R.id.forgot_my_password_new_password)).mEditText.setText("Dana98765");
        ((PasswordEditText) activity.findViewById(R.id.forgot_my_password_new_password_again)).mEditText.setText("Dana98765");
        ((BottomBarView) activity.findViewById(R.id.forgot_my_password_step2_bottom_view)).getMLeftClicked().invoke(null);

        for (int i = 0; i < WAIT_MS / 20 && pager.getCurrentItem() != 2; i++) idle();
        assertEquals("the bank took the new password and the result step is shown", 2, pager.getCurrentItem());
        assertNotNull("the bank lets dana01 in with the new password", login("Dana98765"));
        assertNull("the bank refuses the old password", login("Dana1234"));
    }

    @Test
    public void theFirstStepsLinkOpensTheWaysToRestoreTheUserName() throws Exception {
        controller = Robolectric.buildActivity(ForgotMyPasswordFlowActivity.class).setup();
        ForgotMyPasswordFlowActivity activity = controller.get();
        idle();
        TextView link = activity.findViewById(R.id.forgot_my_password_forgot_username);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("Forgot your user name?", link.getText().toString());
        link.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("opened " + dialog, dialog instanceof RestoreUsernamePasswordDialog && dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Restore your login details|") && shown.contains("Choose a new user name and password"));
        // Its "Book a meeting" link leads to the bank's site, after the app asks to leave it.
        View meeting = find(dialog.getWindow().getDecorView(), "Book a meeting");
        assertNotNull(shown, meeting);
        meeting.performClick();
        idle();
        assertTrue("the link asked nothing", ShadowDialog.getLatestDialog() != dialog);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The session cookie the bank hands out for dana01 with the password, or null when it refuses it. */
    private String login(String password) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write(("identifier=dana01&credentials=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        return login.getHeaderField("Set-Cookie");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
