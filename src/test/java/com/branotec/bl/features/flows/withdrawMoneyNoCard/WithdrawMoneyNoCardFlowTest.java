package com.branotec.bl.features.flows.withdrawMoneyNoCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawLobbyVM;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney1AmountVM;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney4VM;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney5VM;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState;
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate;
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem;
import com.branotec.networkmanager.SessionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.CardlessWithdrawalEndpoints;

/**
 * A cash withdrawal without a card, through the flow's own view models on the bank server stand-in: the
 * amount step (1) gets the withdrawal's limits, the confirm step (4) sends the amount, the last step (5) executes it, the amount leaves the account, and the
 * lobby lists the open request with the ATM code the last step showed.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyNoCardFlowTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = BankServer.shared();
        server.reset();
        CardlessWithdrawalEndpoints.register(server);
        BankApp.Companion.initServerConfig(new InitServerConfig(server.getUrl(), server.getUrl(), server.getUrl(),
                "prod", "portalserver/mobile/AccountV3/", null));
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(server.getUrl()),
                "SMSESSION=" + login("dana01", "Dana1234")));
    }

    @Test
    public void orderingAWithdrawalForMyselfTakesTheAmountAndListsTheRequestWithItsCode() throws Exception {
        BigDecimal before = balance();
        WithdrawMoneyNoCardPopulate populate = new WithdrawMoneyNoCardPopulate();
        populate.setActivityTypeCode(1401);
        populate.getConfirmRequest().setDeliveryAmount("200");
        populate.getConfirmRequest().setPhoneNumberPrefix("050");
        populate.getConfirmRequest().setPhoneNumber("1234567");
        MutableLiveData<WithdrawMoneyNoCardPopulate> data = new MutableLiveData<>(populate);

        // Step 1 asks the bank for the withdrawal's limits.
        WithdrawMoney1AmountVM amount = new WithdrawMoney1AmountVM();
        amount.load(data);
        assertTrue(await(amount.getMLiveData()) instanceof WithdrawMoneyState.Success);

        WithdrawMoney4VM confirm = new WithdrawMoney4VM();
        confirm.load(data);
        WithdrawMoneyState confirmed = await(confirm.getMLiveData());
        assertTrue(String.valueOf(confirmed), confirmed instanceof WithdrawMoneyState.ConfirmWithdraw);
        // Step 4 hands the request's process on to the last step (collectData).
        populate.setProcessData(((WithdrawMoneyState.ConfirmWithdraw) confirmed).getData().getProcessData());
        assertEquals(0, before.compareTo(balance()));

        WithdrawMoney5VM finish = new WithdrawMoney5VM();
        finish.load(data);
        WithdrawMoneyState finished = await(finish.getMLiveData());
        assertTrue(String.valueOf(finished), finished instanceof WithdrawMoneyState.FinishWithdraw);
        String code = ((WithdrawMoneyState.FinishWithdraw) finished).getData().getVerificationPassword();
        assertNotNull(code);
        assertEquals(0, before.subtract(new BigDecimal("200")).compareTo(balance()));

        WithdrawLobbyVM lobby = new WithdrawLobbyVM();
        lobby.load();
        WithdrawMoneyState listed = await(lobby.getMLiveData());
        assertTrue(String.valueOf(listed), listed instanceof WithdrawMoneyState.SuccessRetrieve);
        WithdrawalRequestDetailsItem request =
                ((WithdrawMoneyState.SuccessRetrieve) listed).getData().getWithdrawlRequestDetailsList().get(0);
        assertEquals(200.0, request.getEventAmount(), 0.001);
        assertEquals(code, request.getVerificationPassword());
    }

    private static WithdrawMoneyState await(MutableLiveData<WithdrawMoneyState> live) throws InterruptedException {
        for (int i = 0; i < 60_000 / 50 && live.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    /** Logs in on the stand-in as the app's login does and returns the session cookie's value. */
    private String login(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "authenticate/verify").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("identifier=" + user + "&credentials=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        String cookie = connection.getHeaderField("Set-Cookie");
        return cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'));
    }

    private BigDecimal balance() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl()
                + "ServerServices/general/accounts/selectedAccount/totalBalances").openConnection();
        connection.setRequestProperty("Cookie", "SMSESSION=" + login("dana01", "Dana1234"));
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new BigDecimal(com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .get("currentBalance").getAsString());
        }
    }
}
