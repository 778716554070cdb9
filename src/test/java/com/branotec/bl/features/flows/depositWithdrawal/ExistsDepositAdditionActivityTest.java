package com.branotec.bl.features.flows.depositWithdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.bl.model.pullpullatur.DepositPopulate;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.MoneyMovesEndpoints;

/**
 * Adding money to an existing shekel deposit, started as the Menu tab's Add to a deposit starts it: the deposits'
 * lobby lists dana01's deposits, and the 12-month one's Deposit more opens the addition on it (as the deposits
 * world's does); the first step gets the deposit's terms from the bank (stand-in), 1,000 goes to the bank's
 * confirmation and its approval to the result, after which the bank holds the deposit at 21,000 and the account
 * 1,000 lower.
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
    public void addingToTheDepositMovesTheAmountFromTheAccount() throws Exception {
        // The Menu tab starts its actions through the deep-link router, by the action's id.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new DeeplinkRouter(tab).routingTo(String.valueOf(ActionTypeEnum.ADD_TO_EXIST_DEPOSIT.getId()), null,
                new AllFeaturesSharedVM(), ProcessLifecycleOwner.get().getLifecycle(), false);
        Intent toLobby = shadowOf(tab).getNextStartedActivity();
        assertEquals(DepositWithdrawalLobbyActivity.class.getName(), toLobby.getComponent().getClassName());
        ActivityController<DepositWithdrawalLobbyActivity> lobby = Robolectric.buildActivity(DepositWithdrawalLobbyActivity.class, toLobby).setup();
        RecyclerView list = lobby.get().findViewById(R.id.depositWithdrawalIntroDepositsList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View deposit = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Fixed deposit 12 months", ((TextView) deposit.findViewById(R.id.deposit_item_title)).getText().toString());
        TextView more = deposit.findViewById(R.id.deposit_item_bottom_view).findViewById(R.id.left_btn);
        assertEquals(StaticDataManager.INSTANCE.getStaticText(71), more.getText().toString());
        more.performClick();
        await(() -> shadowOf(lobby.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lobby.get()).getNextStartedActivity();
        lobby.destroy();
        assertEquals(ExistsDepositAdditionActivity.class.getName(), intent.getComponent().getClassName());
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
