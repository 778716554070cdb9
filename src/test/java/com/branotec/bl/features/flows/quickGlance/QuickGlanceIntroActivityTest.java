package com.branotec.bl.features.flows.quickGlance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.model.AllAccounts;
import com.branotec.utils.widgets.view.BottomBarView;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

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
import stubserver.ServiceRegistrationsEndpoints;
import stubserver.LoginPartRoutes;

/**
 * Registering to quick glance as the app opens the action: its intro screen's next button starts the flow;
 * the accounts step lists the user's accounts (both on), the second is switched off; the preferences step shows
 * the first one's balance in words, has immediate credit switched off and asks for a code to the phone (this
 * device's privacy registration); the code typed leads to the agreement, whose approval registers: the bank
 * (stand-in) holds this device, the first account only and immediate credit hidden, and the device keeps the
 * registration (REGISTER_TO_FAST_VIEW).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickGlanceIntroActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private ActivityController<QuickGlanceIntroActivity> intro;
    private ActivityController<QuickGlanceFlowActivity> flow;
    private List<AllAccounts> accountsBefore;
    private String branchBefore;

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        String cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
        useUpOldCode(url, cookie);
        ServiceRegistrationsEndpoints.register(BankServer.shared());
        // The user's accounts and the default account's branch, as the login keeps them.
        HttpURLConnection accounts = (HttpURLConnection) new URL(url + "ServerServices/general/accounts").openConnection();
        accounts.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = accounts.getInputStream()) {
            accountsBefore = SessionManager.getInstance().getAccountsList();
            SessionManager.getInstance().setAccountsList(Arrays.asList(
                    new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AllAccounts[].class)));
        }
        branchBefore = SessionManager.getInstance().getBranchNumber();
        SessionManager.getInstance().setBranchNumber("600");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "c5-device-01");
    }

    @After
    public void tearDown() throws Exception {
        if (flow != null) flow.destroy();
        if (intro != null) intro.destroy();
        SessionManager.getInstance().setAccountsList(accountsBefore);
        SessionManager.getInstance().setBranchNumber(branchBefore);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        ServiceRegistrationsEndpoints.register(BankServer.shared());
    }

    @Test
    public void theChosenAccountAndPreferencesAreRegistered() throws Exception {
        // As the app opens the action's screen.
        Intent intent = ActionTypeEnum.Companion.getIntentById(3045, RuntimeEnvironment.getApplication());
        assertEquals(QuickGlanceIntroActivity.class.getName(), intent.getComponent().getClassName());
        intro = Robolectric.buildActivity(QuickGlanceIntroActivity.class, intent).setup();
        ((BottomBarView) intro.get().findViewById(R.id.quick_glance_intro_buttons_view)).getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(QuickGlanceFlowActivity.class.getName(), started.getComponent().getClassName());
        flow = Robolectric.buildActivity(QuickGlanceFlowActivity.class, started).setup();
        QuickGlanceFlowActivity activity = flow.get();

        // Only the bank's answer fills the accounts list.
        RecyclerView list = activity.findViewById(R.id.quick_glance_step1_accounts_list);
        for (int i = 0; i < WAIT_MS / 20 && list.getChildCount() < 2; i++) idle();
        assertEquals("both accounts are listed", 2, list.getChildCount());
        assertEquals("the placeholder switch went with the loading", View.GONE,
                activity.findViewById(R.id.quick_glance_step1_account_registration_switch_shimmer).getVisibility());
        View second = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView details = list.getChildAt(i).findViewById(R.id.quick_glance_account_item_details);
            if (details.getText().toString().contains("654321")) second = list.getChildAt(i);
        }
        assertNotNull(second);
        second.findViewById(R.id.small_switch_btn).performClick();
        ((BottomBarView) activity.findViewById(R.id.quick_glance_step1_buttons_view)).getMLeftClicked().invoke(null);
        for (int i = 0; i < WAIT_MS / 20 && activity.getCurrentPagerPosition() != 1; i++) idle();
        assertEquals("the preferences step is shown", 1, activity.getCurrentPagerPosition());
        assertTrue("neither step's \"choose at least one\" warning shows unasked",
                activity.findViewById(R.id.quick_glance_step1_accounts_not_selected_warning).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.quick_glance_step2_preferences_not_selected_warning).getVisibility() != View.VISIBLE);
        assertEquals("the balance reads how the account stands", "In credit", ((TextView) activity.findViewById(
                R.id.quick_glance_step2_account_balance_section).findViewById(R.id.view_detailed_amount_section_amount)).getText().toString());

        activity.findViewById(R.id.quick_glance_step2_immediate_credit_section).findViewById(R.id.small_switch_btn).performClick();
        ((BottomBarView) activity.findViewById(R.id.quick_glance_step2_buttons_view)).getMLeftClicked().invoke(null);
        String code = null;
        OtpValidationFragment otp = null;
        for (int i = 0; i < WAIT_MS / 20 && (code == null || otp == null || otp.getView() == null); i++) {
            idle();
            code = LoginPartRoutes.lastCodeSentTo("dana01");
            otp = otp(activity.getSupportFragmentManager());
        }
        assertNotNull("a code was sent to the phone", code);
        assertNotNull("the code dialog is open", otp);
        int[] pins = {R.id.otpPinEed1, R.id.otpPinEed2, R.id.otpPinEed3, R.id.otpPinEed4, R.id.otpPinEed5};
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }
        for (int i = 0; i < WAIT_MS / 20 && activity.getCurrentPagerPosition() != 2; i++) idle();
        assertEquals("the agreement step is shown", 2, activity.getCurrentPagerPosition());
        activity.findViewById(R.id.quick_glance_step3_security_link).performClick();
        android.app.Dialog security = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("the security dialog names the secured website and its provider", "https://www.bank.example | Bank Example Certification Authority",
                ((TextView) security.findViewById(R.id.view_explanation_dialog_security_website)).getText() + " | "
                        + ((TextView) security.findViewById(R.id.view_explanation_dialog_security_provider)).getText());
        security.dismiss();
        ((BottomBarView) activity.findViewById(R.id.quick_glance_step3_buttons_view)).getMLeftClicked().invoke(null);

        // The registration's answer hides the last step's placeholders; the preferences go alongside it.
        View placeholders = activity.findViewById(R.id.quick_glance_step4_shimmer_group);
        for (int i = 0; i < WAIT_MS / 20 && (placeholders.getVisibility() != View.GONE
                || ServiceRegistrationsEndpoints.quickLookPreferenceOf("dana01", 54) == null); i++) {
            idle();
        }
        assertEquals("the last step is shown", 3, activity.getCurrentPagerPosition());
        assertEquals("the bank's answer replaced the placeholders", View.GONE, placeholders.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("the bank holds this device", 1, ServiceRegistrationsEndpoints.quickLookDevicesOf("dana01").size());
        assertEquals("the bank holds the chosen account", Set.of("12-600-123456"), ServiceRegistrationsEndpoints.quickLookAccountsOf("dana01"));
        assertEquals("immediate credit is hidden", 5, ServiceRegistrationsEndpoints.quickLookPreferenceOf("dana01", 54).get("actionCode").getAsInt());
        assertEquals("the balance is shown", 3, ServiceRegistrationsEndpoints.quickLookPreferenceOf("dana01", 48).get("actionCode").getAsInt());
        assertTrue("the device keeps the registration", PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("REGISTER_TO_FAST_VIEW", false));
    }

    /** The code screen of a code dialog open anywhere under the fragment manager. */
    private static OtpValidationFragment otp(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof OtpValidationFragment) return (OtpValidationFragment) fragment;
            OtpValidationFragment found = otp(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /** A code that an earlier test left unused would pass for the one this test waits for: it is used up first. */
    private static void useUpOldCode(String url, String cookie) throws Exception {
        String old = LoginPartRoutes.lastCodeSentTo("dana01");
        if (old == null) return;
        HttpURLConnection verify = (HttpURLConnection) new URL(url + "stepup/otp/verify").openConnection();
        verify.setRequestMethod("POST");
        verify.setDoOutput(true);
        verify.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        verify.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (OutputStream out = verify.getOutputStream()) {
            out.write(("otp=" + old).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, verify.getResponseCode());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
