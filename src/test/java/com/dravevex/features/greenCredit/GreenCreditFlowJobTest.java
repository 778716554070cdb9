package com.dravevex.features.greenCredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.dravevex.LoansServer;
import com.dravevex.R;
import com.dravevex.base.adapter.FlowsAdapter;
import com.dravevex.features.greenCredit.model.GreenCreditPopulate;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowApproval;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoan;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoanAgreement;
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowSuccess;
import com.dravevex.features.greenCredit.viewModels.CreditOrderState;
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowLoanTargetVM;
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowLoanVM;
import com.google.gson.Gson;
import com.ralraro.network.general.GeneralAccountsNetworkManager;
import com.ralraro.network.loan.GreenCreditNetworkManager;
import com.ralraro.network.loan.GreenCreditNetworkManagerRest;
import com.ralraro.network.request.LoanRequestNetworkManagerRest;
import com.ralraro.response.loan.PutLoanRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.BankServer;

/**
 * The multi-channel loan request: its first step asks (side by side) for the account's balance and
 * which generation of the loan service the bank runs, then opens the request for the chosen product; the
 * offer id the bank gives is kept for the next steps.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenCreditFlowJobTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
        }
        GreenCreditNetworkManager.INSTANCE.setUseNDL(false);
    }

    @Test
    public void requestIsOpenedForTheChosenProductAndItsOfferIdKept() throws Exception {
        server = LoansServer.get();
        GreenCreditNetworkManagerRest.INSTANCE.createController();
        LoanRequestNetworkManagerRest.INSTANCE.createController();
        GeneralAccountsNetworkManager.INSTANCE.createController();
        List<String> paths = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(request.getMethod() + " " + path);
                if (path.contains("modernization-version-toggle")) {
                    return new MockResponse().setBody("{\"newVersionSwitch\":false}");
                }
                if (path.contains("balanceAndCreditLimit")) {
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setBody("{\"creditOfferId\":\"CO-17\",\"possibleMaxLoanAmount\":90000,"
                        + "\"loanMinPeriod\":12}");
            }
        });
        GreenCreditPopulate populate = new GreenCreditPopulate();
        populate.setMCreditGroupCode("146");
        populate.setMCreditProductId("12");
        MutableLiveData<GreenCreditPopulate> data = new MutableLiveData<>(populate);

        GreenCreditFlowLoanTargetVM vm = new GreenCreditFlowLoanTargetVM();
        vm.load(data);
        LoansServer.awaitOnMainThread(() -> vm.getMLiveData().getValue() instanceof CreditOrderState.InitLoanRequestSuccess
                && paths.size() == 3);

        assertTrue(String.valueOf(vm.getMLiveData().getValue()),
                vm.getMLiveData().getValue() instanceof CreditOrderState.InitLoanRequestSuccess);
        assertEquals("CO-17", populate.getMCreditOfferId());
        assertEquals(Integer.valueOf(90000), populate.getMLoanRequestInit().getPossibleMaxLoanAmount());
        assertTrue(paths.toString(), paths.stream().anyMatch(p ->
                p.startsWith("POST /ServerServices/credit-and-mortgage/v3/loans?action=create&creditProductId=12")));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("creditProductGroupCode=146")));
    }

    /** Over WSO2, the customer's own phone number, which the bank gives without a prefix, is offered as it is. */
    @Test
    public void wso2RequestOffersAPhoneWithoutPrefixAsItIs() throws Exception {
        server = LoansServer.get();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"id\":\"CO-5\","
                + "\"loanOptions\":{\"loanPurposeCode\":[{\"code\":3,\"desc\":\"Car\"}]}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"localPhoneInfo\":[{\"phoneNumber\":\"0521234567\"}]}}"));
        SessionManager.getInstance().setBankNumber("12");
        SessionManager.getInstance().setBranchNumber("345");
        SessionManager.getInstance().setAccountNumber("678901");
        GreenCreditNetworkManager.INSTANCE.setUseNDL(true);

        TestObserver<PutLoanRequest> observer = GreenCreditNetworkManager.INSTANCE
                .initLoanRequest("create", "12", "multiChannelLoans", null).test();
        LoansServer.awaitOnMainThread(() -> observer.valueCount() + observer.errorCount() > 0);

        observer.assertNoErrors();
        observer.assertValueCount(1);
        assertEquals("0521234567", observer.values().get(0).getPhoneNumbers().get(0).getPhoneNumberIncludePrefix());
    }

    /** A period typed under Other that is too long for a number is refused as over the longest period. */
    @Test
    public void otherPeriodTooLongForANumberIsRefusedAsOverTheMaximum() throws Exception {
        server = LoansServer.get();
        GreenCreditPopulate populate = new GreenCreditPopulate();
        populate.setMLoanRequestInit(new Gson().fromJson("{\"possibleMinLoanAmount\":1000,\"possibleMaxLoanAmount\":90000,"
                + "\"loanMinPeriod\":12,\"loanMaxPeriod\":60}", PutLoanRequest.class));
        int error = new GreenCreditFlowLoanVM().isConditionSatisfied(new MutableLiveData<>(populate), 5000, "10.07.24",
                false, true, "99999999999");
        assertEquals(GreenCreditFlowLoan.ConditionError.EIGHT.getConditionNumber(), error);
    }

    /**
     * Immediate credit as the Menu opens it (the approved loan's flow), against the bank server stand-in as
     * dana01: the loan request in progress is shown with its terms, its agreement loads, and its approval ends
     * on the success step with the loan, which the bank then lists among the account's loans.
     */
    @Test
    @Config(application = Application.class)
    public void menusImmediateCreditExecutesTheApprovedLoan() throws Exception {
        server = LoansServer.get();
        BankServer bank = BankServer.start(0);
        try {
            String cookie = LoansServer.forwardTo(server, bank.getUrl());
            Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
            new NavigatorHelper().startAction(menu, false, ActionTypeEnum.EXECUTING_LOAN, null, null);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(GreenCreditFlowActivity.class.getName(), intent.getComponent().getClassName());
            FragmentActivity flow = Robolectric.buildActivity(GreenCreditFlowActivity.class, intent).setup().get();
            ViewPager pager = flow.findViewById(R.id.credit_pager);

            Fragment approval = step(flow, GreenCreditFlowApproval.class);
            LoansServer.awaitOnMainThread(() -> text(approval, R.id.loan_amount).contains("40,000"));
            assertTrue(text(approval, R.id.loan_amount), text(approval, R.id.loan_amount).contains("40,000"));
            assertEquals("Home renovation", text(approval, R.id.loan_target));
            assertTrue(text(approval, R.id.loan_return), text(approval, R.id.loan_return).contains("36"));
            next(approval, R.id.green_credit_step1_buttons_view);
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 1);
            assertEquals(1, pager.getCurrentItem());

            Fragment agreement = step(flow, GreenCreditFlowLoanAgreement.class);
            LoansServer.awaitOnMainThread(() -> agreement.requireView().findViewById(R.id.agreement_pdf_shimmer).getVisibility() == View.GONE);
            next(agreement, R.id.green_credit_step7_buttons_view);
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 2);
            Fragment success = step(flow, GreenCreditFlowSuccess.class);
            LoansServer.awaitOnMainThread(() -> text(success, R.id.green_credit_loan_title).contains("40,000"));
            assertTrue(text(success, R.id.green_credit_loan_title), text(success, R.id.green_credit_loan_title).contains("40,000"));

            // The bank made the loan: the account lists it, and the request is no longer in progress.
            String loans = LoansServer.fetch(bank.getUrl() + "ServerServices/credit-and-mortgage/v3/loans", cookie);
            assertTrue(loans, loans.contains("Home renovation loan"));
            assertEquals("", LoansServer.fetch(bank.getUrl() + "ServerServices/credit-and-mortgage/v3/loans?view=multiChannelLoansStatus", cookie));
            assertEquals("", LoansServer.fetch(bank.getUrl() + "ServerServices/bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests", cookie));
        } finally {
            bank.stop();
        }
    }

    /** A step added to the flow's pager at a place is the pager's page there. */
    @Test
    @Config(application = Application.class)
    public void stepAddedToTheFlowsPagerIsItsPage() throws Exception {
        server = LoansServer.get();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowsAdapter<GreenCreditPopulate> pages = new FlowsAdapter<>(host.getSupportFragmentManager());
        GreenCreditFlowSuccess success = new GreenCreditFlowSuccess();
        pages.addFragment(success, 0);
        assertEquals(1, pages.getCount());
        assertSame(success, pages.getItem(0));
    }

    /**
     * On the immediate credit's success step, an agreement whose download is cut off on the network leaves the
     * agreement's button to be tapped again.
     */
    @Test
    @Config(application = Application.class)
    public void agreementCutOffOnTheNetworkCanBeAskedForAgain() throws Exception {
        server = LoansServer.get();
        BankServer bank = BankServer.start(0);
        try {
            LoansServer.forwardTo(server, bank.getUrl());
            Dispatcher toBank = server.getDispatcher();
            Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
            new NavigatorHelper().startAction(menu, false, ActionTypeEnum.EXECUTING_LOAN, null, null);
            FragmentActivity flow = Robolectric.buildActivity(GreenCreditFlowActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
            ViewPager pager = flow.findViewById(R.id.credit_pager);
            Fragment approval = step(flow, GreenCreditFlowApproval.class);
            LoansServer.awaitOnMainThread(() -> text(approval, R.id.loan_amount).contains("40,000"));
            next(approval, R.id.green_credit_step1_buttons_view);
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 1);
            Fragment agreement = step(flow, GreenCreditFlowLoanAgreement.class);
            LoansServer.awaitOnMainThread(() -> agreement.requireView().findViewById(R.id.agreement_pdf_shimmer).getVisibility() == View.GONE);
            next(agreement, R.id.green_credit_step7_buttons_view);
            LoansServer.awaitOnMainThread(() -> pager.getCurrentItem() == 2);
            Fragment success = step(flow, GreenCreditFlowSuccess.class);
            LoansServer.awaitOnMainThread(() -> text(success, R.id.green_credit_loan_title).contains("40,000"));
            List<String> cutOff = new CopyOnWriteArrayList<>();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    if (!request.getPath().contains("data=true")) return toBank.dispatch(request);
                    cutOff.add(request.getPath());
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
            });

            View pdf = success.requireView().findViewById(R.id.pdf_button_layout);
            pdf.performClick();
            assertFalse(pdf.isEnabled());
            LoansServer.awaitOnMainThread(() -> !cutOff.isEmpty() && pdf.isEnabled());
            assertTrue(cutOff.toString(), !cutOff.isEmpty() && pdf.isEnabled());
        } finally {
            bank.stop();
        }
    }

    private static Fragment step(FragmentActivity flow, Class<? extends Fragment> type) {
        for (Fragment fragment : flow.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + flow.getSupportFragmentManager().getFragments());
    }

    private static String text(Fragment step, int id) {
        return ((TextView) step.requireView().findViewById(id)).getText().toString();
    }

    private static void next(Fragment step, int bar) {
        ((BottomBarView) step.requireView().findViewById(bar)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
    }
}
