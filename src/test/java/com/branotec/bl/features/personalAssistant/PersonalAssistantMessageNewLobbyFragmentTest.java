package com.branotec.bl.features.personalAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.personalAssistant.adapter.PersonalAssistantLobbyAdapter2;
import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem;
import com.branotec.bl.model.response.personalAssistance.TeasersItem;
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

import stubserver.BankServer;
import stubserver.WhatsNewEndpoints;

/**
 * The "recommended" tab: the personal assistant's lobby asks the bank for the selected account's insights and
 * lists them; the stand-in computes them from the account's transactions, so the largest expense of the last
 * 30 days (the rent) is one of the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAssistantMessageNewLobbyFragmentTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        WhatsNewEndpoints.register(BankServer.shared());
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
        // The session's account as the login keeps it: the user's default account of the bank's list, which
        // the user owns (involvement 1; the stand-in's account list does not give the involvement).
        HttpURLConnection accounts = (HttpURLConnection) new URL(url + "ServerServices/general/accounts").openConnection();
        accounts.setRequestProperty("Cookie", cookie.split(";")[0]);
        AllAccounts[] list;
        try (InputStreamReader in = new InputStreamReader(accounts.getInputStream(), StandardCharsets.UTF_8)) {
            list = new Gson().fromJson(in, AllAccounts[].class);
        }
        AllAccounts account = list[0];
        for (AllAccounts each : list) {
            if (Boolean.TRUE.equals(each.getDefaultSwitch())) account = each;
        }
        account.setPartyAccountInvolvementCode("1");
        SessionManager.getInstance().setSelectedAccountDetails(account);
        SessionManager.getInstance().setSelectedAccountNumber(
                account.getBankNumber() + "-" + account.getBranchNumber() + "-" + account.getAccountNumber());
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setSelectedAccountDetails(null);
        SessionManager.getInstance().setSelectedAccountNumber("");
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheAccountsInsights() throws Exception {
        // The lobby shows its intro until the user has been through it three times; this user has.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("show_talvira_partner_info", 3).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalAssistantMessageNewLobbyFragment fragment = new PersonalAssistantMessageNewLobbyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(com.branotec.bl.R.id.partner_lobby_list);
        boolean rent = false;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 250 && !rent; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            rows.setLength(0);
            for (PartnerLobbyItem item : ((PersonalAssistantLobbyAdapter2) list.getAdapter()).getMItems()) {
                if (item.getInsightsItem() == null || item.getInsightsItem().getTeasers() == null) continue;
                for (TeasersItem teaser : item.getInsightsItem().getTeasers()) {
                    rows.append(teaser.getBlockId()).append('=').append(teaser.getText()).append("; ");
                    rent |= "box-label".equals(teaser.getBlockId()) && "Rent".equals(teaser.getText());
                }
            }
        }
        assertTrue("the largest expense is listed: " + rows, rent);
    }

}
