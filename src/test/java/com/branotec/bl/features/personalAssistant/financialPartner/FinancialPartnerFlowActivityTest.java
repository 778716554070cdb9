package com.branotec.bl.features.personalAssistant.financialPartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branotec.bl.R;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.CognitiveWebAppInterface;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.personalAssistant.PersonalAssistantMessageNewLobbyFragment;
import com.branotec.bl.features.personalAssistant.network.PartnerNetworkManager;
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.model.AllAccounts;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
import stubserver.PersonalAssistantEndpoints;
import stubserver.WhatsNewEndpoints;

/**
 * The financial partner flow: the lobby opens it with the journey that the bank gave the account (the stand-in
 * reads a high balance from dana01's default account), its first step shows the journey's widget page, and a
 * course chosen there is reported to the bank and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialPartnerFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private static final String ACCOUNT = "12-600-123456";

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        WhatsNewEndpoints.register(BankServer.shared());
        PersonalAssistantEndpoints.register(BankServer.shared());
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
        // The session's account as the login keeps it: the user's default account of the bank's list.
        HttpURLConnection accounts = (HttpURLConnection) new URL(url + "ServerServices/general/accounts").openConnection();
        accounts.setRequestProperty("Cookie", cookie.split(";")[0]);
        AllAccounts account = null;
        try (InputStreamReader in = new InputStreamReader(accounts.getInputStream(), StandardCharsets.UTF_8)) {
            for (AllAccounts each : new Gson().fromJson(in, AllAccounts[].class)) {
                if (ACCOUNT.equals(each.getBankNumber() + "-" + each.getBranchNumber() + "-" + each.getAccountNumber())) account = each;
            }
        }
        assertNotNull(account);
        account.setPartyAccountInvolvementCode("1");
        SessionManager.getInstance().setSelectedAccountDetails(account);
        SessionManager.getInstance().setSelectedAccountNumber(ACCOUNT);
    }

    @After
    public void tearDown() {
        UserDataManager.INSTANCE.setShouldOpenCognitive(false);
        UserDataManager.INSTANCE.setFinancialPartnerResponse(null);
        SessionManager.getInstance().setSelectedAccountDetails(null);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void opensFromTheLobbyAndReportsTheCourseChosen() throws Exception {
        FinancialPartnerResponse partner = PartnerNetworkManager.INSTANCE.getPartnerData(ACCOUNT).blockingGet();
        assertEquals("High_Balance", partner.getJourneyId());
        UserDataManager.INSTANCE.setFinancialPartnerResponse(partner);
        UserDataManager.INSTANCE.setShouldOpenCognitive(true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("show_talvira_partner_info", 3).commit();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalAssistantMessageNewLobbyFragment()).commitNow();
        Intent started = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(FinancialPartnerFlowActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FinancialPartnerFlowActivity> flow = Robolectric.buildActivity(FinancialPartnerFlowActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = flow.get().findViewById(R.id.financial_partner_step1_web_view);
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("forms-widget/?journeyId=High_Balance"));

        ((CognitiveWebAppInterface) shadowOf(page).getJavascriptInterface("android")).coognitiveCloseModal("High_Balance", "5080");
        for (int i = 0; i < WAIT_MS / 20 && !PersonalAssistantEndpoints.reported(ACCOUNT).contains(10613); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("reported: " + PersonalAssistantEndpoints.reported(ACCOUNT), PersonalAssistantEndpoints.reported(ACCOUNT).contains(10613));
        Intent course = shadowOf(flow.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, course.getAction());
        assertTrue(course.getDataString(), course.getDataString().contains("/_campaigns/909?"));
        flow.destroy();
        host.destroy();
    }

    @Test
    public void theJourneysSolutionsAreListedAndTheOneChosenIsHandedBack() throws Exception {
        FinancialPartnerResponse partner = PartnerNetworkManager.INSTANCE.getPartnerData(ACCOUNT).blockingGet();
        UserDataManager.INSTANCE.setFinancialPartnerResponse(partner);
        UserDataManager.INSTANCE.setShouldOpenCognitive(true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("show_talvira_partner_info", 3).commit();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalAssistantMessageNewLobbyFragment()).commitNow();
        Intent started = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        ActivityController<FinancialPartnerFlowActivity> flow = Robolectric.buildActivity(FinancialPartnerFlowActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = flow.get().findViewById(R.id.financial_partner_step1_web_view);
        // The page's solutions (view code 0) lead to step 2, which lists the journey's solutions of mutual.json.
        ((CognitiveWebAppInterface) shadowOf(page).getJavascriptInterface("android")).coognitiveCloseModal("High_Balance", "0");
        View list = flow.get().findViewById(R.id.financial_partner_step2_recyclerview);
        for (int i = 0; i < WAIT_MS / 20 && !texts(list).contains("Book a meeting with a banker|"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String shown = texts(list);
        assertTrue(shown, shown.contains("Deposits and savings|") && shown.contains("Message to my banker|"));

        // Going on with nothing chosen asks for a choice; the choice made goes back to the lobby.
        View proceed = flow.get().findViewById(R.id.financial_partner_step2_button2).findViewById(R.id.branotec_btn);
        proceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, flow.get().findViewById(R.id.financial_partner_step2_error_text).getVisibility());
        row(list, "Deposits and savings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen solution's explanation opens under the list.
        assertEquals("How deposits can help your money grow.|", texts(flow.get().findViewById(R.id.financial_partner_step2_expand_layout)));
        // The button takes one tap a second.
        Thread.sleep(1100);
        proceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flow.get().isFinishing());
        assertEquals(11, shadowOf(flow.get()).getResultCode());
        assertEquals(70, shadowOf(flow.get()).getResultIntent().getIntExtra("financial_partner_code", 0));
        flow.destroy();
        host.destroy();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The clickable view of the list's item that shows the text. */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (texts(child).contains(text + "|")) return clickable(child);
        }
        throw new AssertionError("no item " + text + " in " + texts(list));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return view;
    }
}
