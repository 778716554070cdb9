package com.branotec.bl.features.flows.transferOpenBanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp.SplashMoveToAppActivity;
import com.branotec.bl.features.flows.transferOpenBanking.steps.TransferOpenBankingFlowStep1;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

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
import stubserver.ChequeScanAndOpenBankingEndpoints;

/**
 * The approval of a payment that a third-party app placed with the bank (stand-in): the flow opened with
 * the payment's id shows, on its first step, the amount and the payee the bank holds for that payment (the bank
 * named its debtor account and approved it); going on executes it: the receipt shows it, the bank marks the payment
 * executed, having debited the account, and the receipt's button moves on to SplashMoveToAppActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOpenBankingFlowTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String cookie;
    private ActivityController<TransferOpenBankingFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        ChequeScanAndOpenBankingEndpoints.register(BankServer.shared());
        HttpURLConnection login = post("authenticate/verify", "application/x-www-form-urlencoded",
                "identifier=dana01&credentials=Dana1234");
        assertEquals(200, login.getResponseCode());
        cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void thePaymentTheBankHoldsIsShownAndExecuted() throws Exception {
        BigDecimal balanceBefore = balance();
        // The payment Pay App placed for dana01 to approve (bank.json's openBankingPayments).
        String paymentId = "PIS000001";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferOpenBankingFlowActivity.class)
                .putExtra("OPEN_BANKING_FLOW_PAYMENT_ID", paymentId)
                .putExtra("OPEN_BANKING_FLOW_ERROR_URL", "https://pay.example/nok");
        controller = Robolectric.buildActivity(TransferOpenBankingFlowActivity.class, intent).setup();
        TransferOpenBankingFlowActivity activity = controller.get();
        TextView payee = activity.findViewById(R.id.transfer_open_banking_step_1_for_details);
        for (int i = 0; i < WAIT_MS / 20 && payee.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String state = "";
        for (Fragment step : activity.getSupportFragmentManager().getFragments()) {
            if (step instanceof TransferOpenBankingFlowStep1) {
                state = String.valueOf(((TransferOpenBankingFlowStep1) step).getMViewModel().getMLiveData().getValue());
            }
        }
        assertTrue("step state " + state + ", payee " + payee.getText(), payee.getText().toString().endsWith("Gil Store"));
        assertEquals(View.VISIBLE, payee.getVisibility());
        TextView bank = activity.findViewById(R.id.transfer_open_banking_step_1_for_details_2);
        assertEquals("Second Bank 800-445566", bank.getText().toString());
        assertEquals("600-123456", SessionManager.getInstance().getSelectedAccountNumber());

        ((BottomBarView) activity.findViewById(R.id.transfer_open_banking_step_1_bottom_bar)).getMLeftClicked().invoke(null);
        TextView reference = activity.findViewById(R.id.transfers_step_2_open_banking_reference_number_left);
        for (int i = 0; i < WAIT_MS / 20 && reference.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("no receipt", reference.getText().length() > 0);
        TextView amount = activity.findViewById(R.id.transfers_step_2_open_banking_amount);
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("320.5"));
        assertEquals(0, balanceBefore.subtract(new BigDecimal("320.5")).compareTo(balance()));
        // The day and the time at which the bank executed the payment.
        String executed = ((TextView) activity.findViewById(R.id.transfers_step_2_open_banking_executing_date_right)).getText()
                + " " + ((TextView) activity.findViewById(R.id.transfers_step_2_open_banking_executing_date_left)).getText();
        assertTrue(executed, executed.matches("Executed on \\d{2}\\.\\d{2}\\.\\d{2}, at \\d{2}:\\d{2}"));

        ((BottomBarView) activity.findViewById(R.id.transfers_step_2_open_banking_buttons_view)).getMLeftClicked().invoke(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashMoveToAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FINISH_SUCCESS_FLOW", false));
    }

    private BigDecimal balance() throws Exception {
        String body = get("ServerServices/general/accounts/selectedAccount/totalBalances");
        return JsonParser.parseString(body).getAsJsonObject().get("currentBalance").getAsBigDecimal();
    }

    private String get(String path) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + path).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private HttpURLConnection post(String path, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
