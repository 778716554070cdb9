package com.branotec.bl.features.flows.peri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.peri.steps.PeriWithdrawalStep1;
import com.branotec.bl.features.flows.peri.steps.PeriWithdrawalStep2;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.AccessibilityBarView;
import com.branotec.utils.widgets.view.BottomBarView;
import com.google.gson.JsonObject;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.DailyDepositWithdrawalEndpoints;

/**
 * Withdrawing from a daily deposit, started as the Menu tab's Withdraw from a daily deposit starts it: the daily
 * deposits' lobby lists dana01's deposits, and one's Withdraw opens the withdrawal on it. The first step asks the
 * bank (stand-in) about the deposit chosen, and with both a full and a partial withdrawal offered it opens the
 * amount field and offers to take all of it; a part of it (5,000) goes through the approval to the summary, after
 * which the bank holds that much less in daily deposits and that much more in the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriWithdrawalActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String cookie;
    private ActivityController<PeriWithdrawalActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        DailyDepositWithdrawalEndpoints.register(BankServer.shared());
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
    public void aPartialWithdrawalCreditsTheAccountFromTheDeposit() throws Exception {
        JsonObject before = balances();
        // The Menu tab starts its actions through the deep-link router, by the action's id.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new DeeplinkRouter(tab).routingTo(String.valueOf(ActionTypeEnum.WITHDRAWAL_FROM_PERI.getId()), null,
                new AllFeaturesSharedVM(), ProcessLifecycleOwner.get().getLifecycle(), false);
        Intent toLobby = shadowOf(tab).getNextStartedActivity();
        assertEquals(PeriLobbyActivity.class.getName(), toLobby.getComponent().getClassName());
        ActivityController<PeriLobbyActivity> lobby = Robolectric.buildActivity(PeriLobbyActivity.class, toLobby).setup();
        RecyclerView list = lobby.get().findViewById(R.id.periIntroPeriList);
        for (int i = 0; i < WAIT_MS / 20 && list.getAdapter().getItemCount() < 2; i++) idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first deposit under the header row, and its Withdraw button.
        View deposit = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) deposit.findViewById(R.id.peri_lobby_card_nickname)).getText().toString().contains("Fixed deposit 12 months"));
        TextView withdraw = ((AccessibilityBarView) deposit.findViewById(R.id.peri_lobby_card_buttons)).getMRightButton();
        assertEquals(StaticDataManager.INSTANCE.getStaticText(72), withdraw.getText().toString());
        withdraw.performClick();
        for (int i = 0; i < WAIT_MS / 20 && shadowOf(lobby.get()).peekNextStartedActivity() == null; i++) idle();
        Intent intent = shadowOf(lobby.get()).getNextStartedActivity();
        lobby.destroy();
        assertEquals(PeriWithdrawalActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PeriWithdrawalActivity.class, intent).setup();
        PeriWithdrawalActivity activity = controller.get();
        View allAmount = activity.findViewById(R.id.periWithdrawalAllAmount);
        // The shortcut shows from the start; the title gets its text once the bank's withdrawal types are in.
        TextView title = activity.findViewById(R.id.periWithdrawalNoPartiallyTitle);
        for (int i = 0; i < WAIT_MS / 20 && title.getText().length() == 0; i++) idle();
        assertEquals(View.VISIBLE, allAmount.getVisibility());
        CurrencyEditText amount = activity.findViewById(R.id.periWithdrawalHowMuch);
        assertTrue(amount.mEditText.isEnabled());
        allAmount.performClick();
        idle();
        assertTrue(amount.getMoneyValue().compareTo(new BigDecimal("20000")) > 0);

        amount.mEditText.setText("5000");
        idle();
        this.<BottomBarView>stepView(activity, PeriWithdrawalStep1.class, R.id.periWithdrawalButtonsView).getMLeftClicked().invoke(null);
        ViewPager pager = activity.findViewById(R.id.periWithdrawalPager);
        View loading = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 1 || loading == null || loading.getVisibility() == View.VISIBLE); i++) {
            idle();
            loading = activity.findViewById(R.id.periWithdrawalStep2CommissionShimmer);
        }
        assertEquals("the approval step is shown", 1, pager.getCurrentItem());
        assertTrue("the bank approved the withdrawal", loading.getVisibility() != View.VISIBLE);
        this.<BottomBarView>stepView(activity, PeriWithdrawalStep2.class, R.id.peri_withdrawal_buttons_view).getMLeftClicked().invoke(null);

        for (int i = 0; i < WAIT_MS / 20 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) idle();
        assertEquals("the summary is shown", 2, pager.getCurrentItem());
        assertEquals("the bank made the withdrawal", Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TextView withdrawn = activity.findViewById(R.id.periWithdrawalStep3Amount);
        assertTrue(withdrawn.getText().toString(), withdrawn.getText().toString().contains("5,000"));
        JsonObject after = balances();
        assertEquals("the account is credited", 0, new BigDecimal("5000").compareTo(
                after.get("currentBalance").getAsBigDecimal().subtract(before.get("currentBalance").getAsBigDecimal())));
        assertTrue("the daily deposit is smaller", after.get("dailyInterestDepositTotalBalance").getAsBigDecimal()
                .compareTo(before.get("dailyInterestDepositTotalBalance").getAsBigDecimal()) < 0);
    }

    /** The account's balance and daily deposits, as the bank (stand-in) now gives them. */
    private JsonObject balances() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + "ServerServices/general/accounts/selectedAccount/totalBalances").openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A view of the step's own layout (the activity holds a bottom bar of the same id). */
    @SuppressWarnings("unchecked")
    private <V> V stepView(PeriWithdrawalActivity activity, Class<? extends Fragment> step, int id) {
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
