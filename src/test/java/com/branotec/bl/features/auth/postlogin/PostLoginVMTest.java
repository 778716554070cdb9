package com.branotec.bl.features.auth.postlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.model.CardInfo;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/** After login: the home's credit-card frame is built from the card charges the bank reports for the account. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginVMTest {

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        String url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", null));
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

    @Test
    public void creditCardFrameShowsTheChargesOfTheCards() throws Exception {
        PostLoginVM vm = new PostLoginVM();
        vm.getCreditCardData();
        for (int i = 0; i < 60_000 / 20 && vm.getMLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PostLoginState state = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(state), state instanceof PostLoginState.CreditCardsSuccess);
        CardInfo card = ((PostLoginState.CreditCardsSuccess) state).getMapOfCredit();
        // dana01's one card: debits of 439.90 in all, charged in shekels on the 10th of next month.
        assertEquals(0, new BigDecimal("439.90").compareTo(new BigDecimal(card.getAmount())));
        assertEquals(Integer.valueOf(1), card.getCurrencyCode());
        String chargeDay = new SimpleDateFormat("dd.MM", Locale.US).format(
                java.sql.Date.valueOf(LocalDate.now().plusMonths(1).withDayOfMonth(10)));
        assertTrue(card.getSubDetails(), card.getSubDetails().contains(chargeDay));
        assertTrue(UserDataManager.INSTANCE.getShowCreditCardFrameSolution());
    }
}
