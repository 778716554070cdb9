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
import android.security.keystore.KeyGenParameterSpec;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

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
import stubserver.Ft11Endpoints;
import stubserver.LoginPartRoutes;

/**
 * The fingerprint registration intro, as the app's intro opens it before login: its start button goes on
 * to the registration flow (marked as before login) and closes the intro. Opened after login (as the
 * deep-link router opens it), the flow asks for the code the bank (stand-in) sends, its terms step asks
 * for the user's finger, which encrypts the login details with a key of the device's key store, and its
 * last step subscribes the device with the user's phone; the bank then holds the subscription.
 * The fingerprint reader is Robolectric's ShadowFingerprintManager (a finger on it); the device's key store
 * ("AndroidKeyStore"), which Robolectric lacks, is a JCA provider of this test that keeps AES keys in memory.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintRegistrationIntroActivityTest {

    private ActivityController<FingerPrintRegistrationFlowActivity> flow;

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() throws Exception {
        if (flow != null) flow.destroy();
        Security.removeProvider("AndroidKeyStore");
        SessionManager.getInstance().setIsLoggedIn(false);
        SessionManager.getInstance().setBranchNumber(null);
        SessionManager.getInstance().setCaCookie(null);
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
    public void theUsersFingerSubscribesTheDevice() throws Exception {
        String url = BankServer.shared().getUrl();
        Ft11Endpoints.register(BankServer.shared());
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
        // As the app's login keeps it from the user's default account (bank.json: 12-600-123456).
        SessionManager.getInstance().setBranchNumber("600");
        Security.insertProviderAt(new DeviceKeyStore(), 1);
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
        for (int i = 0; i < 250 && (otp == null || otp.getView() == null || LoginPartRoutes.lastCodeSentTo("dana01") == null); i++) {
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
        for (int i = 0; i < 250 && codeDialogOpen(activity); i++) idle();
        assertFalse("the bank took the code and the code dialog closed", codeDialogOpen(activity));

        ((BottomBarView) activity.findViewById(R.id.finger_print_step1_bottom_view)).getMLeftClicked().invoke(null);
        idle();
        reader.authenticationSucceeds();
        for (int i = 0; i < 250 && Ft11Endpoints.touchIdDeviceOf("dana01") == null; i++) idle();
        assertNotNull("the bank holds the device's subscription", Ft11Endpoints.touchIdDeviceOf("dana01"));
        for (int i = 0; i < 250 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) idle();
        assertEquals("the last step shows the success", Activity.RESULT_OK, shadowOf(activity).getResultCode());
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

    /** The device's key store ("AndroidKeyStore"): AES keys made and kept in memory, by alias. */
    public static final class DeviceKeyStore extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        DeviceKeyStore() {
            super("AndroidKeyStore", "1.0", "AES keys in memory");
            KEYS.clear();
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            DeviceKeyStore.KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return DeviceKeyStore.KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { DeviceKeyStore.KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { DeviceKeyStore.KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(DeviceKeyStore.KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return DeviceKeyStore.KEYS.containsKey(alias); }
        @Override public int engineSize() { return DeviceKeyStore.KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return DeviceKeyStore.KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
