package com.branotec.bl.features.flows.directDebit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity;
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitStep1;
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitSummeryStep;
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.dravevex.LoansServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
import stubserver.StandingOrdersEndpoints;

/**
 * The direct debits (standing orders) of dana01's account, at the bank server stand-in (bank.json): the lobby
 * that the DIRECT_DEBIT_ACCOUNT action starts lists them, and starts the flows that create one (its bottom button),
 * update one (a row's right button; its first step names the credited branch) and cancel one (a row's left button); each goes through its steps to the
 * bank's approval, after which the stand-in lists the new order, holds the new amount and day, or no longer lists
 * the order cancelled. The Menu tab's Direct money transfers (DIRECT_MONEY_TRANSFER) opens the new order's first step.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectDebitFlowsTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        StandingOrdersEndpoints.register(BankServer.shared());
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
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theLobbyListsTheAccountsStandingOrders() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.DIRECT_DEBIT_ACCOUNT, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DirectDebitLobbyActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DirectDebitLobbyActivity> controller = Robolectric.buildActivity(DirectDebitLobbyActivity.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.activity_direct_debit_bottom_view_recycler_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.direct_debit_lobby_item_title);
        assertEquals("Rent", title.getText().toString());
        TextView info = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.direct_debit_lobby_item_info);
        assertEquals("Paid every month on day 10 of the month", info.getText().toString());
        controller.destroy();
    }

    @Test
    public void theMenusDirectMoneyTransferOpensTheNewOrder() throws Exception {
        // The Menu tab starts its actions through the deep-link router, by the action's id.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new DeeplinkRouter(tab).routingTo(String.valueOf(ActionTypeEnum.DIRECT_MONEY_TRANSFER.getId()), null,
                new AllFeaturesSharedVM(), ProcessLifecycleOwner.get().getLifecycle(), false);
        Intent toLobby = shadowOf(tab).getNextStartedActivity();
        assertEquals(DirectDebitLobbyActivity.class.getName(), toLobby.getComponent().getClassName());
        ActivityController<DirectDebitLobbyActivity> lobby = Robolectric.buildActivity(DirectDebitLobbyActivity.class, toLobby).setup();
        // Once the bank answered, the lobby goes on to the new order instead of listing the orders.
        waitFor(() -> lobby.get().isFinishing());
        Intent started = shadowOf(lobby.get()).getNextStartedActivity();
        lobby.destroy();
        assertEquals(DirectDebitFlowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("create", -1));
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class, started).setup();
        DirectDebitFlowActivity flow = controller.get();
        waitFor(() -> flow.getPopulator().getValue().getMaxAmount() == 50000
                && flow.findViewById(R.id.direct_debit_step_1_shimmer_button_1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.direct_debit_step_1_full_name).getVisibility());
        controller.destroy();
    }

    @Test
    public void creatingOneHasTheBankListIt() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                fromLobby(lobby -> ((BottomBarView) lobby.findViewById(R.id.activity_direct_debit_bottom_view)).getMLeftClicked().invoke(null))).setup();
        DirectDebitFlowActivity flow = controller.get();
        DirectDebitPopulate populate = flow.getPopulator().getValue();
        // The step opens with the bank's limits, then shows the ways to pick the beneficiary once the bank
        // answered for the previous ones (so that the branches' answer is the last one the step gets).
        waitFor(() -> populate.getMaxAmount() == 50000
                && flow.findViewById(R.id.direct_debit_step_1_shimmer_button_1).getVisibility() == View.GONE);

        ((BaseEditText) flow.findViewById(R.id.direct_debit_step_1_full_name)).mEditText.setText("Yael Cohen");
        flow.findViewById(R.id.direct_debit_step_1_bank_name).performClick();
        // bank.json's banks: 12, 10, 20; the second one, whose branches the bank then sends.
        pick(null, 1);
        DirectDebitStep1 step1 = (DirectDebitStep1) flow.getListOfFragments().get(0).getMFrag();
        waitFor(() -> step1.getViewModel().getMLiveData().getValue() instanceof DirectDebitState.SuccessBranches);
        Dialog banks = ShadowDialog.getLatestDialog();
        flow.findViewById(R.id.direct_debit_branch_arrow_cover).performClick();
        // Bank 10's branch: 800, where an order of bank.json is credited.
        pick(banks, 0);
        ((BaseEditText) flow.findViewById(R.id.direct_debit_step_1_account_number)).mEditText.setText("778899");
        ViewPager pager = flow.findViewById(R.id.activity_direct_debit_pager);
        proceed(flow, R.id.direct_debit_step_1_buttons_view, pager, 1);
        // The toolbar's Back, touched where it shows, takes the flow back a step, which then goes on again.
        LoansServer.touchOnceDrawn(flow.findViewById(R.id.toolbar_wizard_back));
        assertEquals(0, pager.getCurrentItem());
        proceed(flow, R.id.direct_debit_step_1_buttons_view, pager, 1);

        ((CurrencyEditText) flow.findViewById(R.id.direct_debit_step2_amount)).mEditText.setText("250");
        proceed(flow, R.id.direct_debit_step_2_buttons_view, pager, 2);
        // Monthly, the frequency the step starts with, 12 times.
        ((BaseEditText) flow.findViewById(R.id.direct_debit_step_3_when_to_finish_ed)).mEditText.setText("12");
        proceed(flow, R.id.direct_debit_step_3_buttons_view, pager, 3);
        ((BaseEditText) flow.findViewById(R.id.direct_debit_step_4_comment)).mEditText.setText("Gym");
        proceed(flow, R.id.direct_debit_step_4_buttons_view, pager, 4);

        DirectDebitSummeryStep summary = (DirectDebitSummeryStep) flow.getListOfFragments().get(4).getMFrag();
        waitFor(() -> summary.getViewModel().getMLiveData().getValue() instanceof DirectDebitState.ConfirmationCreateDirectDebit);
        assertEquals("Second Bank", ((DirectDebitState.ConfirmationCreateDirectDebit) summary.getViewModel().getMLiveData().getValue())
                .getConfirmationData().getCreditedBankName());
        proceed(flow, R.id.direct_debit_step_5_buttons_view, pager, 5);

        TextView amount = flow.findViewById(R.id.direct_debit_step_6_amount);
        // Only the bank's approval fills in the amount created.
        waitFor(() -> amount.getText().toString().contains("250"));
        JsonObject created = order(null, "778899");
        assertNotNull("the bank lists the new standing order", created);
        assertEquals("250", created.get("standingOrderAmount").getAsString());
        assertEquals("10", created.get("creditedBankNumber").getAsString());
        assertEquals("Gym", created.get("standingOrderProductDescription").getAsString());
        // The toolbar's Close, touched where it shows, ends the flow.
        LoansServer.touchOnceDrawn(flow.findViewById(R.id.toolbar_wizard_close));
        assertTrue(flow.isFinishing());
        controller.destroy();
    }

    @Test
    public void updatingOneHasTheBankHoldTheNewAmountAndDay() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                fromLobby(lobby -> row(lobby, 0).getMRightClicked().invoke(null))).setup();
        DirectDebitFlowActivity flow = controller.get();
        CurrencyEditText amount = flow.findViewById(R.id.update_direct_debit_step_1_amount_ed);
        // The step opens with the order as the bank holds it.
        waitFor(() -> amount.getText().contains("4800") || amount.getText().contains("4,800"));
        String to = ((TextView) flow.findViewById(R.id.update_direct_debit_step_1_top_text_details)).getText().toString();
        assertTrue("the credited branch is named: " + to, to.contains("800 - Herzliya,"));
        amount.mEditText.setText("5000");
        ((BaseEditText) flow.findViewById(R.id.update_direct_debit_step_1_day_in_month)).mEditText.setText("15");

        ((BottomBarView) flow.findViewById(R.id.update_direct_debit_step_1_buttons_view)).getMLeftClicked().invoke(null);
        DirectDebitSummeryStep summary = (DirectDebitSummeryStep) flow.getListOfFragments().get(1).getMFrag();
        waitFor(() -> summary.getViewModel().getMLiveData().getValue() instanceof DirectDebitState.ConfirmationUpdateDirectDebit);
        DirectDebitState.ConfirmationUpdateDirectDebit checked =
                (DirectDebitState.ConfirmationUpdateDirectDebit) summary.getViewModel().getMLiveData().getValue();
        assertEquals("5000", checked.getConfirmationData().getStandingOrderDetails().getStandingOrderAmount());
        assertEquals("Avi Mizrahi", checked.getConfirmationData().getStandingOrderTypes().getCreditedAccountName());
        proceed(flow, R.id.direct_debit_step_5_buttons_view, flow.findViewById(R.id.activity_direct_debit_pager), 2);

        TextView approved = flow.findViewById(R.id.direct_debit_step_6_amount);
        // Only the bank's approval fills in the amount.
        waitFor(() -> approved.getText().toString().replace(",", "").contains("5000"));
        JsonObject order = order("600123456001", null);
        assertEquals("5000", order.get("standingOrderAmount").getAsString());
        assertEquals("15", order.get("debitDayInMonth").getAsString());
        controller.destroy();
    }

    @Test
    public void theUpdatedOrdersResultNamesTheCreditedAccountAsTheBankGaveIt() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                fromLobby(lobby -> row(lobby, 0).getMRightClicked().invoke(null))).setup();
        DirectDebitFlowActivity flow = controller.get();
        CurrencyEditText amount = flow.findViewById(R.id.update_direct_debit_step_1_amount_ed);
        waitFor(() -> amount.getText().contains("4800") || amount.getText().contains("4,800"));
        amount.mEditText.setText("5000");
        ((BaseEditText) flow.findViewById(R.id.update_direct_debit_step_1_day_in_month)).mEditText.setText("15");
        ((BottomBarView) flow.findViewById(R.id.update_direct_debit_step_1_buttons_view)).getMLeftClicked().invoke(null);
        DirectDebitSummeryStep summary = (DirectDebitSummeryStep) flow.getListOfFragments().get(1).getMFrag();
        waitFor(() -> summary.getViewModel().getMLiveData().getValue() instanceof DirectDebitState.ConfirmationUpdateDirectDebit);
        proceed(flow, R.id.direct_debit_step_5_buttons_view, flow.findViewById(R.id.activity_direct_debit_pager), 2);

        TextView to = flow.findViewById(R.id.direct_debit_step_6_to_account);
        waitFor(() -> to.getText().toString().contains("Avi Mizrahi"));
        // The credited account's name, as the bank holds it, stands on its own line above its branch and number.
        assertTrue("the credited account: " + to.getText(), to.getText().toString().contains("Avi Mizrahi\n"));
        controller.destroy();
    }

    @Test
    public void cancellingOneHasTheBankNoLongerListIt() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                fromLobby(lobby -> row(lobby, 0).getMLeftClicked().invoke(null))).setup();
        DirectDebitFlowActivity flow = controller.get();
        BottomBarView buttons = flow.findViewById(R.id.cancel_direct_debit_step1_buttons_view);
        // The details come from the bank before the cancel may go on.
        waitFor(() -> flow.getListOfFragments().get(0).getMFrag().isAdded()
                && ((com.branotec.bl.features.flows.directDebit.steps.CancelDirectDebitStep1) flow.getListOfFragments().get(0).getMFrag())
                .getViewModel().getMLiveData().getValue() instanceof DirectDebitState.CancelResponse);
        buttons.getMLeftClicked().invoke(null);

        TextView title = flow.findViewById(R.id.cancel_direct_debit_final_title);
        // Only the bank's answer shows the result.
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        String amount = ((TextView) flow.findViewById(R.id.cancel_direct_debit_final_amount)).getText().toString();
        assertTrue(amount, amount.replace(",", "").contains("4800"));
        String left = get("current-account/standingOrders");
        assertFalse(left, left.contains("600123456001"));
        assertTrue(left, left.contains("600123456002"));
        controller.destroy();
    }

    /** The lobby, opened as the DIRECT_DEBIT_ACCOUNT action opens it, once it lists the orders; the flow it starts on the click given. */
    private Intent fromLobby(Consumer<DirectDebitLobbyActivity> click) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.DIRECT_DEBIT_ACCOUNT, null, null);
        ActivityController<DirectDebitLobbyActivity> lobby =
                Robolectric.buildActivity(DirectDebitLobbyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView list = lobby.get().findViewById(R.id.activity_direct_debit_bottom_view_recycler_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        click.accept(lobby.get());
        Intent started = shadowOf(lobby.get()).getNextStartedActivity();
        assertEquals(DirectDebitFlowActivity.class.getName(), started.getComponent().getClassName());
        lobby.destroy();
        return started;
    }

    /** The buttons of the lobby's row. */
    private static BottomBarView row(DirectDebitLobbyActivity lobby, int position) {
        RecyclerView list = lobby.findViewById(R.id.activity_direct_debit_bottom_view_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.direct_debit_lobby_item_bottom_view);
    }

    /** Picks the item of the picker dialog that opens after the one given, and waits for it to close. */
    private static void pick(Dialog before, int position) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(before == null ? R.id.dialog_general_picker_List : R.id.general_dialog_layout_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static void proceed(DirectDebitFlowActivity flow, int buttons, ViewPager pager, int page) throws InterruptedException {
        ((BottomBarView) flow.findViewById(buttons)).getMLeftClicked().invoke(null);
        waitFor(() -> pager.getCurrentItem() == page);
    }

    /** The lobby row of the stand-in for the order id or the credited account given, or null. */
    private JsonObject order(String accountOrderId, String creditedAccount) throws Exception {
        for (JsonElement row : JsonParser.parseString(get("current-account/standingOrders")).getAsJsonArray()) {
            JsonObject order = row.getAsJsonObject();
            if (order.get("accountOrderId").getAsString().equals(accountOrderId)
                    || order.get("transferSubDestinationReference").getAsString().equals(creditedAccount)) return order;
        }
        return null;
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "ServerServices/" + path).openConnection();
        connection.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
