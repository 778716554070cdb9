package com.branotec.bl.features.flows.personalDeviceRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.Account;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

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

import stubserver.BankServer;
import stubserver.DeviceIdentityEndpoints;
import stubserver.LoginPartRoutes;

/**
 * The personal device registration, as the profile and the side menu start it: the intro's button asks
 * for the code the bank (stand-in) sends; the bank takes it and issues the device its identity, which the
 * device's key store then holds (locked with the user's password, as the login signs with it); the intro
 * opens the flow, whose finish step shows and keeps the registered user's first name, gender and default
 * branch on the device, where the login screen reads them back. The bank holds the registered device.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalRegistrationFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private final String firstName = UserDataManager.INSTANCE.getPartyFirstName();
    private final boolean male = StaticDataManager.INSTANCE.isMale();
    private final String branch = SessionManager.getInstance().getBranchNumber();
    private ActivityController<PersonalRegistrationIntroActivity> intro;
    private ActivityController<PersonalRegistrationFlowActivity> flow;

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() throws Exception {
        if (intro != null) intro.destroy();
        if (flow != null) flow.destroy();
        UserDataManager.INSTANCE.setPartyFirstName(firstName);
        StaticDataManager.INSTANCE.setMale(male);
        SessionManager.getInstance().setBranchNumber(branch);
        SessionManager.getInstance().setIsLoggedIn(false);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        BankServer.shared().reset();
    }

    @Test
    public void theCodeRegistersTheDeviceAndTheFinishStepKeepsTheUser() throws Exception {
        String url = BankServer.shared().getUrl();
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
        // As the app's login keeps them for the user (bank.json: Dana, female, account 12-600-123456).
        UserDataManager.INSTANCE.setPartyFirstName("Dana");
        StaticDataManager.INSTANCE.setMale(false);
        SessionManager.getInstance().setBranchNumber("600");

        intro = Robolectric.buildActivity(PersonalRegistrationIntroActivity.class).setup();
        ((BottomBarView) intro.get().findViewById(R.id.pr_intro_deposit_buttons_view)).getMLeftClicked().invoke(null);
        OtpValidationFragment otp = null;
        for (int i = 0; i < WAIT_MS / 20 && (otp == null || otp.getView() == null || LoginPartRoutes.lastCodeSentTo("dana01") == null); i++) {
            idle();
            for (Fragment dialog : intro.get().getSupportFragmentManager().getFragments()) {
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
        for (int i = 0; i < WAIT_MS / 20 && shadowOf(intro.get()).peekNextStartedActivity() == null; i++) idle();
        Intent started = shadowOf(intro.get()).getNextStartedActivity();
        assertNotNull("the bank issued the identity and the intro opened the flow", started);
        assertEquals(PersonalRegistrationFlowActivity.class.getName(), started.getComponent().getClassName());

        String guid = DeviceIdentityEndpoints.deviceGuidOf("dana01");
        assertNotNull("the bank holds the registered device", guid);
        AID aid = new AID(RuntimeEnvironment.getApplication());
        Account[] accounts = aid.getAllAccounts();
        assertEquals(1, accounts.length);
        assertEquals("the device holds the identity the bank issued", guid, accounts[0].getId().substring(0, 36));
        String challenge = Base64.getEncoder().encodeToString("nonce-0001".getBytes(StandardCharsets.UTF_8));
        assertNotNull("the login's password unlocks it", aid.signWithAccount(challenge, accounts[0].getId(), "Dana1234"));
        aid.close();

        flow = Robolectric.buildActivity(PersonalRegistrationFlowActivity.class, started).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < WAIT_MS / 20 && !"Dana".equals(prefs.getString("PRIVATE_USER_NAME", "")); i++) idle();
        assertEquals("Dana", prefs.getString("PRIVATE_USER_NAME", ""));
        assertEquals(2, prefs.getInt("gender_prefs", 3));
        assertEquals("600", prefs.getString("USER_DEFUALT_BRANCH", ""));
        assertEquals(StaticDataManager.INSTANCE.getStaticText(1174),
                ((TextView) flow.get().findViewById(R.id.pr_finish_title)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(flow.get()).getResultCode());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
