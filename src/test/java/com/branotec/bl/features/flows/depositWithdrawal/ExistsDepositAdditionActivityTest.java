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
import com.branotec.bl.model.pullpullatur.DepositPopulate;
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
import java.util.regex.Pattern;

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
import stubserver.Ft10Endpoints;

/**
 * Adding money to an existing shekel deposit, started as the deposits world starts it for the deposit chosen
 * (ExistsDepositAdditionActivity.getIntent): the first step gets the deposit's terms from the bank (stand-in),
 * 1,000 goes to the bank's confirmation and its approval to the result, after which the bank holds the
 * deposit at 21,000 and the account 1,000 lower.
 */
@RunWith(RobolectricTestRunner.class)
public class ExistsDepositAdditionActivityTest {

    private ActivityController<ExistsDepositAdditionActivity> controller;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        Ft10Endpoints.register(BankServer.shared());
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
    public void addingToTheDepositMovesTheAmountFromTheAccount() throws Exception {
        // The deposit as the deposits world's list gives it (the first of the account's deposits).
        DepositDataItem deposit = new DepositDataItem();
        deposit.setDepositSerialId("1");
        deposit.setPrincipalAmount("20000");
        Intent intent = ExistsDepositAdditionActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), deposit, null);
        controller = Robolectric.buildActivity(ExistsDepositAdditionActivity.class, intent).setup();
        ExistsDepositAdditionActivity activity = controller.get();
        DepositPopulate populate = activity.getMViewModel().getPopulator().getValue();
        await(() -> populate.getStep1Response() != null);
        assertEquals("20000.00", populate.getStep1Response().getPrincipalAmount());
        BigDecimal before = balance();

        CurrencyEditText amount = activity.findViewById(R.id.depositAdditionStep1HowMuch);
        amount.mEditText.setText("1000");
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomBarView) activity.findViewById(R.id.depositAdditionButtonsView)).getMLeftClicked().invoke(null);
        ViewPager pager = activity.findViewById(R.id.depositAdditionPager);
        View terms = activity.findViewById(R.id.depositAdditionStep2List);
        // The placeholder rows have no values; the bank's answer names the deposit.
        await(() -> pager.getCurrentItem() == 1 && texts(terms).contains("Fixed deposit 12 months"));
        assertEquals("the confirmation is shown", 1, pager.getCurrentItem());
        assertTrue(texts(terms), texts(terms).replace(",", "").contains("1000"));

        ((BottomBarView) activity.findViewById(R.id.depositAdditionStep2ButtonsView)).getMLeftClicked().invoke(null);
        TextView executed = activity.findViewById(R.id.depositAdditionStep3MiddleText);
        // The answer's execution date and time, shown as dd.MM.yy and HH:mm.
        Pattern when = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\D+\\d\\d:\\d\\d");
        await(() -> pager.getCurrentItem() == 2 && when.matcher(executed.getText()).find());
        assertEquals("the result is shown", 2, pager.getCurrentItem());
        assertTrue(executed.getText().toString(), when.matcher(executed.getText()).find());
        String deposits = get("ServerServices/deposits-and-savings/deposits?type=deposit&view=details");
        assertTrue("the bank's deposit is 1,000 larger: " + deposits, deposits.contains("\"principalAmount\":\"21000.00\""));
        assertEquals("the bank debited the account", 0, before.subtract(new BigDecimal("1000")).compareTo(balance()));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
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
