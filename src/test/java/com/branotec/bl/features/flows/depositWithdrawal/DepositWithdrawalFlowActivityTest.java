package com.branotec.bl.features.flows.depositWithdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
import stubserver.MoneyMovesEndpoints;
import stubserver.PasswordResetEndpoints;

/**
 * Withdrawing from a shekel deposit chosen in the lobby: the first step asks the bank (stand-in) about the
 * deposit, and with both a full and a partial withdrawal offered it opens the amount field and offers to take
 * the whole principal; a part of it (5,000 of 20,000) goes to the bank's confirmation (the deposit's terms) and
 * its approval to the result, after which the bank holds the deposit at 15,000 and the account 5,000 higher.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawalFlowActivityTest {

    private ActivityController<DepositWithdrawalFlowActivity> controller;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        PasswordResetEndpoints.register(BankServer.shared());
        MoneyMovesEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        BankServer.shared().reset();
    }

    @Test
    public void aPartialWithdrawalMovesTheAmountFromTheDepositToTheAccount() throws Exception {
        DepositDataItem deposit = new DepositDataItem();
        deposit.setDepositSerialId("1");
        deposit.setPrincipalAmount("20000");
        // As the lobby starts the flow for the deposit chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositWithdrawalFlowActivity.class)
                .putExtra("depositsDataItem", deposit)
                .putExtra(DepositWithdrawalFlowActivityKt.getFROM_POPUP(), false);
        controller = Robolectric.buildActivity(DepositWithdrawalFlowActivity.class, intent).setup();
        DepositWithdrawalFlowActivity activity = controller.get();
        View allAmount = activity.findViewById(R.id.depositWithdrawalAllAmount);
        // The shortcut shows from the start; the title gets its text once the bank's withdrawal types are in.
        TextView title = activity.findViewById(R.id.depositWithdrawalNoPartiallyTitle);
        await(() -> title.getText().length() > 0);
        assertEquals(View.VISIBLE, allAmount.getVisibility());
        CurrencyEditText amount = activity.findViewById(R.id.depositWithdrawalStep1Amount);
        assertTrue(amount.mEditText.isEnabled());

        allAmount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, amount.getMoneyValue().compareTo(new BigDecimal("20000")));
        BigDecimal before = balance();

        amount.mEditText.setText("5000");
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomBarView) activity.findViewById(R.id.depositWithdrawalStep1ButtonsView)).getMLeftClicked().invoke(null);
        ViewPager pager = activity.findViewById(R.id.depositWithdrawalPager);
        View terms = activity.findViewById(R.id.depositWithdrawalStep2SectionList);
        // The placeholder rows have no values; the bank's answer gives the deposit's rate.
        await(() -> pager.getCurrentItem() == 1 && texts(terms).contains("3.1%"));
        assertEquals("the confirmation is shown", 1, pager.getCurrentItem());
        assertTrue(texts(terms), texts(terms).contains("3.1%"));
        // The bank's notice under "Please note" tells what stays in the deposit.
        String notice = texts(activity.findViewById(R.id.depositWithdrawalStep2Attention));
        assertTrue(notice, notice.contains("15,000.00 will stay in"));

        ((BottomBarView) activity.findViewById(R.id.depositWithdrawalStep2ButtonsView)).getMLeftClicked().invoke(null);
        TextView withdrawn = activity.findViewById(R.id.depositWithdrawalStep3Amount);
        await(() -> pager.getCurrentItem() == 2 && withdrawn.getText().length() > 0);
        assertEquals("the result is shown", 2, pager.getCurrentItem());
        assertTrue(withdrawn.getText().toString(), withdrawn.getText().toString().replace(",", "").contains("5000"));
        String deposits = get("ServerServices/deposits-and-savings/deposits?type=deposit&view=details");
        assertTrue("the bank's deposit is 5,000 smaller: " + deposits, deposits.contains("\"principalAmount\":\"15000.00\""));
        assertEquals("the bank credited the account", 0, before.add(new BigDecimal("5000")).compareTo(balance()));
    }

    @Test
    public void anAmountCorrectedToWithinTheDepositShowsNoError() throws Exception {
        DepositDataItem deposit = new DepositDataItem();
        deposit.setDepositSerialId("1");
        deposit.setPrincipalAmount("20000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositWithdrawalFlowActivity.class)
                .putExtra("depositsDataItem", deposit)
                .putExtra(DepositWithdrawalFlowActivityKt.getFROM_POPUP(), false);
        controller = Robolectric.buildActivity(DepositWithdrawalFlowActivity.class, intent).setup();
        DepositWithdrawalFlowActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.depositWithdrawalNoPartiallyTitle);
        await(() -> title.getText().length() > 0);
        CurrencyEditText amount = activity.findViewById(R.id.depositWithdrawalStep1Amount);

        // More than the deposit's 20,000: the field says so.
        amount.mEditText.setText("30000");
        await(() -> amount.getError().length() > 0);
        assertTrue("no error for 30,000", amount.getError().length() > 0);
        // Typed on to 25,000 and at once corrected to a part of it: the amount is right and the field shows no error.
        amount.mEditText.setText("25000");
        amount.mEditText.setText("5000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("the field's error for 5,000", "", amount.getError());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the text views under a view. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private BigDecimal balance() throws Exception {
        return JsonParser.parseString(get("ServerServices/general/accounts/selectedAccount/totalBalances"))
                .getAsJsonObject().get("currentBalance").getAsBigDecimal();
    }

    private String get(String path) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + path).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
