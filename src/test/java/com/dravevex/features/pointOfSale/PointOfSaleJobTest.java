package com.dravevex.features.pointOfSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.base.ca.core.ui.CaOtpDialog;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.sideMenu.WorldEmptyStateActivity;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesWorldFragmentTest;
import com.google.android.material.tabs.TabLayout;
import org.robolectric.android.controller.ActivityController;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.base.SharedViewModel;
import com.branotec.bl.features.worlds.loansworld.LoansWorldFragment;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.bl.model.deeplink.DeepLinkData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.model.AllAccounts;
import com.dravevex.R;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.dravevex.base.view.CreditBottomBarView;
import com.dravevex.features.loanStatus.LoanStatusActivity;
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowAgreementFragment;
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowCalculatorFragment;
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowDetailsFragment;
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowLegalFragment;
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowSuccessFragment;
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowSummeryFragment;
import com.renletix.hapoalim.managers.deeplink.IntentForwardingActivity;
import stubserver.BankServer;
import stubserver.LoginPartRoutes;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.QueueDispatcher;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.dravevex.LoansServer;
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager;
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate;
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowAgreementVM;
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowDetailsVM;
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager;
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2;
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The point-of-sale (supplier) loan: on the agreement step the customer's approval submits the
 * calculated offer (by the id the calculator got) and the bank's answer is kept for the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class PointOfSaleJobTest {

    @Test
    public void approvedOfferIsSubmittedByItsIdAndTheAnswerKept() throws Exception {
        MockWebServer server = LoansServer.get();
        PointOfSaleNetworkManager.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"id\":\"OF-3\",\"creditOfferState\":\"SUBMITTED\"},"
                + "\"messages\":{\"global\":{}}}"));
        ResponseProtocol<POSCalcResponseModelWSO2> calc = new ResponseProtocol<>();
        calc.data = new Gson().fromJson("{\"id\":\"OF-3\"}", POSCalcResponseModelWSO2.class);
        PointOfSalePopulate populate = new PointOfSalePopulate();
        populate.setMCalcResponseModelWSO2(calc);
        populate.setMClickedApprove(true);
        MutableLiveData<PointOfSalePopulate> data = new MutableLiveData<>(populate);
        List<PointOfSaleOrderState> states = new CopyOnWriteArrayList<>();
        PointOfSaleFlowAgreementVM vm = new PointOfSaleFlowAgreementVM();
        vm.getMPublisher().subscribe(states::add);

        vm.onSubmitRequest(data);
        LoansServer.awaitOnMainThread(() -> !states.isEmpty());

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertEquals("PATCH", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith(
                "/ServerServices/bnhp-api/immediate-loan/v11/credit-offer/v1/credit-offer/requests"));
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertTrue(body.toString(), body.toString().contains("OF-3"));
        assertTrue(states.toString(), states.get(0) instanceof PointOfSaleOrderState.SaveLoanRequestSuccess);
        assertSame(((PointOfSaleOrderState.SaveLoanRequestSuccess) states.get(0)).getData(), populate.getMSubmitResponseModelWSO2());
        assertEquals("SUBMITTED", populate.getMSubmitResponseModelWSO2().data.getCreditOfferState());
    }

    /**
     * A car store's link whose licence number is written with dashes still starts the request, with the car's details.
     */
    @Test
    public void aCarLinkWithADashedLicenceNumberStartsTheRequest() throws Exception {
        MockWebServer server = LoansServer.get();
        PointOfSaleNetworkManager.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"data\":{},\"messages\":{\"global\":{}}}"));
        PointOfSaleDataManager.INSTANCE.getPosDeepLinkParams().put("pcb", "Toyota");
        PointOfSaleDataManager.INSTANCE.getPosDeepLinkParams().put("pcl", "12-345-67");
        PointOfSalePopulate populate = new PointOfSalePopulate();
        populate.setProposalSuppliersResponse(new Gson().fromJson("{\"proposalList\":[{\"creditOfferBundleSource\":\"PUBLIC_CAR\"}]}",
                CreditProposalSuppliersResponseModelWSO2.class));
        try {
            new PointOfSaleFlowDetailsVM().callOnStart(new MutableLiveData<>(populate));

            RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
            while (request != null && !request.getPath().contains("/credit-offer/requests-sec")) {
                request = server.takeRequest(60, TimeUnit.SECONDS);
            }
            assertNotNull("the start request was not sent", request);
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("\"providerCarBrand\":\"Toyota\""));
        } finally {
            PointOfSaleDataManager.INSTANCE.getPosDeepLinkParams().remove("pcb");
            PointOfSaleDataManager.INSTANCE.getPosDeepLinkParams().remove("pcl");
        }
    }

    /**
     * The store's link as the app receives it, opened while dana01 is logged in, against the bank server stand-in: the
     * account picker (her savings account, which has the store's offer), the intro, the purchase's details after the
     * code step (a wrong code refused with its message, then the code sent to her phone), the calculator (a payment day
     * and 24 months), the legal step, the summary with the amount and dates, the agreement kept for later, then completed
     * from the loan status with the first payment chosen.
     */
    @Test
    public void storeLinkRunsThroughTheCodeStepToTheLoansEnd() throws Exception {
        AppStatics.load();
        MockWebServer server = LoansServer.get();
        BankServer bank = BankServer.start(0);
        try {
            String cookie = LoansServer.forwardTo(server, bank.getUrl());
            SessionManager session = SessionManager.getInstance();
            session.setAccountsList(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                    LoansServer.fetch(bank.getUrl() + "ServerServices/general/accounts", cookie), AllAccounts[].class))));
            session.setBankNumber("12");
            session.setBranchNumber("600");
            session.setAccountNumber("123456");
            session.setCaCookie(Cookie.parse(HttpUrl.get(bank.getUrl()), cookie));
            session.setIsLoggedIn(true);
            LoansServer.loadTexts();

            // The link, as the phone hands it to the app; the home routes the link's number it keeps.
            IntentForwardingActivity link = Robolectric.buildActivity(IntentForwardingActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://static.lender.example/account/loans/offerbundlesource?obSrc=ELECTRA&pAmt=6400&dlAmt=6400&pNum=7001&ordNum=ORD-3390"))).setup().get();
            assertTrue(link.isFinishing());
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            new DeeplinkRouter(home).routingTo(String.valueOf(DeepLinkData.Companion.getMDeepLinkNum()), null, new AllFeaturesSharedVM(), home.getLifecycle(), true);
            DeepLinkData.Companion.setMDeepLinkNum(-1);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("the link opens the account picker", started);

            // The account picker: her savings account, then Continue.
            PointOfSaleAccountPickerActivity picker = Robolectric.buildActivity(PointOfSaleAccountPickerActivity.class, started).setup().get();
            RecyclerView list = picker.findViewById(R.id.pos_account_picker_list);
            LoansServer.awaitOnMainThread("her two accounts in the picker", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            LoansServer.touchOnceDrawn(withText(list, "600-654321"));
            assertEquals("654321", PointOfSaleDataManager.INSTANCE.getAccountNumber());
            tap(picker.getWindow().getDecorView(), R.id.pos_buttons_view);
            PointOfSaleIntroActivity intro = Robolectric.buildActivity(PointOfSaleIntroActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
            LoansServer.awaitOnMainThread("the intro", () -> intro.findViewById(R.id.pos_intro_layout).getVisibility() == View.VISIBLE);
            assertTrue(texts(intro.getWindow().getDecorView()).toString(), texts(intro.getWindow().getDecorView()).toString().contains("Electra Home Appliances"));
            tap(intro.getWindow().getDecorView(), R.id.pos_buttons_view);
            FragmentActivity flow = Robolectric.buildActivity(PointOfSaleFlowActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();

            // The code step: a wrong code is refused with its message; the code sent to her phone passes.
            LoansServer.awaitOnMainThread("the code step and its code", () -> codeStep(flow) != null && LoginPartRoutes.lastCodeSentTo("dana01") != null);
            String sent = LoginPartRoutes.lastCodeSentTo("dana01");
            key(codeStep(flow), sent.equals("00000") ? "11111" : "00000");
            TextView refusal = codeStep(flow).findViewById(com.branotec.base.R.id.caWarningText);
            LoansServer.awaitOnMainThread("the wrong code's refusal", () -> refusal.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, refusal.getVisibility());
            assertEquals("The code is wrong. Please check it and try again", refusal.getText().toString());
            key(codeStep(flow), sent);

            // The purchase's details: the store and the amount; Continue.
            View details = shown(flow, PointOfSaleFlowDetailsFragment.class, "Electra Home Appliances");
            assertTrue(texts(details).toString(), texts(details).toString().contains("6,400"));
            tap(details, R.id.suggests_cell_buttons_view);

            // The calculator: payments on the 10th, over 24 months; the bank's monthly payment; Continue.
            View calculator = shown(flow, PointOfSaleFlowCalculatorFragment.class, "24");
            LoansServer.touchOnceDrawn(withText(calculator.findViewById(R.id.pos_calculator_payment_list), "10"));
            // The first payment postponed: a touch on the grace dialog's date opens the list of dates, and the last one
            // offered, more than five months ahead, is taken; the grace dialog closed.
            LoansServer.touchOnceDrawn(calculator.findViewById(R.id.pos_postponed_payment));
            android.app.Dialog grace = ShadowDialog.getLatestDialog();
            LoansServer.touchOnceDrawn(grace.findViewById(R.id.grace_dialog_date));
            assertTrue("the date opens the list of dates", ShadowDialog.getLatestDialog() != grace && ShadowDialog.getLatestDialog().isShowing());
            RecyclerView dates = ShadowDialog.getLatestDialog().findViewById(R.id.date_list_recycler);
            LoansServer.awaitOnMainThread("the list of dates", () -> dates.getChildCount() > 0 && dates.getChildCount() == dates.getAdapter().getItemCount());
            TextView postponed = dates.getChildAt(dates.getChildCount() - 1).findViewById(R.id.grace_title_item);
            String later = postponed.getText().toString();
            LoansServer.touchOnceDrawn(postponed);
            LoansServer.touchOnceDrawn(grace.findViewById(com.branotec.utils.R.id.general_dialog_layout_close_btn));
            LoansServer.touchOnceDrawn(withText(calculator.findViewById(R.id.pos_calculator_period_split_list), "24"));
            String firstPayment = ((TextView) calculator.findViewById(R.id.pos_calculator_first_payment_date)).getText().toString();
            assertTrue(later + " taken, five months ahead", firstPayment.equals(later)
                    && LocalDate.parse(later, DateTimeFormatter.ofPattern("dd.MM.yy")).isAfter(LocalDate.now().plusMonths(5)));
            tap(calculator, R.id.pos_calculator_buttons_view);

            // The legal step, approved; the summary: the amount, 24 payments, the first payment on the day shown and the last
            // 23 months later.
            tap(shown(flow, PointOfSaleFlowLegalFragment.class, "Approve"), R.id.pos_legal_buttons_view);
            View summary = shown(flow, PointOfSaleFlowSummeryFragment.class, "24 months");
            String summaryTexts = texts(summary).toString();
            DateTimeFormatter dots = DateTimeFormatter.ofPattern("dd.MM.yy");
            assertTrue(summaryTexts, summaryTexts.contains("6,400") && summaryTexts.contains(firstPayment)
                    && summaryTexts.contains(LocalDate.parse(firstPayment, dots).plusMonths(23).format(dots)));
            tap(summary, R.id.pos_summery_buttons_view);

            // The agreement kept for later: its "Not now", then Save; the request waits, with no loan made and nothing credited.
            String before = loansAndBalance(bank.getUrl(), cookie);
            View agreement = shown(flow, PointOfSaleFlowAgreementFragment.class, "Not now");
            ((CreditBottomBarView) agreement.findViewById(R.id.pos_agreement_buttons_view)).getMRightButton().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(com.branotec.utils.R.id.error_left_positive_button).performClick();
            LoansServer.awaitOnMainThread("the flow closing", flow::isFinishing);
            assertTrue(before, before.equals(loansAndBalance(bank.getUrl(), cookie))
                    && LoansServer.fetch(bank.getUrl() + "ServerServices/credit-and-mortgage/v3/loans?view=multiChannelLoansStatus&accountId=12-600-654321", cookie).contains("\"requestedLoanAmount\":\"6400\""));

            // The loan status that Save opens: the request's "Complete the loan", the code step, its summary and agreement
            // signed; the summary and the loan made (its next payment in the Loans world) keep the first payment chosen.
            FragmentActivity status = Robolectric.buildActivity(LoanStatusActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();
            LoansServer.awaitOnMainThread("the saved request's 6,400 in the loan status", () -> withText(status.getWindow().getDecorView(), "6,400") != null);
            String stepped = LoginPartRoutes.lastCodeSentTo("dana01");
            tap(status.getWindow().getDecorView(), R.id.status_loan_approve_button);
            FragmentActivity completing = Robolectric.buildActivity(PointOfSaleFlowActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
            LoansServer.awaitOnMainThread("the completion's code step and a new code", () -> codeStep(completing) != null
                    && LoginPartRoutes.lastCodeSentTo("dana01") != null && !LoginPartRoutes.lastCodeSentTo("dana01").equals(stepped));
            key(codeStep(completing), LoginPartRoutes.lastCodeSentTo("dana01"));
            View completed = shown(completing, PointOfSaleFlowSummeryFragment.class, "6,400");
            String completedTexts = texts(completed).toString();
            tap(completed, R.id.pos_summery_buttons_view);
            tap(shown(completing, PointOfSaleFlowAgreementFragment.class, ""), R.id.pos_agreement_buttons_view);
            shown(completing, PointOfSaleFlowSuccessFragment.class, "6,400");
            String next = "\"nextPaymentDate\":\"" + LocalDate.parse(firstPayment, dots).format(DateTimeFormatter.BASIC_ISO_DATE) + "\"";
            String after = loansAndBalance(bank.getUrl(), cookie);
            assertTrue(completedTexts + " " + after, completedTexts.contains(firstPayment) && after.contains(next));
        } finally {
            server.setDispatcher(new QueueDispatcher());
            SessionManager.getInstance().setIsLoggedIn(false);
            SessionManager.getInstance().setBankNumber(null);
            SessionManager.getInstance().setBranchNumber(null);
            SessionManager.getInstance().setCaCookie(null);
            AppStatics.clear();
            bank.stop();
        }
    }

    /**
     * From the start as dana01: her savings account, picked in the home's list of accounts from the Menu tab while her
     * current account's Loans world was open, has the Loans tab (its Loans world) for the
     * store's loan request it holds ("Purchase at a store"); the request's "Complete the loan" opens the store loan's
     * summary after the code step, then its agreement, signed, and the end with the request's amount. Then, at a phone's
     * size, bank links to the worlds that the savings account doesn't hold open their empty screens, whose last lines show
     * whole once scrolled to.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStoreRequestIsCompletedFromTheSavingsAccountsLoansTab() throws Exception {
        BankServer.shared().reset();
        MockWebServer server = LoansServer.get();
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            // The SDK's requests are forwarded before the home asks for anything.
            String cookie = LoansServer.forwardTo(server, BankServer.shared().getUrl());
            LoansServer.loadTexts();
            String balance = LoansServer.fetch(BankServer.shared().getUrl() + BALANCE, cookie);
            ActivityContainer home = controller.setup().get();
            // From her current account's Loans world, the Menu tab; there the account's name on top opens the list of her
            // accounts, and her savings account is picked; once its worlds have come, back to My account.
            TabLayout current = home.findViewById(com.branotec.bl.R.id.my_account_tab_layout);
            LoansServer.awaitOnMainThread("the current account's Loans tab", () -> AllBalancesWorldFragmentTest.tab(current, "Loans") != null);
            LoansServer.touchOnceDrawn(AllBalancesWorldFragmentTest.tab(current, "Loans").view);
            ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(com.branotec.bl.R.id.mainBottomNav)).getChildAt(0);
            LoansServer.touch(bar.getChildAt(0));
            ViewGroup accounts = home.findViewById(com.branotec.bl.R.id.drop_down_view);
            LoansServer.touch(accounts.getChildAt(0));
            LoansServer.awaitOnMainThread("600-654321 in the list of her accounts", () -> withText(accounts, "600-654321") != null);
            LoansServer.touchOnceDrawn(withText(accounts, "600-654321"));
            SharedViewModel shared = new ViewModelProvider(home).get(SharedViewModel.class);
            LoansServer.awaitOnMainThread("600-654321 picked and its worlds", () -> "654321".equals(SessionManager.getInstance().getAccountNumber())
                    && shared.getMReplaceAccount().getValue() != null);
            LoansServer.touch(bar.getChildAt(bar.getChildCount() - 1));
            // Its Loans tab: the Loans world, with the request and its Complete the loan.
            TabLayout worlds = home.findViewById(com.branotec.bl.R.id.my_account_tab_layout);
            LoansServer.awaitOnMainThread("the Loans tab's request with its Complete the loan", () -> {
                TabLayout.Tab loans = AllBalancesWorldFragmentTest.tab(worlds, "Loans");
                // A finger's touch, once the tabs are drawn: a tab touched before the pager of the account's worlds is laid
                // out leaves its page unresumed.
                if (loans != null && !loans.isSelected()) LoansServer.touchOnceDrawn(loans.view);
                View complete = home.findViewById(com.branotec.bl.R.id.loan_card_deferral_loan_execute);
                return loans != null && complete != null && complete.isShown() && withText(home.getWindow().getDecorView(), "Purchase at a store") != null;
            });
            assertTrue("the Loans tab shows the Loans world", home.getSupportFragmentManager().findFragmentById(com.branotec.bl.R.id.fragment_container)
                    .getChildFragmentManager().getFragments().stream().anyMatch(page -> page instanceof LoansWorldFragment && page.isResumed()));
            String before = LoginPartRoutes.lastCodeSentTo("dana01");
            LoansServer.touch(home.findViewById(com.branotec.bl.R.id.loan_card_deferral_loan_execute));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("Complete the loan opens the store loan", started);
            FragmentActivity flow = Robolectric.buildActivity(PointOfSaleFlowActivity.class, started).setup().get();

            // The code step: the code sent to her phone.
            LoansServer.awaitOnMainThread("the code step and a new code", () -> codeStep(flow) != null && LoginPartRoutes.lastCodeSentTo("dana01") != null
                    && !LoginPartRoutes.lastCodeSentTo("dana01").equals(before));
            key(codeStep(flow), LoginPartRoutes.lastCodeSentTo("dana01"));

            // The summary of the request's 8,500, the agreement signed, and the end.
            tap(shown(flow, PointOfSaleFlowSummeryFragment.class, "8,500"), R.id.pos_summery_buttons_view);
            tap(shown(flow, PointOfSaleFlowAgreementFragment.class, ""), R.id.pos_agreement_buttons_view);
            View end = shown(flow, PointOfSaleFlowSuccessFragment.class, "8,500");
            assertTrue(texts(end).toString(), texts(end).toString().contains("Payment to Electra Home Appliances"));
            assertEquals("the store is paid, the account's balance stays", balance, LoansServer.fetch(BankServer.shared().getUrl() + BALANCE, cookie));

            // Bank links to the worlds that the savings account doesn't hold open their empty screens, whose second
            // offer's button starts its action: the bank site's page (approved in its dialog), a new deposit, the store.
            String[][] links = {{"50", "Order a prepaid card", "/up-card-order.html"}, {"60", "Request a mortgage", "/loans-and-mortgage.html"},
                    {"70", "Open a deposit", "NewDepositLobbyActivity"}, {"90", "Take a quick look", "id=com.renletix.hmarket"}};
            for (String[] world : links) {
                Robolectric.buildActivity(IntentForwardingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hapoalimBankait://account?activityType=" + world[0]))).setup();
                controller.pause().resume();
                WorldEmptyStateActivity empty = Robolectric.buildActivity(WorldEmptyStateActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
                View button = withText(empty.findViewById(com.branotec.bl.R.id.world_empty_state_button2), world[1]);
                assertNotNull(texts(empty.getWindow().getDecorView()).toString(), button);
                // Its last line (the link where it has one, else the second button) shows whole once scrolled to, as a finger does.
                View link = empty.findViewById(com.branotec.bl.R.id.world_empty_text_link), last = link.isShown() ? link : empty.findViewById(com.branotec.bl.R.id.world_empty_state_button2);
                last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                Rect whole = new Rect();
                boolean shown = last.getGlobalVisibleRect(whole);
                assertTrue(world[0] + "'s last line shows " + whole + " of its " + last.getHeight() + " px", shown && whole.height() == last.getHeight());
                // The screens started so far are left aside: the button's action is the next one.
                while (shadowOf(home).getNextStartedActivity() != null) { }
                LoansServer.touchOnceDrawn(button);
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(com.branotec.bl.R.id.dialog_with_lottie_blue_buttons_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
                }
                Intent opened = shadowOf(empty).getNextStartedActivity();
                assertTrue(world[1] + " opens " + world[2], opened != null && opened.toUri(0).contains(world[2]));
            }
        } finally {
            controller.destroy();
            server.setDispatcher(new QueueDispatcher());
            SessionManager.getInstance().setIsLoggedIn(false);
            SessionManager.getInstance().setBankNumber(null);
            SessionManager.getInstance().setBranchNumber(null);
            SessionManager.getInstance().setCaCookie(null);
            AppStatics.clear();
        }
    }

    private static final String BALANCE = "ServerServices/general/accounts/selectedAccount/totalBalances?accountId=12-600-654321";

    /** The savings account's loans and balance, as the stand-in gives them. */
    private static String loansAndBalance(String bankUrl, String cookie) throws java.io.IOException {
        return LoansServer.fetch(bankUrl + "ServerServices/credit-and-mortgage/v3/loans?accountId=12-600-654321", cookie) + LoansServer.fetch(bankUrl + BALANCE, cookie);
    }

    /** The code step's view in the flow's code dialog, or null while none shows. */
    private static View codeStep(FragmentActivity flow) {
        for (Fragment dialog : flow.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof CaOtpDialog && dialog.isAdded()) {
                for (Fragment shown : dialog.getChildFragmentManager().getFragments()) {
                    if (shown.getView() != null) return shown.getView();
                }
            }
        }
        return null;
    }

    /** The code keyed into the step's five boxes, one digit a box, as the keyboard types them. */
    private static void key(View otp, String code) throws InterruptedException {
        int[] boxes = {com.branotec.base.R.id.caOtpPinEd1, com.branotec.base.R.id.caOtpPinEd2, com.branotec.base.R.id.caOtpPinEd3,
                com.branotec.base.R.id.caOtpPinEd4, com.branotec.base.R.id.caOtpPinEd5};
        // The step gives the first box the keyboard's focus once the code is sent (or a moment after a refusal).
        View first = otp.findViewById(boxes[0]);
        for (long end = System.currentTimeMillis() + 60_000; !first.isFocused() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        assertTrue("the first box has the focus", first.isFocused());
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) otp.findViewById(boxes[i])).getText().append(code.substring(i, i + 1));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The flow's step of that class once it shows the text (after the steps' delays). */
    private static View shown(FragmentActivity flow, Class<?> step, String text) throws InterruptedException {
        Supplier<View> view = () -> {
            for (Fragment shown : flow.getSupportFragmentManager().getFragments()) {
                if (step.isInstance(shown) && shown.isVisible() && shown.getView() != null && withText(shown.getView(), text) != null) return shown.getView();
            }
            return null;
        };
        LoansServer.awaitOnMainThread(step.getSimpleName() + " showing " + text, () -> view.get() != null);
        return view.get();
    }

    /** A tap on the bar's button once the step enables it. */
    private static void tap(View screen, int bar) throws InterruptedException {
        View bottom = screen.findViewById(bar);
        View button = (bottom instanceof BottomBarView ? ((BottomBarView) bottom).getMLeftButton() : ((CreditBottomBarView) bottom).getMLeftButton()).getMProceedTV();
        LoansServer.awaitOnMainThread("the bar's button enabled", () -> button.getVisibility() == View.VISIBLE && button.isEnabled());
        button.performClick();
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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
