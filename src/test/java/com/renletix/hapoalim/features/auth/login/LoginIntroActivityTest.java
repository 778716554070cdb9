package com.renletix.hapoalim.features.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactBeforeLogin.ContactBeforeLoginActivity;
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity;
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity;
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity;
import com.branotec.utils.extenssion.DeviceIdExtensionKt;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quateren.aid.lib.AID;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.util.Locale;

import stubserver.BankServer;
import stubserver.ServiceRegistrationsEndpoints;
import stubserver.LoginPartRoutes;

/**
 * The login screen against the bank server stand-in: the user's name and password, typed into the
 * screen's own fields and sent by its continue button, open the post-login screen; a wrong password
 * opens nothing. Its links open Forgot my password, Forgot my user name and Contact; a user with no
 * mobile phone on file is asked for one, and the dialog's button opens the phone collection. The third
 * wrong password locks the user, and the lock dialog shows its link and its button. On a device registered to quick
 * glance, a touch on the curtain's peek row opens it to the registered account and its balance.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginIntroActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
    }

    @After
    public void tearDown() throws Exception {
        AppStatics.clear();
        ServiceRegistrationsEndpoints.register(BankServer.shared());
    }

    @Test
    public void theStandInsUserLogsInAndGoesOnToThePostLoginScreen() throws Exception {
        Intent next = logIn("dana01", "Dana1234");
        assertNotNull("the login opened nothing", next);
        assertEquals("com.branotec.bl.features.auth.postlogin.PostLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOpensNothing() throws Exception {
        // The bank's answer shows above the fields; till then, and after it, no screen opens.
        LoginIntroActivity activity = submit("dana01", "Wrong1234");
        TextView error = activity.findViewById(R.id.login_view_error_upper_text);
        for (int i = 0; i < WAIT_MS / 50 && (error.getVisibility() != View.VISIBLE || error.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the wrong password got no answer", View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theLinksOpenForgotMyPasswordForgotMyUserNameAndContact() {
        LoginIntroActivity activity = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(activity, R.id.login_view_forgot_password, ForgotMyPasswordFlowActivity.class);
        assertOpens(activity, R.id.login_view_forgot_user_name, RestoreUserNameFlowActivity.class);
        assertOpens(activity, R.id.login_view_contact, ContactBeforeLoginActivity.class);
    }

    @Test
    public void aUserWithNoMobilePhoneIsAskedForOneAndTheDialogsButtonOpensThePhoneCollection() throws Exception {
        LoginIntroActivity activity = submit("noam03", "Noam1234");
        Dialog dialog = null;
        for (int i = 0; i < WAIT_MS / 50 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.error_center_positive_button) != null) dialog = latest;
        }
        assertNotNull("the login asked for no phone", dialog);
        dialog.findViewById(R.id.error_center_positive_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the dialog's button opened nothing", next);
        assertEquals(PhoneCollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kbaoptional", next.getStringExtra("kbaType"));
    }

    @Test
    public void theThirdWrongPasswordLocksTheUserAndTheLockDialogShowsItsButton() throws Exception {
        Dialog lock = null;
        for (int attempt = 0; attempt < 3 && lock == null; attempt++) {
            submit("yoni02", "Wrong999");
            // The first two attempts can't lock: each waits a while for its answer; the third waits as long as it takes.
            for (int i = 0; i < (attempt < 2 ? 100 : WAIT_MS / 50) && lock == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Dialog shown = ShadowDialog.getLatestDialog();
                if (shown != null && shown.isShowing() && shown.findViewById(R.id.error_center_positive_button) != null
                        && shown.findViewById(R.id.error_center_positive_button).getVisibility() == View.VISIBLE) lock = shown;
            }
        }
        assertNotNull("no lock dialog", lock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // "Call a banker" (the link) sits above "Contact the branch": the link's cover must leave the button its room.
        assertTrue("the lock dialog's button is laid out with no height",
                lock.findViewById(R.id.error_center_positive_button).getHeight() > 0);
    }

    @Test
    public void onADeviceRegisteredToQuickGlanceTheCurtainShowsTheAccountAndItsBalance() throws Exception {
        // dana01 registers this device as Personal details and security does: its identity (after the code sent to
        // the phone), then quick glance for account 12-600-123456 with the balance in figures.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "i68-device-01");
        String form = "application/x-www-form-urlencoded", json = "application/json";
        String cookie = call("authenticate/verify", null, form, "identifier=dana01&credentials=Dana1234").getHeaderField("Set-Cookie").split(";")[0];
        call("stepup/otp/init", cookie, form, "flow=IMPDEVREG&state=START");
        call("stepup/otp/verify", cookie, form, "flow=IMPDEVREG&otp=" + LoginPartRoutes.lastCodeSentTo("dana01"));
        JsonObject identity = body(call("arcotid/download", cookie, form, "flow=IMPDEVREG&state=FINISH"));
        new AID(app).provisionAccount(identity.getAsJsonObject("result").get("quaterenID").getAsString(), "https://www.bank.example");
        call("ServerServices/party-profile/accounts/quick-look/registration", cookie, json, "{\"deviceId\":\"" + DeviceIdExtensionKt.id(app) + "\"}");
        call("ServerServices/party-profile/accounts/quick-look/preferences", cookie, json, "{\"accountPreferences\":[{\"bankNumber\":\"12\","
                + "\"branchNumber\":\"600\",\"accountNumber\":\"123456\",\"actionCode\":3}],\"preferences\":[{\"partyPreferenceTypeCode\":\"48\","
                + "\"actionCode\":3,\"valueDisplaySwitch\":\"3\"}]}");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("REGISTER_TO_FAST_VIEW", true).commit();
        BigDecimal balance = body(call("ServerServices/general/initiation?accountId=12-600-123456", cookie, null, null)).get("currentBalance").getAsBigDecimal();

        LoginIntroActivity activity = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View curtain = activity.findViewById(R.id.login_quick_glance_curtain);
        assertEquals("the curtain's peek row shows", View.VISIBLE, curtain.getVisibility());
        View peek = activity.findViewById(R.id.quickGlancePeekMain);
        peek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        peek.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        RecyclerView rows = activity.findViewById(R.id.quickGlanceRecycler);
        for (int i = 0; i < WAIT_MS / 50 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the curtain is open", BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(curtain).getState());
        assertEquals("600-***456", ((TextView) activity.findViewById(R.id.quickGlanceAccountNumber)).getText().toString());
        assertTrue("no balance row", rows.getChildCount() > 0);
        String amount = ((TextView) rows.getChildAt(0).findViewById(R.id.itemQuickGlanceAmount)).getText().toString();
        assertTrue(amount, amount.contains(new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(balance)));
    }

    /** A call to the stand-in with the session's cookie (and a body: a POST); it must be answered 200. */
    private static HttpURLConnection call(String path, String cookie, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BankServer.shared().getUrl() + path).openConnection();
        if (cookie != null) connection.setRequestProperty("Cookie", cookie);
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(path, 200, connection.getResponseCode());
        return connection;
    }

    private static JsonObject body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void assertOpens(LoginIntroActivity activity, int link, Class<?> screen) {
        View view = activity.findViewById(link);
        assertFalse("the link has a text", ((TextView) view).getText().toString().trim().isEmpty());
        view.performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static LoginIntroActivity submit(String user, String password) {
        LoginIntroActivity activity = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_user_name_edit)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password_edit)).setText(password);
        activity.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        return activity;
    }

    private static Intent logIn(String user, String password) throws Exception {
        LoginIntroActivity activity = submit(user, password);
        Intent next = null;
        for (int i = 0; i < WAIT_MS / 50 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
