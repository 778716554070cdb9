package com.branotec.bl.features.flows.currencyExchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep4;
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep5;
import com.branotec.bl.model.pullpullatur.CurrencyPopulate;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.tableView.TableViewAdapter;
import com.branotec.utils.widgets.view.BottomBarView;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Pattern;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.MoneyMovesEndpoints;
import stubserver.CardlessWithdrawalEndpoints;
import stubserver.FxEndpoints;

/**
 * Buying foreign currency with shekels, as the foreign-transfer lobby starts the exchange (without the
 * selection screen): step 1 offers the bank's currencies (stand-in) and submits shekels to dollars; the
 * amount step gets the exchange's terms, refuses more than the highest amount the bank allows and takes an
 * amount within it on to the rate step; the immediate rate and the first commission way lead to the approval,
 * which shows the bank's quote (100 dollars for 365.12 shekels at 3.6512 shekels per dollar), and its approval to the result, after
 * which the bank (stand-in) holds the shekel account 365.12 lower and the dollar account 100 higher.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyExchangeActivityTest {

    private ActivityController<CurrencyExchangeActivity> controller;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        CardlessWithdrawalEndpoints.register(BankServer.shared());
        FxEndpoints.register(BankServer.shared());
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyingDollarsMovesTheQuotedAmountsBetweenTheAccounts() throws Exception {
        // As ForeignTransferLobbyActivity.openCurrencyExchange(true) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyExchangeActivity.class)
                .putExtra("placement", "foreign_exchange_page")
                .putExtra("extra_flow_without_fragment_one", true);
        controller = Robolectric.buildActivity(CurrencyExchangeActivity.class, intent).setup();
        CurrencyExchangeActivity activity = controller.get();
        CurrencyPopulate populate = activity.getMViewModel().getPopulator().getValue();
        ViewPager pager = activity.findViewById(R.id.currencyPager);
        await(() -> populate.getTargetItemWrapperLeft() != null);
        // The bank's currencies other than the shekel origin; the first, the dollar, is the default target.
        assertEquals(3, populate.getTargetItemWrapperLeft().getCurrencyCode().getValues().size());

        BottomBarView stepOneNext = activity.findViewById(R.id.currencyStep1NextBtn);
        stepOneNext.getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 1 && populate.getTargetItemWrapperLeft().getMaxAmount() != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Integer.valueOf(1), populate.getOriginRightCurrencyItemSelected().getCurrencyCode());
        assertEquals(Integer.valueOf(19), populate.getTargetLeftCurrencyItemSelected().getCurrencyCode());
        BigDecimal max = new BigDecimal(populate.getTargetItemWrapperLeft().getMaxAmount());
        await(() -> populate.getPdf() != null);
        assertNotNull(populate.getPdf().getData());

        CurrencyEditText amount = activity.findViewById(R.id.currency_step2_amount);
        BottomBarView next = activity.findViewById(R.id.currencyDepositButtonsView);
        amount.mEditText.setText(max.add(BigDecimal.ONE).toPlainString());
        shadowOf(Looper.getMainLooper()).idle();
        next.getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        amount.mEditText.setText("100");
        shadowOf(Looper.getMainLooper()).idle();
        next.getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, populate.getAmount().compareTo(new BigDecimal("100")));
        assertEquals(Integer.valueOf(2), populate.getForeignCurrencySellBuyCode());
        String shekelsBefore = get("ServerServices/general/accounts/selectedAccount/totalBalances");

        // The rate step: the immediate rate.
        activity.findViewById(R.id.currency_step3_radio1_option).performClick();
        this.<BottomBarView>view(activity, R.id.currencyStep3NextBtn).getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 3);
        // The commission step: the first way.
        activity.findViewById(R.id.currency_step3_1_radio1_option).performClick();
        this.<BottomBarView>view(activity, R.id.currencyStep3_1NextBtn).getMLeftClicked().invoke(null);
        TextView credit = stepView(activity, CurrencyStep4.class, R.id.zikuiSum);
        await(() -> pager.getCurrentItem() == 4 && credit.getText().length() > 0);
        assertEquals("the approval step is shown", 4, pager.getCurrentItem());
        TextView debit = stepView(activity, CurrencyStep4.class, R.id.hiuvSum);
        assertTrue("the quote's debit: " + debit.getText(), debit.getText().toString().contains("365.12"));
        assertTrue("the quote's credit: " + credit.getText(), credit.getText().toString().contains("100"));
        // The quote's table: its value date, rate date and rate, whose title names the rate's unit.
        RecyclerView table = activity.findViewById(R.id.currency_exchange_step4_table_view).findViewById(R.id.table_view_list);
        assertEquals("Transaction rate\n(Shekels per 1 US Dollar)", ((TableViewAdapter) table.getAdapter()).getMItems().get(2).getTitle());

        this.<BottomBarView>view(activity, R.id.currency_exchange_step4_buttons_view).getMLeftClicked().invoke(null);
        TextView executed = stepView(activity, CurrencyStep5.class, R.id.step5ReciveAtDate);
        // The answer's execution date and time, shown as dd.MM.yy and HH:mm.
        Pattern when = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\D+\\d\\d:\\d\\d");
        await(() -> pager.getCurrentItem() == 5 && when.matcher(executed.getText()).find());
        assertEquals("the result step is shown", 5, pager.getCurrentItem());
        assertTrue("the result shows when the exchange was executed: " + executed.getText(), when.matcher(executed.getText()).find());
        assertTrue(stepView(activity, CurrencyStep5.class, R.id.zikuiSum).getText().toString().contains("100"));
        assertEquals("the bank debited the shekel account",
                0, balance(shekelsBefore).subtract(new BigDecimal("365.12")).compareTo(balance(get("ServerServices/general/accounts/selectedAccount/totalBalances"))));
        String foreign = get("ServerServices/foreign-currency/exchange");
        assertTrue("the bank credited the dollar account: " + foreign, foreign.contains("\"currencyCode\":19") && foreign.contains("\"currentBalance\":\"1350.00\""));
    }

    /** "Change" under the currency to buy opens the picker of the bank's currencies; the one tapped is then the one to buy. */
    @Test
    public void changeOpensTheCurrencyPickerAndTheCurrencyPickedIsBought() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyExchangeActivity.class)
                .putExtra("placement", "foreign_exchange_page")
                .putExtra("extra_flow_without_fragment_one", true);
        controller = Robolectric.buildActivity(CurrencyExchangeActivity.class, intent).setup();
        CurrencyExchangeActivity activity = controller.get();
        CurrencyPopulate populate = activity.getMViewModel().getPopulator().getValue();
        TextView change = activity.findViewById(R.id.currencyTargetLeft_text_change_link);
        await(() -> populate.getTargetItemWrapperLeft() != null && change.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.currency_text_error).getVisibility());
        change.performClick();

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the currency picker opens", picker != null && picker.isShowing());
        RecyclerView list = picker.findViewById(R.id.dialogList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> !picker.isShowing());
        String picked = populate.getTargetItemWrapperLeft().getCurrencyCode().getValues().get(1).getCurrencyLongDescription();
        assertEquals(picked, ((TextView) activity.findViewById(R.id.currencyTargetLeft_text)).getText().toString());
    }

    @Test
    public void theWayChosenLastOnTheFirstStepIsTheOneChecked() throws Exception {
        // As the forex world's Currency exchange opens it: the first step asks which way to exchange.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyExchangeActivity.class)
                .putExtra("placement", "foreign_exchange_page");
        controller = Robolectric.buildActivity(CurrencyExchangeActivity.class, intent).setup();
        CurrencyExchangeActivity activity = controller.get();
        CurrencyPopulate populate = activity.getMViewModel().getPopulator().getValue();
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton foreignToShekel = activity.findViewById(R.id.currency_step0_radio_foreign_to_shekel);
        RadioButton foreignToForeign = activity.findViewById(R.id.currency_step0_radio_foreign_to_foreign);
        // The user changes her mind quickly: foreign to shekel, foreign to foreign, then foreign to shekel again.
        foreignToShekel.performClick();
        foreignToForeign.performClick();
        foreignToShekel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(foreignToShekel.isChecked());
        assertFalse("foreign to foreign is still checked", foreignToForeign.isChecked());
        this.<BottomBarView>view(activity, R.id.currencyStep0NextBtn).getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), populate.getCurrencySelection());
    }

    /** A view of the flow's step (steps share view ids). */
    private static TextView stepView(CurrencyExchangeActivity activity, Class<?> step, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) return fragment.requireView().findViewById(id);
        }
        throw new AssertionError("no step " + step.getSimpleName());
    }

    private static BigDecimal balance(String totalBalances) {
        return JsonParser.parseString(totalBalances).getAsJsonObject().get("currentBalance").getAsBigDecimal();
    }

    private String get(String path) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + path).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private <V> V view(CurrencyExchangeActivity activity, int id) {
        return (V) activity.findViewById(id);
    }

    @Test
    public void theForintFlagComesWithTheForintSymbol() {
        // 363 has the forint's flag and state drawables, as 380 has.
        com.branotec.base.extension.model.CurrencyItem item = com.branotec.base.extension.BranotecCurrency.INSTANCE.list(
                new com.branotec.base.extension.model.CurrencyItem(null, null, null, 363, null, null, null, null));
        assertEquals(com.branotec.base.R.drawable.ic_currency_huf_flag, item.getDrawableRes().intValue());
        assertEquals("Ft", item.getCurrencySymbol());
        assertEquals("Ft", new com.branotec.utils.extenssion.CurrencyHelper().getCurrency(363));
    }
}
