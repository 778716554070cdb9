package com.branotec.bl.features.worlds.depositsWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity;
import com.branotec.bl.features.flows.depositWithdrawal.DepositWithdrawalFlowActivity;
import com.branotec.bl.features.flows.depositWithdrawal.ExistsDepositAdditionActivity;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow;
import com.branotec.bl.features.worlds.depositsWorld.adapters.DepositWorldAdapter;
import com.branotec.bl.managers.WorldRefreshManager;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.MoneyMovesEndpoints;
import stubserver.PasswordResetEndpoints;

/**
 * The deposits world as the home's pager shows it: opened as the current world, it asks the bank for the
 * account's deposits, savings and totals, and lists each deposit under its section's header. A deposit's and a
 * savings plan's sheets give their terms; a deposit's Deposit more and Withdraw run their flows on that deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositsWorldListFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String cookie;
    private FragmentActivity activity;
    private DepositsWorldListFragment world;
    private ActivityController<?> flow;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        // The withdrawal's first step, and the addition's and the withdrawal's steps in front of the world's list on
        // the same paths, as the server registers them.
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
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(4);
        world = new DepositsWorldListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        if (flow != null) flow.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        BankServer.shared().reset();
    }

    @Test
    public void listsTheAccountsDepositsFromTheBank() throws Exception {
        ItemDepositWorld deposit = row("israeliCurrencyDeposit", "Fixed deposit 12 months");
        // dana01's account holds a 12-month deposit of 20,000 at 3.1%, opened 280 days ago:
        // worth 20,000 and its interest so far, 475.62, on its way to its goal of 25,000.
        assertEquals("20475.62", deposit.getRevaluedAmount());
        assertEquals(View.VISIBLE, world.requireView().findViewById(R.id.deposits_list).getVisibility());
        // The header's total is what the lists under it hold: the deposits' 20,475.62 and 5,049.32 and the savings plan's 6,400.
        TextView total = world.requireView().findViewById(R.id.deposits_world_composite_amount);
        await(() -> total.getText().length() > 0);
        assertTrue(total.getText().toString(), total.getText().toString().contains("31,924.94"));
    }

    @Test
    public void theHeadersTotalIsShownAgainWhenTheWorldRefreshesIt() throws Exception {
        row("israeliCurrencyDeposit", "Fixed deposit 12 months");
        TextView total = world.requireView().findViewById(R.id.deposits_world_composite_amount);
        await(() -> total.getText().length() > 0);
        // A header's request that failed is asked again on the world's next refresh; the header loads meanwhile.
        WorldRefreshManager.INSTANCE.setShouldRefreshCompositeInDepositWorld(true);
        world.getMViewModel().refreshWorld(false);
        await(() -> total.getVisibility() == View.VISIBLE);
        assertEquals("the header's refreshed total is not shown", View.VISIBLE, total.getVisibility());
        assertTrue(total.getText().toString(), total.getText().toString().contains("31,924.94"));
    }

    @Test
    public void theDepositsAndTheSavingsPlansSheetsGiveTheirTerms() throws Exception {
        adapter().getClick().invoke(row("israeliCurrencyDeposit", "Fixed deposit 12 months"), 0, ClickFlow.ITEM_CLICK);
        String deposit = texts(sheet("AsteriskOperationsDialog"));
        assertFalse(deposit, deposit.contains("null"));
        for (String text : new String[] {"Interest type", "Fixed", "Nominal interest", "Effective interest", "3.10%", "At maturity", "85 days"}) {
            assertTrue(text + " is not on the deposit's sheet: " + deposit, deposit.contains(text));
        }

        adapter().getClick().invoke(row("accountSavingDeposit", null), 0, ClickFlow.ITEM_CLICK);
        String plan = texts(sheet("DepositsWorldOperationsDialog"));
        DialogFragment savings = (DialogFragment) world.getChildFragmentManager().findFragmentByTag("DepositsWorldOperationsDialog");
        assertFalse(plan, plan.contains("null"));
        // The plan's 6,200 paid in, over its 24 months at 1.5%, and its number.
        for (String text : new String[] {"6,200", "24 months", "1.50%", "Monthly standing order"}) {
            assertTrue(text + " is not on the savings plan's sheet: " + plan, plan.contains(text));
        }
        // Its "Close" closes it.
        ((BottomBarView) savings.getDialog().findViewById(R.id.dialog_common_buttons)).getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the savings plan's sheet is still shown", savings.getDialog() == null || !savings.getDialog().isShowing());
    }

    @Test
    public void aDepositsDepositMoreAddsToItAfterATooSmallAmount() throws Exception {
        String yesterday = "ServerServices/general/accounts/composite/balances?retrievalDate="
                + LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        String balancesYesterday = get(yesterday);
        adapter().getClick().invoke(row("israeliCurrencyDeposit", "Fixed deposit 12 months"), 0, ClickFlow.LEFT_CLICK);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExistsDepositAdditionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExistsDepositAdditionActivity> addition = Robolectric.buildActivity(ExistsDepositAdditionActivity.class, intent).setup();
        flow = addition;
        ExistsDepositAdditionActivity screen = addition.get();
        await(() -> screen.getMViewModel().getPopulator().getValue().getStep1Response() != null);
        assertEquals("the bank's terms are of the deposit tapped", "20000.00",
                screen.getMViewModel().getPopulator().getValue().getStep1Response().getPrincipalAmount());

        CurrencyEditText amount = screen.findViewById(R.id.depositAdditionStep1HowMuch);
        ViewPager pager = screen.findViewById(R.id.depositAdditionPager);
        BottomBarView next = screen.findViewById(R.id.depositAdditionButtonsView);
        type(amount, "0");
        next.getMLeftClicked().invoke(null);
        await(() -> texts(amount).contains("at least"));
        assertEquals("a too small amount stays on the first step", 0, pager.getCurrentItem());
        assertTrue(texts(amount), texts(amount).contains(StaticDataManager.INSTANCE.getStaticText(464).replace("%@", "")));

        type(amount, "1000");
        next.getMLeftClicked().invoke(null);
        // The confirmation's button is on once the bank's answer names the deposit.
        View terms = screen.findViewById(R.id.depositAdditionStep2List);
        await(() -> pager.getCurrentItem() == 1 && texts(terms).contains("Fixed deposit 12 months"));
        ((BottomBarView) screen.findViewById(R.id.depositAdditionStep2ButtonsView)).getMLeftClicked().invoke(null);
        // The result shows the bank's execution date and time.
        TextView executed = screen.findViewById(R.id.depositAdditionStep3MiddleText);
        await(() -> pager.getCurrentItem() == 2 && executed.getText().toString().matches("(?s).*\\d\\d:\\d\\d.*"));
        assertEquals("the result is shown", 2, pager.getCurrentItem());
        String deposits = get("ServerServices/deposits-and-savings/deposits?type=deposit&view=details");
        assertTrue("the bank's deposit is 1,000 larger: " + deposits, deposits.contains("\"principalAmount\":\"21000.00\""));
        assertEquals("the money added today is not counted for yesterday", balancesYesterday, get(yesterday));
        // Then 400 taken out of it as a daily deposit's withdrawal: made, and the world's deposits and total load with what is left.
        String daily = "ServerServices/deposits-and-savings/deposits/daily/withdrawal/";
        put(daily + "approval?depositSerialId=1", "{\"eventWithdrawalAmount\":\"400\",\"amountEntrySwitch\":\"1\"}");
        assertTrue("the withdrawal is made and the world loads", put(daily + "execute", "{}") == 200
                && get("ServerServices/deposits-and-savings/deposits?type=deposit&view=details").contains("\"principalAmount\":\"21075.62\"")
                && get("ServerServices/deposits-and-savings/composite").contains("\"revaluatedDepositBalanceAmount\":\"32524.94\""));
    }

    @Test
    public void aDepositsWithdrawTakesFromItAfterATooLargeAmount() throws Exception {
        adapter().getClick().invoke(row("israeliCurrencyDeposit", "Fixed deposit 12 months"), 0, ClickFlow.RIGHT_CLICK);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DepositWithdrawalFlowActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DepositWithdrawalFlowActivity> withdrawal = Robolectric.buildActivity(DepositWithdrawalFlowActivity.class, intent).setup();
        flow = withdrawal;
        DepositWithdrawalFlowActivity screen = withdrawal.get();
        TextView title = screen.findViewById(R.id.depositWithdrawalNoPartiallyTitle);
        await(() -> title.getText().length() > 0);
        // The deposit's principal heads the step (not "Not available").
        assertTrue(texts(screen.getWindow().getDecorView()), texts(screen.getWindow().getDecorView()).contains("20,000"));

        CurrencyEditText amount = screen.findViewById(R.id.depositWithdrawalStep1Amount);
        ViewPager pager = screen.findViewById(R.id.depositWithdrawalPager);
        BottomBarView next = screen.findViewById(R.id.depositWithdrawalStep1ButtonsView);
        type(amount, "25000");
        next.getMLeftClicked().invoke(null);
        String most = StaticDataManager.INSTANCE.getStaticText(7065).replace("%@", "").trim();
        await(() -> texts(amount).contains(most));
        assertEquals("a too large amount stays on the first step", 0, pager.getCurrentItem());
        assertTrue(texts(amount), texts(amount).contains(most));

        type(amount, "5000");
        next.getMLeftClicked().invoke(null);
        // The confirmation's button is on once the bank's answer gives the deposit's rate.
        View terms = screen.findViewById(R.id.depositWithdrawalStep2SectionList);
        await(() -> pager.getCurrentItem() == 1 && texts(terms).contains("3.1%"));
        ((BottomBarView) screen.findViewById(R.id.depositWithdrawalStep2ButtonsView)).getMLeftClicked().invoke(null);
        TextView withdrawn = screen.findViewById(R.id.depositWithdrawalStep3Amount);
        await(() -> pager.getCurrentItem() == 2 && withdrawn.getText().length() > 0);
        assertTrue("the result is shown", pager.getCurrentItem() == 2 && withdrawn.getText().length() > 0);
        String deposits = get("ServerServices/deposits-and-savings/deposits?type=deposit&view=details");
        assertTrue("the bank's deposit is 5,000 smaller: " + deposits, deposits.contains("\"principalAmount\":\"15000.00\""));
    }

    @Test
    public void theRecentDepositsStatusRowOpensTheirStatusAndADepositsPencilNamesIt() throws Exception {
        row("israeliCurrencyDeposit", "Fixed deposit 12 months");
        // dana01 has a deposit order still pending: the status row heads the list and opens the deposits' status.
        ItemDepositWorld status = adapter().getMItems().get(0);
        assertEquals("depositStatus", status.getStringType());
        adapter().getClick().invoke(status, 0, ClickFlow.INFO_CLICK);
        assertEquals(DepositStatusLobbyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The deposit's sheet offers to name it; the name is kept by the bank and shown on the sheet, and can be changed.
        for (String name : new String[] {"Wedding", "Studies"}) {
            adapter().getClick().invoke(row("israeliCurrencyDeposit", null), 0, ClickFlow.ITEM_CLICK);
            sheet("AsteriskOperationsDialog").findViewById(R.id.dialog_small_title_with_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog edit = ShadowDialog.getLatestDialog();
            BaseEditText field = edit.findViewById(R.id.dialog_general_edit_text);
            field.mEditText.getText().clear();
            field.mEditText.getText().append(name);
            edit.findViewById(R.id.leftTV).performClick();
            await(() -> name.equals(adapter() == null ? null : named()));
            assertEquals(name, named());
        }
    }

    /** The name of the world's first deposit row, as the bank sends it. */
    private String named() {
        for (ItemDepositWorld item : adapter().getMItems()) {
            if ("israeliCurrencyDeposit".equals(item.getStringType()) && item.getData() != null) return item.getData().getProductFreeText();
        }
        return null;
    }

    private DepositWorldAdapter adapter() {
        RecyclerView list = world.requireView().findViewById(R.id.deposits_list);
        return (DepositWorldAdapter) list.getAdapter();
    }

    /** Waits for the world's row of the type (and title, when given). */
    private ItemDepositWorld row(String type, String title) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (adapter() != null) {
                for (ItemDepositWorld item : adapter().getMItems()) {
                    if (type.equals(item.getStringType()) && item.getData() != null && (title == null || title.equals(item.getTitle()))) return item;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type + " row " + title);
    }

    /** The sheet shown under the tag, laid out at a phone's size. */
    private View sheet(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) world.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("no sheet " + tag, sheet);
        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return root;
    }

    /** Types the amount through the field's editable, as a keyboard does. */
    private static void type(CurrencyEditText field, String digits) {
        field.mEditText.getText().clear();
        field.mEditText.getText().append(digits);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the shown text views under a view. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Sends the JSON body with PUT in the session; the bank's status. */
    private int put(String path, String json) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(url + path).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "application/json");
        put.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (OutputStream out = put.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return put.getResponseCode();
    }

    private String get(String path) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + path).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
