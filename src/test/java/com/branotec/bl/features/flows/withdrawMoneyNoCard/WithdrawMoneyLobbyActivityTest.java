package com.branotec.bl.features.flows.withdrawMoneyNoCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.networkmanager.SessionManager;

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

import stubserver.BankServer;
import stubserver.FlowsNzEndpoints;

/**
 * The cardless withdrawal lobby: it asks the bank (stand-in) for the account's balance and its requests
 * of the last half year, and with none it says so in place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        FlowsNzEndpoints.register(BankServer.shared());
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

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void withNoRequestsTheLobbySaysSoInPlaceOfTheList() throws Exception {
        WithdrawMoneyLobbyActivity activity = Robolectric.buildActivity(WithdrawMoneyLobbyActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.withdraw_money_lobby_empty_state_text);
        View list = activity.findViewById(R.id.withdraw_money_lobby_list);
        // The empty text shows from the start; the list hides only once the bank's empty answer is in.
        for (int i = 0; i < 250 && list.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(StaticDataManager.INSTANCE.getStaticText(4653), empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }
}
