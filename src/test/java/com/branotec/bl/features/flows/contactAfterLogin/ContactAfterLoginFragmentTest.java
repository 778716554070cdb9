package com.branotec.bl.features.flows.contactAfterLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.auth.postlogin.PostLoginActivity;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.bl.model.staticdata.android.AndroidStaticData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.PhoneEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.ContactAfterLoginEndpoints;

/**
 * Contacting the bank after login (contactAfterLogin) against the bank server stand-in (ContactAfterLoginEndpoints, bank.json's
 * branches and contactMethods), with the bank's keys for the branch's details and the call back on: the contact tab
 * as the home opens it (CONTACT_US) shows dana01's branch and opens its details; the branch screen opened without
 * them loads the branch from the bank and dials a banker; a call back asked of technical support is confirmed and
 * waits at the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAfterLoginFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        url = AppStatics.load();
        ContactAfterLoginEndpoints.register(BankServer.shared());
        UserDataManager.INSTANCE.setMContactAfterLoginResponse(null);
        Gson gson = new Gson();
        JsonObject keys = gson.toJsonTree(StaticDataManager.INSTANCE.getMAndroidKeys()).getAsJsonObject();
        // The call back's key as the bank names it (the branch's details, fGpsSearch, are on in the stand-in's keys).
        keys.getAsJsonObject("keys").addProperty("callTechnicalSupportDisabled", true);
        StaticDataManager.INSTANCE.setMAndroidKeys(gson.fromJson(keys, AndroidStaticData.class));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        // The home's login would otherwise leave the next test's screens logged in.
        SessionManager.getInstance().setIsLoggedIn(false);
        UserDataManager.INSTANCE.setMContactAfterLoginResponse(null);
        AppStatics.clear();
    }

    @Test
    public void theContactTabShowsTheBranchAndOpensItsDetails() throws Exception {
        ActivityController<ActivityContainer> homeController = Robolectric.buildActivity(ActivityContainer.class, home());
        try {
            ActivityContainer home = homeController.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            new DeeplinkRouter(home).routingTo(String.valueOf(ActionTypeEnum.CONTACT_US.getId()), home,
                    new ViewModelProvider(home).get(AllFeaturesSharedVM.class), home.getLifecycle(), false);
            waitFor(() -> home.findViewById(R.id.contact_after_login_main_my_branch_details_text) != null
                    && "Ramat Aviv, branch 600".equals(((TextView) home.findViewById(R.id.contact_after_login_main_my_branch_details_text)).getText().toString()),
                    () -> "no branch shown: " + (home.findViewById(R.id.contact_after_login_main_my_branch_details_text) == null ? "no contact tab"
                            : ((TextView) home.findViewById(R.id.contact_after_login_main_my_branch_details_text)).getText()));

            home.findViewById(R.id.contact_after_login_main_my_branch_container).performClick();
            Intent details = shadowOf(home).getNextStartedActivity();
            assertNotNull("the branch's details were not opened", details);
            assertEquals(ContactAfterLoginMyBranchActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("Ramat Aviv", details.getStringExtra("contact_after_login_branch_title"));
            assertEquals("Einstein", details.getStringExtra("contact_after_login_branch_street"));
            assertEquals("03-6400699", details.getStringExtra("contact_after_login_branch_fax_number"));
            // Only the services the branch gives are listed.
            assertEquals(Arrays.asList("Cashier", "Foreign currency"),
                    details.getStringArrayListExtra("contact_after_login_branch_available_services"));
        } finally {
            homeController.destroy();
        }
    }

    @Test
    public void theContactTabShowsTheBanksMessagesAndOpensTheChatWithABanker() throws Exception {
        ActivityController<ActivityContainer> homeController = Robolectric.buildActivity(ActivityContainer.class, home());
        try {
            ActivityContainer home = homeController.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            new DeeplinkRouter(home).routingTo(String.valueOf(ActionTypeEnum.CONTACT_US.getId()), home,
                    new ViewModelProvider(home).get(AllFeaturesSharedVM.class), home.getLifecycle(), false);
            // The bank's operational messages of dana01's account (bank.json), the latest first.
            waitFor(() -> texts(home.findViewById(R.id.contact_after_login_operational_notification_list)).contains("(reference 5521)"),
                    () -> "messages shown: " + texts(home.findViewById(R.id.contact_after_login_operational_notification_list)));
            String messages = texts(home.findViewById(R.id.contact_after_login_operational_notification_list));
            assertTrue(messages, messages.contains("1,250") && messages.contains("Visa 4580") && messages.contains("2,310.5"));
            assertTrue(messages, messages.indexOf("(reference 5521)") < messages.indexOf("Visa 4580"));
            assertEquals(View.GONE, home.findViewById(R.id.contact_after_login_operational_notification_empty_state).getVisibility());
            // A row opens with its date and its message, no blank line above them.
            List<String> firstRow = shown(((android.view.ViewGroup) home.findViewById(R.id.contact_after_login_operational_notification_list)).getChildAt(0));
            assertTrue(firstRow.toString(), firstRow.get(0).matches("\\d\\d\\.\\d\\d\\.\\d{4}") && firstRow.get(1).contains("(reference 5521)"));
            // The card payment's "Pay now", then Continue: the bank's site, which the bank serves.
            row(home.findViewById(R.id.contact_after_login_operational_notification_list), "Pay now").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_blue_buttons_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            HttpURLConnection site = (HttpURLConnection) new URL(shadowOf(home).getNextStartedActivity().getDataString()).openConnection();
            assertTrue(new String(site.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Bank Example</h1>"));

            // dana01 may chat with a banker: the row opens the chat.
            waitFor(() -> row(home.findViewById(R.id.contact_after_login_recycler), "Write to your banker") != null,
                    () -> "rows: " + texts(home.findViewById(R.id.contact_after_login_recycler)));
            row(home.findViewById(R.id.contact_after_login_recycler), "Write to your banker").performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertNotNull("the chat was not opened", opened);
            assertEquals("com.branotec.bl.features.chatBot.ChatBotWebViewActivity", opened.getComponent().getClassName());
        } finally {
            homeController.destroy();
        }
    }

    /** The texts of the view and of all views inside it, each followed by a bar. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts of the shown text views in the view, in order. */
    private static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(shown(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The clickable view of the list's row that shows the text, or null. */
    private static View row(View list, String text) {
        if (!(list instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) list).getChildAt(i);
            if (texts(child).contains(text + "|")) return clickable(child);
        }
        return null;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theBranchScreenLoadsTheBranchFromTheBank() throws Exception {
        login(url);
        // As the permissions flow opens it: without the branch's details, which it asks the bank for.
        ActivityController<ContactAfterLoginMyBranchActivity> controller = Robolectric.buildActivity(ContactAfterLoginMyBranchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactAfterLoginMyBranchActivity.class)).setup();
        Activity branch = controller.get();
        TextView address = branch.findViewById(R.id.contact_after_login_my_branch_address_text);
        waitFor(() -> address.getText().toString().contains("Einstein 40"), () -> "address " + address.getText());
        assertTrue(address.getText().toString().endsWith("Tel Aviv 6910201"));
        String number = ((TextView) branch.findViewById(R.id.contact_after_login_my_branch_details_text)).getText().toString();
        assertTrue(number, number.startsWith("Branch 600") && number.contains("Ramat Aviv"));
        assertEquals("03-6400699", ((TextView) branch.findViewById(R.id.contact_after_login_my_branch_fax_number_text)).getText().toString());
        // Call a banker dials the branch while it is open, else the banking call center (mutual.json).
        branch.findViewById(R.id.contact_after_login_my_branch_call_banker_container).performClick();
        Intent dial = shadowOf(branch).getNextStartedActivity();
        assertTrue("dialled " + dial, dial != null && Arrays.asList("tel:03-6400600", "tel:03-6400300").contains(String.valueOf(dial.getData())));
        controller.destroy();
    }

    @Test
    public void aCallBackAskedOfTechnicalSupportIsConfirmedAndWaitsAtTheBank() throws Exception {
        login(url);
        // As the contact tab's technical support row opens it.
        ActivityController<ContactAfterLoginTechnicalSupportActivity> controller = Robolectric.buildActivity(ContactAfterLoginTechnicalSupportActivity.class,
                ContactAfterLoginTechnicalSupportActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), "1")).setup();
        Activity support = controller.get();
        // The support centre's hours, as the bank's static data give them.
        assertEquals("08:00-20:00", ((TextView) support.findViewById(R.id.activity_contact_after_login_technical_regular_days_values)).getText().toString());
        PhoneEditText phone = support.findViewById(R.id.terminal_exchange_step4_beneficiaries_order_phone);
        phone.setFormattedText("0501234567");
        BottomBarView send = support.findViewById(R.id.terminal_exchange_step4_beneficiaries_confirm_send);
        send.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        TextView feedback = support.findViewById(R.id.activity_contact_after_login_technical_support_feedback_Title);
        // The confirmation takes the form's place.
        waitFor(() -> send.getVisibility() == View.GONE && feedback.getVisibility() == View.VISIBLE, () -> "no confirmation");
        assertNotNull("no call back waits at the bank", ContactAfterLoginEndpoints.waitingCall("050-1234567"));
        assertEquals(StaticDataManager.INSTANCE.getStaticText(3174), feedback.getText().toString());
        TextView title = support.findViewById(R.id.activity_contact_after_login_technical_support_question_success_Title);
        assertTrue("[" + title.getText() + "]", title.getText().toString().replace("-", "").endsWith("0501234567"));
        controller.destroy();
    }

    /** Logs dana01 in at the bank as the app's session does (its session cookie). */
    private static void login(String url) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
    }

    /**
     * The home's intent as the app reaches it: dana01's login, then the post-login screen with its terms accepted
     * (dana01 has signed her account's forms before, so no forms open first).
     */
    public static Intent home() throws Exception {
        String url = AppStatics.load();
        login(url);
        HttpURLConnection sign = (HttpURLConnection) new URL(url + "ServerServices/on-boarding/warnings").openConnection();
        sign.setRequestMethod("PUT");
        sign.setRequestProperty("Cookie", SessionManager.getInstance().getCaCookie().name() + "=" + SessionManager.getInstance().getCaCookie().value());
        assertEquals(200, sign.getResponseCode());
        SessionManager.getInstance().setCaCookie(null);
        LoginIntroActivity login = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_edit)).setText("dana01");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("Dana1234");
        login.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        Intent toPostLogin = next(login);
        assertNotNull("the login opened nothing", toPostLogin);
        PostLoginActivity postLogin = Robolectric.buildActivity(PostLoginActivity.class, toPostLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftTV).performClick();
        Intent toHome = next(postLogin);
        assertNotNull("the post-login screen opened nothing", toHome);
        return toHome;
    }

    /** Runs the main looper, its clock moving with the wall clock, until the screen starts another. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
