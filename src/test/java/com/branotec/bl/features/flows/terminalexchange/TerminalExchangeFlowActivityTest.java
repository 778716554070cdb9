package com.branotec.bl.features.flows.terminalexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment;
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep2;
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep3;
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep4;
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep5;
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState;
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep2VM;
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep3VM;
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep4VM;
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep5VM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
import stubserver.PersonalDetailsEndpoints;
import stubserver.ForeignCashOrderEndpoints;

/**
 * The cash order opens from its action (TERMINAL_EXCHANGE, the intro) whose order button starts the flow; its first
 * step opens an order on the bank server stand-in, the euro button shows the euro's rate, and NEXT brings the amount
 * step, where an amount the euro's banknotes can't make is refused with the bank's rule (the step's business block),
 * one they can make is accepted and the way to charge it is offered. Charged to the
 * current account, its banknotes picked (200 + 50), the date step brings the account's holders, one of whom collects
 * it; the approval shows the order's price and confirming it places the order: the result shows its number, and the
 * stand-in holds the order and has charged the account 250 euros at 3.9820. The date step and the approval show the
 * bank's answer only in their lists, which get no layout pass here, so the test waits for their steps' states.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExchangeFlowActivityTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        PersonalDetailsEndpoints.register(BankServer.shared());
        ForeignCashOrderEndpoints.register(BankServer.shared());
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
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theOrderOpensFromItsIntroAndIsPlacedThroughItsSteps() throws Exception {
        String balanceBefore = balance();
        Intent introIntent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.TERMINAL_EXCHANGE.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(introIntent);
        ActivityController<TerminalExchangeIntroActivity> intro = Robolectric.buildActivity(TerminalExchangeIntroActivity.class, introIntent).setup();
        // the intro's questions: the stand-in's questions file, listed
        intro.get().findViewById(R.id.terminal_intro_header_faq_btn).performClick();
        Dialog faq = ShadowDialog.getLatestDialog();
        RecyclerView questions = faq.findViewById(R.id.generalDialogList);
        waitFor(() -> questions.getAdapter().getItemCount() > 0, () -> "no questions listed");
        faq.dismiss();
        BottomBarView order = intro.get().findViewById(R.id.terminal_intro_deposit_buttons_view);
        order.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        Intent flowIntent = shadowOf(intro.get()).getNextStartedActivity();
        intro.pause().stop().destroy();
        assertNotNull(flowIntent);
        assertEquals(TerminalExchangeFlowActivity.class.getName(), flowIntent.getComponent().getClassName());

        ActivityController<TerminalExchangeFlowActivity> controller = Robolectric.buildActivity(TerminalExchangeFlowActivity.class, flowIntent).setup();
        try {
            TerminalExchangeFlowActivity activity = controller.get();
            RecyclerView currencies = activity.findViewById(R.id.terminalCurrencyPickerList);
            waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getItemCount() == 3, () -> "no currency buttons");
            // the euro's button, as the list binds it (the pager's page gets no layout pass here)
            RecyclerView.Adapter adapter = currencies.getAdapter();
            RecyclerView.ViewHolder euro = adapter.createViewHolder(currencies, adapter.getItemViewType(1));
            adapter.bindViewHolder(euro, 1);
            euro.itemView.performClick();
            TextView details = activity.findViewById(R.id.terminalCurrencyDetails);
            waitFor(() -> details.getVisibility() == View.VISIBLE, () -> "no rate shown");
            assertTrue(details.getText().toString(), details.getText().toString().contains("3.9820"));

            BottomBarView next = activity.findViewById(R.id.terminalExchangeButtonsView);
            next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            ViewPager pager = activity.findViewById(R.id.terminalExchangePager);
            waitFor(() -> pager.getCurrentItem() == 1 && activity.findViewById(R.id.terminalExchangeStep2HowMuch) != null,
                    () -> "step " + pager.getCurrentItem());

            BaseEditText howMuch = activity.findViewById(R.id.terminalExchangeStep2HowMuch);
            // an amount the banknotes can't make: the step shows the bank's rule
            howMuch.setText("255");
            activity.findViewById(R.id.terminalExchangeStep2CheckAmount).performClick();
            waitFor(() -> state(activity, TerminalStep2.class) instanceof TerminalState.BusinessBlock
                    && ((TerminalState.BusinessBlock) state(activity, TerminalStep2.class)).getData().getMessageText().contains("banknotes"),
                    () -> "amount step " + state(activity, TerminalStep2.class));
            ShadowDialog.getLatestDialog().findViewById(R.id.error_close_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the rule's dialog closes onto the amount step", 1, pager.getCurrentItem());
            howMuch.setText("250");
            activity.findViewById(R.id.terminalExchangeStep2CheckAmount).performClick();
            TextView chargeWay = activity.findViewById(R.id.terminalExchangeStep2ChargeFirst);
            waitFor(() -> chargeWay.getVisibility() == View.VISIBLE, () -> "no charge way offered");
            assertEquals("From the current account, in shekels", chargeWay.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.terminalExchangeStep2ChargeSecond).getVisibility());

            // the account to charge, then the banknotes: one of 200 and one of 50
            chargeWay.performClick();
            View goOn = activity.findViewById(R.id.terminalExchangeStep2Continue);
            waitFor(() -> goOn.getVisibility() == View.VISIBLE, () -> "the charge way was not accepted");
            activity.findViewById(R.id.terminalExchangeStep2Banknotes).performClick();
            Dialog banknotes = ShadowDialog.getLatestDialog();
            RecyclerView notes = banknotes.findViewById(R.id.terminal_picker_currency_list);
            for (int position : new int[]{4, 2}) {
                RecyclerView.ViewHolder note = notes.getAdapter().createViewHolder(notes, 0);
                notes.getAdapter().bindViewHolder(note, position);
                note.itemView.findViewById(R.id.item_pick_currency_plus).performClick();
            }
            TextView total = banknotes.findViewById(R.id.terminal_picker_currency_total_amount);
            assertTrue(total.getText().toString(), total.getText().toString().contains("250"));
            ((BottomBarView) banknotes.findViewById(R.id.terminal_picker_currency_button)).getMLeftClicked().invoke(null);
            waitFor(() -> ForeignCashOrderEndpoints.banknotesHeld("dana01"), () -> "the bank did not take the banknotes");
            goOn.performClick();

            // the date step, once the bank named the account's holders
            waitFor(() -> pager.getCurrentItem() == 2 && state(activity, TerminalStep3.class) instanceof TerminalState.SuccessInitStep3,
                    () -> "date step " + pager.getCurrentItem() + " " + state(activity, TerminalStep3.class));
            next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            waitFor(() -> pager.getCurrentItem() == 3 && state(activity, TerminalStep4.class) instanceof TerminalState.BeneficiariesButtonsOption,
                    () -> "collector step " + pager.getCurrentItem() + " " + state(activity, TerminalStep4.class));
            activity.findViewById(R.id.terminalExchangeStep4Owner).performClick();
            RecyclerView holders = ShadowDialog.getLatestDialog().findViewById(R.id.general_dialog_layout_list);
            assertEquals(1, holders.getAdapter().getItemCount());
            RecyclerView.ViewHolder holder = holders.getAdapter().createViewHolder(holders, 0);
            holders.getAdapter().bindViewHolder(holder, 0);
            assertEquals("the holder's ID number", "123456782",
                    ((TextView) holder.itemView.findViewById(R.id.terminal_exchange_party_id)).getText().toString());
            holder.itemView.performClick();
            TextView owner = activity.findViewById(R.id.terminalExchangeStep4Owner);
            assertEquals("Dana Levi", owner.getText().toString());
            activity.findViewById(R.id.terminalExchangeStep4Continue).performClick();

            // the approval, then the order's result
            waitFor(() -> pager.getCurrentItem() == 4 && state(activity, TerminalStep5.class) instanceof TerminalState.SuccessInitStep5,
                    () -> "approval step " + pager.getCurrentItem() + " " + state(activity, TerminalStep5.class));
            ((BottomBarView) activity.findViewById(R.id.terminal_exchange_step5_buttons_view)).getMLeftClicked().invoke(null);
            TextView orderNumber = activity.findViewById(R.id.terminal_exchange_step6_order_title);
            waitFor(() -> pager.getCurrentItem() == 5 && orderNumber.getText().toString().contains("7001"),
                    () -> "result step " + pager.getCurrentItem() + " " + orderNumber.getText());
            String orders = ForeignCashOrderEndpoints.ordersOf("dana01");
            assertTrue(orders, orders.contains("\"eventAmount\":250") && orders.contains("\"beneficiaryFullName\":\"Dana Levi\"")
                    && orders.contains("\"denominationValue\":200") && orders.contains("\"denominationValue\":50"));
            String balanceAfter = balance();
            assertEquals("charged 250 euros at 3.9820: " + balanceBefore + " -> " + balanceAfter, 0,
                    new BigDecimal(balanceBefore).subtract(new BigDecimal("995.50")).compareTo(new BigDecimal(balanceAfter)));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The state of the flow's step of that class, as its view model last posted it. */
    private static Object state(TerminalExchangeFlowActivity activity, Class<?> step) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == step) {
                Object model = ((BaseVMFlowFragment<?, ?>) fragment).getMViewModel();
                if (model instanceof TerminalStep2VM) return ((TerminalStep2VM) model).getMLiveData().getValue();
                if (model instanceof TerminalStep3VM) return ((TerminalStep3VM) model).getMLiveData().getValue();
                if (model instanceof TerminalStep4VM) return ((TerminalStep4VM) model).getMLiveData().getValue();
                if (model instanceof TerminalStep5VM) return ((TerminalStep5VM) model).getMLiveData().getValue();
            }
        }
        return null;
    }

    /** The current account's balance as the stand-in computes it. */
    private String balance() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + "ServerServices/general/accounts/selectedAccount/totalBalances").openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("currentBalance").getAsString();
        }
    }

    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
