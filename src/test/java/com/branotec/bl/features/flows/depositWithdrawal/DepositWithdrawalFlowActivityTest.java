package com.branotec.bl.features.flows.depositWithdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;

import java.io.OutputStream;
import java.math.BigDecimal;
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
import stubserver.FlowsCpEndpoints;

/**
 * Withdrawing from a shekel deposit chosen in the lobby: the first step asks the bank (stand-in) about the
 * deposit, and with both a full and a partial withdrawal offered it opens the amount field and offers to take
 * the whole principal.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawalFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        FlowsCpEndpoints.register(BankServer.shared());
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
    public void stepOneOffersBothWithdrawalsAndTheWholePrincipal() throws Exception {
        DepositDataItem deposit = new DepositDataItem();
        deposit.setDepositSerialId("1");
        deposit.setPrincipalAmount("20000");
        // As the lobby starts the flow for the deposit chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositWithdrawalFlowActivity.class)
                .putExtra("depositsDataItem", deposit)
                .putExtra(DepositWithdrawalFlowActivityKt.getFROM_POPUP(), false);
        DepositWithdrawalFlowActivity activity =
                Robolectric.buildActivity(DepositWithdrawalFlowActivity.class, intent).setup().get();
        View allAmount = activity.findViewById(R.id.depositWithdrawalAllAmount);
        // The shortcut shows from the start; the title gets its text once the bank's withdrawal types are in.
        TextView title = activity.findViewById(R.id.depositWithdrawalNoPartiallyTitle);
        for (int i = 0; i < 250 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, allAmount.getVisibility());
        CurrencyEditText amount = activity.findViewById(R.id.depositWithdrawalStep1Amount);
        assertTrue(amount.mEditText.isEnabled());

        allAmount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, amount.getMoneyValue().compareTo(new BigDecimal("20000")));
    }
}
