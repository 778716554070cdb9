package com.branotec.bl.features.flows.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState;
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersStep3VM;
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersStep4VM;
import com.branotec.bl.model.pullpullatur.TransfersPopulate;
import com.branotec.bl.model.request.transfers.TransfersBodyStep3;
import com.branotec.networkmanager.SessionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/**
 * A transfer to another account through the flow's own steps: step 3's view model sends the details
 * (confirm), step 4's approves them, and the money leaves the payer's account and reaches the
 * credited one on the bank server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersFlowTest {

    @Test
    public void confirmingAndApprovingATransferMovesTheMoneyToTheCreditedAccount() throws Exception {
        BankServer server = BankServer.shared();
        server.reset();
        BankApp.Companion.initServerConfig(new InitServerConfig(server.getUrl(), server.getUrl(), server.getUrl(),
                "prod", "portalserver/mobile/AccountV3/", null));
        BigDecimal payerBefore = balance(server, login(server, "dana01", "Dana1234"));
        BigDecimal payeeBefore = balance(server, login(server, "yoni02", "Yoni5678"));
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(server.getUrl()),
                "SMSESSION=" + login(server, "dana01", "Dana1234")));

        TransfersPopulate populate = new TransfersPopulate();
        populate.setBetweenTransfer(false);
        TransfersBodyStep3 details = populate.getTransfersBodyStep3();
        details.setCreditedBankNumber("12");
        details.setCreditedBranchNumber("610");
        details.setCreditedAccountNumber("222333");
        details.setCreditedAccountName("Yoni Cohen");
        details.setEventAmount("250");
        MutableLiveData<TransfersPopulate> data = new MutableLiveData<>(populate);

        TransfersStep3VM confirm = new TransfersStep3VM();
        confirm.load(data);
        TransfersState confirmed = await(confirm.getMLiveData());
        assertTrue(String.valueOf(confirmed), confirmed instanceof TransfersState.ConfirmTransfer);
        assertEquals("250.00", ((TransfersState.ConfirmTransfer) confirmed).getData().getEventAmount());
        // Confirming moves nothing yet.
        assertEquals(0, payerBefore.compareTo(balance(server, login(server, "dana01", "Dana1234"))));

        TransfersStep4VM approve = new TransfersStep4VM();
        approve.load(data);
        TransfersState approved = await(approve.getMLiveData());
        assertTrue(String.valueOf(approved), approved instanceof TransfersState.ApproveTransfer);
        assertNotNull(((TransfersState.ApproveTransfer) approved).getData().getReferenceNumber());

        assertEquals(0, payerBefore.subtract(new BigDecimal("250"))
                .compareTo(balance(server, login(server, "dana01", "Dana1234"))));
        assertEquals(0, payeeBefore.add(new BigDecimal("250"))
                .compareTo(balance(server, login(server, "yoni02", "Yoni5678"))));
    }

    private static TransfersState await(MutableLiveData<TransfersState> live) throws InterruptedException {
        for (int i = 0; i < 60_000 / 50 && live.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    /** Logs in on the stand-in as the app's login does and returns the session cookie's value. */
    private static String login(BankServer server, String user, String password) throws Exception {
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

    private static BigDecimal balance(BankServer server, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl()
                + "ServerServices/general/accounts/selectedAccount/totalBalances").openConnection();
        connection.setRequestProperty("Cookie", "SMSESSION=" + session);
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new BigDecimal(com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .get("currentBalance").getAsString());
        }
    }
}
