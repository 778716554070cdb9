package com.dravevex.features.greenCredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.dravevex.R;
import com.dravevex.base.adapter.FlowsAdapter;
import com.dravevex.base.view.CreditBottomBarView;
import com.dravevex.staticloader.GreenStaticDataManager;
import com.dravevex.features.greenCredit.adapter.CreditReasonListAdapterShimmerKt;
import com.dravevex.utills.CreditFiveCirclesView;
import com.dravevex.staticloader.response.GreenCreditStaticKeys;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.dravevex.LoansServer;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowApproval;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBranchSuccses;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBrunchSummery;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBrunchUpload;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowCreditCard;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowHousing;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowIncome;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoanAgreement;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowStatus;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowSuccess;
import com.dravevex.features.greenCredit.viewModels.LobbyCreditOrderState;
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditLobbyActivityVM;
import com.ralraro.network.loan.GreenCreditNetworkManagerRest;
import com.ralraro.response.loan.GetLoansResponse;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;

/**
 * The credit lobby: its view model asks the bank for the loan products it offers, and the lobby
 * gets them to list (immediate and regular products).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditLobbyJobTest {

    @Test
    public void offeredProductsReachTheLobby() throws Exception {
        MockWebServer server = LoansServer.get();
        GreenCreditNetworkManagerRest.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"screenTitleDescription\":\"Loans\","
                + "\"immediateCreditApprovalIndication\":\"1\",\"creditRequestExistenceSwitch\":\"0\","
                + "\"creditProductApprovalIndication\":\"1\","
                + "\"immediateCreditProductList\":[{\"creditProductId\":\"77\",\"fullProductName\":\"Now loan\",\"loanMaxAmount\":40000}],"
                + "\"creditProductList\":[{\"creditProductId\":\"12\",\"fullProductName\":\"Any purpose\"}],"
                + "\"allCreditProductList\":[]}"));

        GreenCreditLobbyActivityVM vm = new GreenCreditLobbyActivityVM();
        vm.load();
        LoansServer.awaitOnMainThread(() -> vm.getMLiveData().getValue() != null);

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/ServerServices/credit-and-mortgage/v3/products/loans"));
        LobbyCreditOrderState state = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(state), state instanceof LobbyCreditOrderState.LoanProductSuccess);
        GetLoansResponse products = ((LobbyCreditOrderState.LoanProductSuccess) state).getData();
        assertEquals("77", products.getImmediateCreditProductList().get(0).getCreditProductId());
        assertEquals(Long.valueOf(40000), products.getImmediateCreditProductList().get(0).getLoanMaxAmount());
        assertEquals("Any purpose", products.getCreditProductList().get(0).getFullProductName());
    }

    /**
     * The lobby as the app opens it for a new loan while the loans SDK's loan request key is off (this test's copy of the
     * stand-in's keys), against the bank server stand-in as dana01: it lists the account's credit products, and the
     * immediate loan runs to its end with a typed amount and period; the loan for any purpose goes, by the amount typed, the
     * quick way to its end, through the income questionnaire, or to the branch.
     */
    @Test
    @Config(application = Application.class)
    public void lobbyListsTheAccountsProductsAndOneRunsToItsEnd() throws Exception {
        MockWebServer server = LoansServer.get();
        BankServer bank = BankServer.start(0);
        try {
            LoansServer.forwardTo(server, bank.getUrl());
            SessionManager.getInstance().setBankNumber("12");
            SessionManager.getInstance().setBranchNumber("600");
            SessionManager.getInstance().setAccountNumber("123456");
            JsonObject keys = JsonParser.parseString(new String(new URL(bank.getUrl() + "portalserver/mobile/CreditTribe/shinyGreenKeys.json")
                    .openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            keys.getAsJsonObject("android").addProperty("loanRequestKey", false);
            GreenStaticDataManager.INSTANCE.setMKeys(new Gson().fromJson(keys, GreenCreditStaticKeys.class));
            // The SDK's texts, as its start loads them from the bundled dictionary.
            LoansServer.loadTexts();

            Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
            new NavigatorHelper().startAction(menu, false, ActionTypeEnum.NEW_LOAN, null, null);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(CreditLobbyActivity.class.getName(), intent.getComponent().getClassName());
            CreditLobbyActivity lobby = Robolectric.buildActivity(CreditLobbyActivity.class, intent).setup().get();
            RecyclerView products = lobby.findViewById(R.id.green_credit_lobby_list);
            LoansServer.awaitOnMainThread(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
            // The account's products: immediate credit up to what is left of its ceiling, and the loan for any purpose.
            assertEquals(2, products.getAdapter().getItemCount());
            List<String> listed = texts(row(products, 0));
            listed.addAll(texts(row(products, 1)));
            assertTrue(listed.toString(), listed.contains("Immediate loan") && listed.contains("Loan for any purpose"));
            // Each product's subtitle fits it: the immediate loan's money comes at once, the other is applied for online.
            assertTrue(listed.toString(), texts(row(products, 0)).contains("Money in your account right away")
                    && texts(row(products, 1)).contains("Apply online in a few steps"));
            // No loan request's status came: its card is not shown, nor the card's approve button in it.
            assertFalse("the status card's approve button is shown with no status", lobby.findViewById(R.id.status_loan_card_loan_approve_button).isShown());
            row(products, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(lobby).getNextStartedActivity();
            assertEquals(MomentCreditFlowActivity.class.getName(), started.getComponent().getClassName());
            FragmentActivity flow = Robolectric.buildActivity(MomentCreditFlowActivity.class, started).setup().get();
            ViewPager pager = flow.findViewById(R.id.credit_pager);
            View target = step(flow, 0).requireView();
            RecyclerView purposes = target.findViewById(R.id.creditReasonList);
            // The purposes, once they replace the placeholders that stand while they load.
            LoansServer.awaitOnMainThread(() -> purposes.getAdapter() != null && purposes.getAdapter().getItemCount() > 0
                    && purposes.getAdapter().getItemViewType(0) == CreditReasonListAdapterShimmerKt.DATA_TYPE);
            row(purposes, 0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 1);
            View loan = step(flow, 1).requireView();
            assertTrue(texts(loan).toString(), texts(loan).contains("From 12 to 60 months"));
            BaseEditText amountField = loan.findViewById(R.id.loan_amount_edit_text);
            // Typed as a user types, through the fields' editables: an amount over what is left of the ceiling is refused;
            // then the amount, a period under Other, and the first payment.
            amountField.getMEditText().getText().clear();
            amountField.getMEditText().getText().append("20000");
            tap(loan, R.id.green_credit_step6_buttons_view);
            assertEquals("The maximum amount is 11,700", amountField.getError());
            assertEquals(1, pager.getCurrentItem());
            amountField.getMEditText().getText().clear();
            amountField.getMEditText().getText().append("5000");
            CreditFiveCirclesView periods = loan.findViewById(R.id.loan_amount_split_list);
            LoansServer.touchOnceDrawn(periods.findViewById(R.id.view_four_circles_5_title));
            assertEquals("the touch on Other picks the fifth period", 4, periods.getPositionSelected());
            ((BaseEditText) loan.findViewById(R.id.more_edit_text)).getMEditText().getText().append("24");
            loan.findViewById(R.id.credit_calendar_edit_text_cover).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tap(loan, R.id.green_credit_step6_buttons_view);
            // The credit-data consent, given.
            LoansServer.awaitOnMainThread(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I agree") != null);
            // It names the customer as bank.json has her: name, ID number, address and country.
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                    texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dana Levi, 123456782 Dizengoff 50/4, Tel Aviv, Israel"));
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I agree").performClick();
            // The bank's terms for 5,000 over 24 months, approved; the agreement, signed; the end.
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 2 && texts(step(flow, 2).requireView()).contains("24 months"));
            View approval = step(flow, 2).requireView();
            assertTrue(texts(approval).toString(), texts(approval).contains("24 months") && texts(approval).contains("\u200e\u20aa\u200e5,000"));
            tap(approval, R.id.green_credit_step1_buttons_view);
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 3);
            View agreement = step(flow, 3).requireView();
            LoansServer.awaitOnMainThread(() -> agreement.findViewById(R.id.agreement_pdf_shimmer).getVisibility() == View.GONE);
            tap(agreement, R.id.green_credit_step7_buttons_view);
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 4);
            View success = step(flow, 4).requireView();
            LoansServer.awaitOnMainThread(() -> texts(success).contains("24 months"));
            assertTrue(texts(success).toString(), texts(success).contains("Your loan was approved") && texts(success).contains("24 months"));

            // The loan for any purpose: a purpose chosen; an amount over the product's maximum refused, then a typed amount,
            // 24 months under Other and the first payment; the bank's terms, approved; the agreement, signed; the end.
            FragmentActivity green = anyPurpose(lobby, products);
            ViewPager steps = green.findViewById(R.id.credit_pager);
            View details = step(green, 1).requireView();
            BaseEditText typed = details.findViewById(R.id.loan_amount_edit_text);
            typed.getMEditText().getText().append("150000");
            tap(details, R.id.green_credit_step6_buttons_view);
            assertEquals("The maximum amount is 100,000", typed.getError());
            apply(details, "8000");
            // Within a quarter of the product's maximum, approved at once: the pager holds the approval's three steps: the
            // terms, the agreement and the end.
            LoansServer.awaitOnMainThread(() -> steps.getCurrentItem() == 0);
            View terms = green.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GreenCreditFlowApproval).findFirst().get().requireView();
            LoansServer.awaitOnMainThread(() -> texts(terms).toString().contains("8,000"));
            assertTrue(texts(terms).toString(), texts(terms).contains("Home renovation") && texts(terms).toString().contains("24"));
            tap(terms, R.id.green_credit_step1_buttons_view);
            LoansServer.awaitOnMainThread(() -> steps.getCurrentItem() == 1);
            View signed = green.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GreenCreditFlowLoanAgreement).findFirst().get().requireView();
            LoansServer.awaitOnMainThread(() -> signed.findViewById(R.id.agreement_pdf_shimmer).getVisibility() == View.GONE);
            tap(signed, R.id.green_credit_step7_buttons_view);
            LoansServer.awaitOnMainThread(() -> steps.getCurrentItem() == 2);
            View end = green.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GreenCreditFlowSuccess).findFirst().get().requireView();
            LoansServer.awaitOnMainThread(() -> texts(end).toString().contains("8,000"));
            assertTrue(texts(end).toString(), texts(end).toString().contains("8,000"));

            // 40,000, over a quarter of the maximum and within half of it, goes through the questionnaire of the customer's
            // income: her family status, the income cards (salaried, over three years), her credit cards and her home answered
            // by touch; the answers assessed, the loan goes to a banker at the branch, and is sent there.
            FragmentActivity asked = anyPurpose(lobby, products);
            apply(step(asked, 1).requireView(), "40000");
            LoansServer.touchOnceDrawn(shown(asked, GreenCreditFlowStatus.class, "Married"));
            LoansServer.touchOnceDrawn(shown(asked, GreenCreditFlowIncome.class, "Salaried"));
            LoansServer.touchOnceDrawn(shown(asked, GreenCreditFlowIncome.class, "Over three years"));
            LoansServer.touchOnceDrawn(shown(asked, GreenCreditFlowCreditCard.class, "A card through my bank"));
            View home = shown(asked, GreenCreditFlowHousing.class, "Do you own an apartment?").getRootView();
            for (int question : new int[] {R.id.income_button_1_layout_0, R.id.income_button_1_layout_1, R.id.income_button_1_layout_2}) {
                LoansServer.touchOnceDrawn(home.findViewById(question));
            }
            tap(home, R.id.green_credit_step3_buttons_view);
            View banker = toBanker(asked);
            assertTrue(texts(banker).toString(), texts(banker).contains("Your request was sent to the branch"));

            // 80,000, over half of the maximum, goes to the branch: the request is sent to a banker.
            FragmentActivity branch = anyPurpose(lobby, products);
            apply(step(branch, 1).requireView(), "80000");
            View sent = toBanker(branch);
            assertTrue(texts(sent).toString(), texts(sent).contains("Your request was sent to the branch"));

            // The end closed with its result (125): back in the lobby, the status card shows the account's loan request.
            tap(sent, R.id.quick_glance_step4_buttons_view);
            shadowOf(lobby).callOnActivityResult(0, shadowOf(branch).getResultCode(), null);
            View card = lobby.findViewById(R.id.green_credit_lobby_status_list);
            LoansServer.awaitOnMainThread("the status card", () -> card.isShown() && texts(card).contains("Home renovation"));
        } finally {
            server.setDispatcher(new QueueDispatcher());
            SessionManager.getInstance().setBankNumber(null);
            SessionManager.getInstance().setBranchNumber(null);
            SessionManager.getInstance().setAccountNumber(null);
            GreenStaticDataManager.INSTANCE.setMKeys(null);
            bank.stop();
        }
    }

    /** The lobby's loan for any purpose, opened from its row, with its first purpose chosen: the step of its details. */
    private static FragmentActivity anyPurpose(CreditLobbyActivity lobby, RecyclerView products) throws InterruptedException {
        row(products, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent any = shadowOf(lobby).getNextStartedActivity();
        assertEquals(GreenCreditFlowActivity.class.getName(), any.getComponent().getClassName());
        FragmentActivity green = Robolectric.buildActivity(GreenCreditFlowActivity.class, any).setup().get();
        ViewPager steps = green.findViewById(R.id.credit_pager);
        RecyclerView reasons = step(green, 0).requireView().findViewById(R.id.creditReasonList);
        LoansServer.awaitOnMainThread(() -> texts(row(reasons, 0)).contains("Home renovation"));
        row(reasons, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoansServer.awaitOnMainThread(() -> steps.getCurrentItem() == 1);
        return green;
    }

    /** The text on the flow's step of that class, once the pager shows that step with it (after the steps' delays). */
    private static View shown(FragmentActivity flow, Class<?> step, String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewPager pager = flow.findViewById(R.id.credit_pager);
        Supplier<View> view = () -> {
            Fragment shown = ((FlowsAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem());
            return step.isInstance(shown) && shown.getView() != null ? withText(shown.getView(), text) : null;
        };
        LoansServer.awaitOnMainThread(() -> view.get() != null);
        return view.get();
    }

    /** The branch's steps: "Send to your banker" and its summary, each with Continue; the end that the flow shows. */
    private static View toBanker(FragmentActivity flow) throws InterruptedException {
        tap(shown(flow, GreenCreditFlowBrunchUpload.class, "Send to your banker").getRootView(), R.id.lr_upload_buttons_view);
        tap(shown(flow, GreenCreditFlowBrunchSummery.class, "Summary before sending").getRootView(), R.id.green_credit_upload_summery_buttons);
        return shown(flow, GreenCreditFlowBranchSuccses.class, "Your request was sent to the branch").getRootView();
    }

    /** The loan's details typed: the amount, 24 months under Other and the first payment; then Continue. */
    private static void apply(View details, String amount) throws InterruptedException {
        BaseEditText typed = details.findViewById(R.id.loan_amount_edit_text);
        typed.getMEditText().getText().clear();
        typed.getMEditText().getText().append(amount);
        LoansServer.touchOnceDrawn(details.findViewById(R.id.loan_amount_split_list).findViewById(R.id.view_four_circles_5_title));
        ((BaseEditText) details.findViewById(R.id.more_edit_text)).getMEditText().getText().append("24");
        details.findViewById(R.id.credit_calendar_edit_text_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(details, R.id.green_credit_step6_buttons_view);
    }


    private static Fragment step(FragmentActivity flow, int index) {
        return flow.getSupportFragmentManager().getFragments().get(index);
    }

    /** A tap on the bar's button once the step enables it (a bar lets one tap a second through). */
    private static void tap(View screen, int bar) throws InterruptedException {
        View bottom = screen.findViewById(bar);
        View button = (bottom instanceof BottomBarView ? ((BottomBarView) bottom).getMLeftButton() : ((CreditBottomBarView) bottom).getMLeftButton()).getMProceedTV();
        LoansServer.awaitOnMainThread(() -> button.getVisibility() == View.VISIBLE && button.isEnabled());
        button.performClick();
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row, the list laid out at a phone's width and tall enough for all its rows. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(position);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
