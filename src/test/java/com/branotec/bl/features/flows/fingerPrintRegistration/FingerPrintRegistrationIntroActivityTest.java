package com.branotec.bl.features.flows.fingerPrintRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.fingerPrintRegistration.steps.FingerPrintLoginOptional;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubserver.BankServer;
import stubserver.DailyDepositsEndpoints;
import stubserver.LoginPartRoutes;

/**
 * The fingerprint registration intro, as the app's intro opens it before login: its start button goes on
 * to the registration flow (marked as before login) and closes the intro. Opened after login (as the
 * deep-link router opens it), the flow asks for the code the bank (stand-in) sends, its terms step asks
 * for the user's finger, which encrypts the login details with a key of the device's key store, and its
 * last step subscribes the device with the user's phone; the bank then holds the subscription. Logged out,
 * the login screen's quick login with fingerprint decrypts the login details with a touch and logs in.
 * The fingerprint reader is Robolectric's ShadowFingerprintManager: a sensor with an enrolled finger
 * (setIsHardwareDetected, setDefaultFingerprints), and a touch (authenticationSucceeds). The phone's key
 * store ("AndroidKeyStore"), which Robolectric lacks, is the stand-in standin.PhoneKeyStore (AppStatics).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintRegistrationIntroActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private ActivityController<FingerPrintRegistrationFlowActivity> flow;

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() throws Exception {
        if (flow != null) flow.destroy();
        SessionManager.getInstance().setIsLoggedIn(false);
        SessionManager.getInstance().setBranchNumber(null);
        SessionManager.getInstance().setCaCookie(null);
        SessionManager.getInstance().setUserName("");
        SessionManager.getInstance().setPassword("");
        AppStatics.clear();
        BankServer.shared().reset();
    }

    @Test
    public void startOpensTheFlowBeforeLogin() {
        ActivityController<FingerPrintRegistrationIntroActivity> controller =
                Robolectric.buildActivity(FingerPrintRegistrationIntroActivity.class).setup();
        controller.get().findViewById(R.id.FingerPrintRegistrationIntro_BTN_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FingerPrintRegistrationFlowActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(FingerPrintRegistrationFlowActivity.Companion.getMIsBeforeLogin());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void theFlowStartedBeforeLoginOpensOnItsLoginStepWhenRebuiltInANewProcess() {
        ActivityController<FingerPrintRegistrationIntroActivity> controller =
                Robolectric.buildActivity(FingerPrintRegistrationIntroActivity.class).setup();
        controller.get().findViewById(R.id.FingerPrintRegistrationIntro_BTN_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        controller.destroy();
        // A new process, as after the system ended the app in the background, starts with the flag unset.
        FingerPrintRegistrationFlowActivity.Companion.setMIsBeforeLogin(false);
        flow = Robolectric.buildActivity(FingerPrintRegistrationFlowActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the flow's first step is its login step",
                flow.get().getListOfFragments().get(0).getMFrag() instanceof FingerPrintLoginOptional);
        assertFalse("no code is asked for before login", codeDialogOpen(flow.get()));
    }

    @Test
    public void theUsersFingerSubscribesTheDevice() throws Exception {
        String url = BankServer.shared().getUrl();
        DailyDepositsEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        SessionManager.getInstance().setIsLoggedIn(true);
        // As the app's login keeps it from the user's default account (bank.json: 12-600-123456), and
        // the user's name and password, which the finger encrypts.
        SessionManager.getInstance().setBranchNumber("600");
        SessionManager.getInstance().setUserName("dana01");
        SessionManager.getInstance().setPassword("Dana1234");
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);

        ActivityController<FingerPrintRegistrationIntroActivity> intro =
                Robolectric.buildActivity(FingerPrintRegistrationIntroActivity.class).setup();
        intro.get().findViewById(R.id.FingerPrintRegistrationIntro_BTN_start).performClick();
        idle();
        Intent started = shadowOf(intro.get()).getNextStartedActivity();
        intro.destroy();
        assertFalse(FingerPrintRegistrationFlowActivity.Companion.getMIsBeforeLogin());
        flow = Robolectric.buildActivity(FingerPrintRegistrationFlowActivity.class, started).setup();
        FingerPrintRegistrationFlowActivity activity = flow.get();

        OtpValidationFragment otp = null;
        for (int i = 0; i < WAIT_MS / 20 && (otp == null || otp.getView() == null || LoginPartRoutes.lastCodeSentTo("dana01") == null); i++) {
            idle();
            for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
                if (!(dialog instanceof OtpContainerDialog)) continue;
                for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof OtpValidationFragment) otp = (OtpValidationFragment) fragment;
                }
            }
        }
        assertNotNull("the bank sent a code and the code dialog opened", otp);
        String code = LoginPartRoutes.lastCodeSentTo("dana01");
        int[] pins = {R.id.otpPinEed1, R.id.otpPinEed2, R.id.otpPinEed3, R.id.otpPinEed4, R.id.otpPinEed5};
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }
        for (int i = 0; i < WAIT_MS / 20 && codeDialogOpen(activity); i++) idle();
        assertFalse("the bank took the code and the code dialog closed", codeDialogOpen(activity));

        ((BottomBarView) activity.findViewById(R.id.finger_print_step1_bottom_view)).getMLeftClicked().invoke(null);
        idle();
        reader.authenticationSucceeds();
        for (int i = 0; i < WAIT_MS / 20 && DailyDepositsEndpoints.touchIdDeviceOf("dana01") == null; i++) idle();
        assertNotNull("the bank holds the device's subscription", DailyDepositsEndpoints.touchIdDeviceOf("dana01"));
        for (int i = 0; i < WAIT_MS / 20 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) idle();
        assertEquals("the last step shows the success", Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Logged out, the login screen's quick login with fingerprint, and a touch.
        SessionManager.getInstance().setIsLoggedIn(false);
        SessionManager.getInstance().setCaCookie(null);
        LoginIntroActivity loginScreen = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        idle();
        loginScreen.findViewById(com.renletix.hapoalim.R.id.login_view_only_finger_cover).performClick();
        idle();
        reader.authenticationSucceeds();
        Intent next = null;
        for (int i = 0; i < WAIT_MS / 20 && next == null; i++) {
            idle();
            next = shadowOf(loginScreen).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("a touch logged in", next);
        assertEquals("com.branotec.bl.features.auth.postlogin.PostLoginActivity", next.getComponent().getClassName());
    }

    private static boolean codeDialogOpen(FingerPrintRegistrationFlowActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtpContainerDialog) return true;
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
