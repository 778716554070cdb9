package com.branotec.bl.features.flows.foreignTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep1;
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep2;
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep5VM;
import com.branotec.bl.model.ForeignTransferListItem;
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate;
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferConfirmResponse;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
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
import stubserver.FxEndpoints;

/**
 * A foreign-currency transfer as the forex world starts it: the intro's next button opens the lobby, which lists the user's foreign-currency accounts
 * (stand-in), tapping the dollar account opens the transfer from it, whose first step opens the transfer at
 * the bank (its withdrawal balance: 1500 in less 250 out) and takes the credited account; a branch the bank
 * does not have keeps it on step 1, an existing one moves on to the amount; 100 dollars, the sender's commission
 * way and no comment lead to the bank's summary, whose approval executes the transfer: the bank (stand-in) then holds
 * the dollar account 100 lower and the credited account 600-654321 (which has no dollar account) 365.12 shekels higher.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignTransferLobbyActivityTest {

    private ActivityController<ForeignTransferFlowActivity> flowController;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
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
        if (flowController != null) flowController.destroy();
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
    public void theAccountChosenInTheLobbyIsDebitedByTheTransferAndTheBanksAccountCredited() throws Exception {
        // As the forex world starts the intro; its next button opens the lobby.
        Intent fromWorld = new Intent().setClassName(RuntimeEnvironment.getApplication(), ForeignTransferIntroActivity.class.getName())
                .putExtra("placement", "foreign_exchange_page");
        ActivityController<ForeignTransferIntroActivity> introController =
                Robolectric.buildActivity(ForeignTransferIntroActivity.class, fromWorld).setup();
        ForeignTransferIntroActivity intro = introController.get();
        BottomBarView introNext = intro.findViewById(R.id.foreign_transfer_intro_next_button);
        introNext.getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromIntro = shadowOf(intro).getNextStartedActivity();
        assertEquals(ForeignTransferLobbyActivity.class.getName(), fromIntro.getComponent().getClassName());
        assertEquals(true, fromIntro.getBooleanExtra("extra_come_from_intro", false));
        introController.destroy();

        ActivityController<ForeignTransferLobbyActivity> lobbyController =
                Robolectric.buildActivity(ForeignTransferLobbyActivity.class, fromIntro).setup();
        ForeignTransferLobbyActivity lobby = lobbyController.get();
        RecyclerView accounts = lobby.findViewById(R.id.foreign_transfer_account_list);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 1);
        // Row 0 is the header; row 1 the first account, the dollar one, as the list binds it.
        RecyclerView.Adapter adapter = accounts.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(accounts, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent flowIntent = shadowOf(lobby).getNextStartedActivity();
        assertNotNull(flowIntent);
        assertEquals(ForeignTransferFlowActivity.class.getName(), flowIntent.getComponent().getClassName());
        assertEquals(19, flowIntent.getIntExtra("extra_foreign_transfer_currency_code", -1));
        lobbyController.destroy();

        flowController = Robolectric.buildActivity(ForeignTransferFlowActivity.class, flowIntent).setup();
        ForeignTransferFlowActivity flow = flowController.get();
        ForeignTransferPopulate populate = flow.getMViewModel().getPopulator().getValue();
        await(() -> populate.getForeignTransfersTo1RdResponse() != null);
        // The branch list is asked for beside the opening and may come after it: the first step keeps it once it is in.
        java.lang.reflect.Field branches = ForeignTransferStep1.class.getDeclaredField("mBranches");
        branches.setAccessible(true);
        await(() -> flow.getSupportFragmentManager().getFragments().stream().anyMatch(step -> {
            try {
                return step instanceof ForeignTransferStep1 && branches.get(step) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals("1250.00", populate.getForeignTransfersTo1RdResponse().getWithdrawalBalance());

        BaseEditText branch = flow.findViewById(R.id.foreign_transfer_step1_branch);
        BaseEditText account = flow.findViewById(R.id.foreign_transfer_step1_account);
        BottomBarView next = flow.findViewById(R.id.foreign_transfer_step1_buttons_view);
        ViewPager pager = flow.findViewById(R.id.foreign_transfers_Pager);
        branch.setText("999");
        account.setText("654321");
        next.getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        branch.setText("600");
        next.getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("600", populate.getTransfersRequestBody5().getCreditedBranchNumber());
        assertEquals("654321", populate.getTransfersRequestBody5().getCreditedAccountNumber());
        assertEquals("600-654321", populate.getSlot1());
        String creditedBefore = get("ServerServices/general/accounts/selectedAccount/totalBalances?accountId=12-600-654321");

        CurrencyEditText amount = flow.findViewById(R.id.foreign_transfer_step2_amount);
        amount.mEditText.setText("100");
        this.<BottomBarView>view(flow, R.id.foreign_transfer_step2_buttons_view).getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 2);
        // The commission way: from the sender.
        flow.findViewById(R.id.foreign_transfer_step3_radio1_option).performClick();
        this.<BottomBarView>view(flow, R.id.foreign_transfer_step3_next_btn).getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 3);
        // No comment.
        this.<BottomBarView>view(flow, R.id.foreign_transfer_step4_buttons_view).getMLeftClicked().invoke(null);
        RecyclerView summary = flow.findViewById(R.id.foreign_transfer_step5_List);
        await(() -> pager.getCurrentItem() == 4 && summary.getAdapter() != null);
        assertEquals("the approval step shows the bank's summary", 4, pager.getCurrentItem());
        assertEquals(1, populate.getTransfersRequestBody5().getCommissionCollectionMethodCode());

        this.<BottomBarView>view(flow, R.id.foreign_transfer_step5_buttons_view).getMLeftClicked().invoke(null);
        TextView sent = flow.findViewById(R.id.foreign_transfer_6_amount);
        await(() -> pager.getCurrentItem() == 5 && sent.getText().length() > 0);
        assertEquals("the execution step is shown", 5, pager.getCurrentItem());
        assertTrue(sent.getText().toString(), sent.getText().toString().contains("100"));
        String dollars = get("ServerServices/foreign-currency/transfer?view=accountTypes");
        assertTrue("the bank debited the dollar account: " + dollars, dollars.contains("\"withdrawalBalance\":\"1150.00\""));
        assertEquals("the bank credited the account 600-654321 (in shekels, at the dollar's 3.6512)", 0,
                balance(creditedBefore).add(new BigDecimal("365.12")).compareTo(
                        balance(get("ServerServices/general/accounts/selectedAccount/totalBalances?accountId=12-600-654321"))));
    }

    /**
     * A block that sends the user back to the amount step puts the focus on the amount.
     */
    @Test
    public void aBlockOnTheAmountStepFocusesTheAmount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForeignTransferFlowActivity.class)
                .putExtra("extra_foreign_transfer_currency_code", 19);
        flowController = Robolectric.buildActivity(ForeignTransferFlowActivity.class, intent).setup();
        ForeignTransferFlowActivity flow = flowController.get();
        ForeignTransferPopulate populate = flow.getMViewModel().getPopulator().getValue();
        await(() -> populate.getForeignTransfersTo1RdResponse() != null);
        BaseEditText branch = flow.findViewById(R.id.foreign_transfer_step1_branch);
        branch.mEditText.requestFocus();
        ForeignTransferStep2 amountStep = (ForeignTransferStep2) flow.getSupportFragmentManager().getFragments().stream()
                .filter(step -> step instanceof ForeignTransferStep2).findFirst().get();

        amountStep.getViewModel().handleBlock("The amount is more than the account's withdrawal balance");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.<CurrencyEditText>view(flow, R.id.foreign_transfer_step2_amount).mEditText.hasFocus());
    }

    /**
     * A dollar transfer that reaches the credited account in shekels: the summary names the shekel beside the
     * credited amount and the dollar beside the amount charged.
     */
    @Test
    public void theSummaryNamesEachAmountsOwnCurrency() throws Exception {
        ForeignTransferConfirmResponse summary = new Gson().fromJson("{\"debitCurrencyCode\":19,\"debitCurrencyLongDescription\":\"US dollar\","
                + "\"creditCurrencyCode\":1,\"creditCurrencyLongDescription\":\"Shekel\",\"deliveryAmount\":\"365.12\","
                + "\"calculatedDebitEventAmount\":\"100.00\"}", ForeignTransferConfirmResponse.class);
        List<ForeignTransferListItem> rows = new ForeignTransferStep5VM().populateList(summary);
        ForeignTransferListItem credited = rows.stream().filter(row -> row.getTitle().equals(StaticDataManager.INSTANCE.getStaticText(1322))).findFirst().get();
        ForeignTransferListItem charged = rows.stream().filter(row -> row.getTitle().equals(StaticDataManager.INSTANCE.getStaticText(6277))).findFirst().get();
        assertTrue(credited.getSubTitle(), credited.getSubTitle().endsWith(" - Shekel"));
        assertTrue(charged.getSubTitle(), charged.getSubTitle().endsWith(" - US dollar"));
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
    private <V> V view(ForeignTransferFlowActivity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
