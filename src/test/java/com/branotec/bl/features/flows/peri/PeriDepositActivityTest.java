package com.branotec.bl.features.flows.peri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.peri.steps.PeriDepositStep1;
import com.branotec.bl.features.flows.peri.steps.PeriDepositStep2;
import com.branotec.bl.helpers.ActionTypeEnum;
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;

/**
 * Opening a daily deposit, started as the side menu starts it (PeriDepositActivity.getIntent with no deposit):
 * the first step takes the bank's (stand-in's) terms, 1,500 from today goes through the approval with the
 * bank's rate to the summary, after which the bank lists a daily deposit of 1,500 and the account holds
 * 1,500 less.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriDepositActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String cookie;
    private ActivityController<PeriDepositActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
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
    public void aNewDailyDepositDebitsTheAccount() throws Exception {
        BigDecimal balanceBefore = JsonParser.parseString(get("general/accounts/selectedAccount/totalBalances"))
                .getAsJsonObject().get("currentBalance").getAsBigDecimal();
        controller = Robolectric.buildActivity(PeriDepositActivity.class,
                PeriDepositActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), null, null, false)).setup();
        PeriDepositActivity activity = controller.get();
        View datePicker = activity.findViewById(R.id.periDepositStep1WhenCalenderCover);
        // The date picker opens once the bank's terms are in.
        for (int i = 0; i < WAIT_MS / 20 && !datePicker.isEnabled(); i++) idle();
        assertTrue("the bank gave the deposit's terms", datePicker.isEnabled());
        CurrencyEditText amount = activity.findViewById(R.id.periDepositStep1HowMuch);
        // More than the account holds: the bank refuses it and the first step shows the bank's message under the amount.
        amount.mEditText.setText(balanceBefore.toBigInteger().add(java.math.BigInteger.ONE).toString());
        idle();
        this.<BottomBarView>stepView(activity, PeriDepositStep1.class, R.id.periDepositButtonsView).getMLeftClicked().invoke(null);
        for (int i = 0; i < WAIT_MS / 20 && !amount.getError().equals("The account's balance is too small"); i++) idle();
        assertEquals("The account's balance is too small", amount.getError());
        // Back on the first step, which takes the bank's terms again: no error dialog opens over the bank's message.
        for (int i = 0; i < 2000 / 20 && ShadowDialog.getLatestDialog() == null; i++) idle();
        assertNull("an error dialog opened after the refusal", ShadowDialog.getLatestDialog());
        amount.mEditText.setText("1500");
        idle();
        this.<BottomBarView>stepView(activity, PeriDepositStep1.class, R.id.periDepositButtonsView).getMLeftClicked().invoke(null);

        ViewPager pager = activity.findViewById(R.id.periDepositPager);
        View loading = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 1 || loading == null || loading.getVisibility() == View.VISIBLE); i++) {
            idle();
            loading = activity.findViewById(R.id.periDepositStep2CommissionShimmer);
        }
        assertEquals("the approval step is shown", 1, pager.getCurrentItem());
        assertTrue("the bank approved the deposit", loading.getVisibility() != View.VISIBLE);
        this.<BottomBarView>stepView(activity, PeriDepositStep2.class, R.id.periDepositStep2ButtonsView).getMLeftClicked().invoke(null);

        TextView deposited = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 2 || deposited == null || !deposited.getText().toString().contains("1,500")); i++) {
            idle();
            deposited = activity.findViewById(R.id.periDepositStep3Amount);
        }
        assertEquals("the summary is shown", 2, pager.getCurrentItem());
        assertTrue(deposited.getText().toString(), deposited.getText().toString().contains("1,500"));
        String daily = get("deposits-and-savings/deposits/dailyDeposit");
        assertTrue("the bank holds the new deposit: " + daily, daily.contains("\"principalAmount\":\"1500.00\""));
        BigDecimal balanceAfter = JsonParser.parseString(get("general/accounts/selectedAccount/totalBalances"))
                .getAsJsonObject().get("currentBalance").getAsBigDecimal();
        assertEquals("the account is debited", 0, new BigDecimal("1500").compareTo(balanceBefore.subtract(balanceAfter)));
    }

    /**
     * The lobby as the Menu's "Daily deposits" opens it (the Peri actions' screen, with no extras), laid out at
     * 1080x1920: under its header row the list shows dana01's 12-month deposit by its name, with its payment date.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theLobbyListsTheAccountsDeposits() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(3027, RuntimeEnvironment.getApplication());
        ActivityController<PeriLobbyActivity> lobbyController = Robolectric.buildActivity(PeriLobbyActivity.class, intent).setup();
        try {
            PeriLobbyActivity lobby = lobbyController.get();
            RecyclerView list = lobby.findViewById(R.id.periIntroPeriList);
            for (int i = 0; i < WAIT_MS / 20 && list.getAdapter().getItemCount() < 2; i++) idle();
            View decor = lobby.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            TextView name = null;
            for (int i = 0; i < list.getChildCount() && name == null; i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.peri_lobby_card_nickname);
                if (text != null && text.isShown() && text.getText().toString().contains("Fixed deposit 12 months")) name = text;
            }
            assertNotNull("no row of the 12-month deposit is shown (the list holds " + list.getAdapter().getItemCount()
                    + " rows, " + list.getChildCount() + " laid out in " + list.getHeight() + " px)", name);
            assertTrue("the deposit's name has no size: " + name.getWidth() + "x" + name.getHeight(),
                    name.getWidth() > 0 && name.getHeight() > 0);
            // Its payment date: the deposit's maturity (bank.json: in 85 days).
            assertEquals(LocalDate.now().plusDays(85).format(DateTimeFormatter.ofPattern("dd.MM.yy")),
                    ((TextView) list.findContainingItemView(name).findViewById(R.id.peri_lobby_card_end_date)).getText().toString());
        } finally {
            lobbyController.destroy();
        }
    }

    private String get(String service) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + "ServerServices/" + service).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A view of the step's own layout (the activity holds a bottom bar of the same id). */
    @SuppressWarnings("unchecked")
    private <V> V stepView(PeriDepositActivity activity, Class<? extends Fragment> step, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) return (V) fragment.requireView().findViewById(id);
        }
        throw new AssertionError(step.getSimpleName() + " is not shown");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
