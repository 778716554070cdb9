package com.dravevex.features.loanRepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.dravevex.LoansSDK;
import com.dravevex.LoansServer;
import com.dravevex.R;
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowDisplayLoansFragment;
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowPartialTypeFragment;
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowSelectionFragment;
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate;
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentActivityVM;
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowDetailsVM;
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState;
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest;
import com.ralraro.network.request.LoanRequestNetworkManagerRest;
import com.ralraro.requests.repayment.PayOffInitiationBody;
import com.ralraro.response.repayment.LoanData;
import com.ralraro.response.repayment.LoansRepaymentLoansResponse;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.BankServer;

/**
 * Early loan repayment: the flow's view model asks which generation of the service the bank runs
 * (the coexistence switch) and, on the new one, lists the customer's loans for the display step.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRepaymentJobTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Test
    public void customersLoansAreListedAfterTheCoexistenceCheck() throws Exception {
        MockWebServer server = LoansServer.get();
        LoanRequestNetworkManagerRest.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"newVersionSwitch\":true}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"computedLoansAndGuaranteesSum\":"
                + "{\"israeliCurrencyDataValidityDate\":\"2024-07-01\",\"netoIsraeliCurrencyLoansBalanceTotalAmount\":12500.5},"
                + "\"loansAndGuarantees\":[{\"creditTypeDescription\":\"Car loan\",\"loanTypeCode\":{\"code\":144,\"subCode\":2},"
                + "\"loanSN\":\"88\",\"creditAccountType\":\"3\",\"currencyCode\":{\"code\":1},\"principalAmount\":\"20000\","
                + "\"loanBalanceAmount\":12500.5,\"nextPaymentAmount\":410.0,\"nextPaymentDate\":\"2024-07-10\","
                + "\"interestRate\":3.5,\"interestTypeDescription\":\"Prime\"}]}}"));
        List<LoanRepaymentOrderState> states = new CopyOnWriteArrayList<>();
        LoanRepaymentActivityVM vm = new LoanRepaymentActivityVM();
        vm.getMPublisher().subscribe(states::add);

        vm.load();
        LoansServer.awaitOnMainThread(() -> !states.isEmpty());

        RecordedRequest coexistence = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        RecordedRequest loans = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertTrue(coexistence.getPath(), coexistence.getPath().contains("148"));
        assertTrue(loans.getPath(), loans.getPath().startsWith(
                "/ServerServices/bnhp-api/customer-credit-position/loan-debt/v1.0.3/total-debt/computed-loans-and-guarantees"));
        assertTrue(states.toString(), states.get(0) instanceof LoanRepaymentOrderState.LoansSuccess);
        LoansRepaymentLoansResponse list = ((LoanRepaymentOrderState.LoansSuccess) states.get(0)).getData();
        assertEquals(1, list.getData().size());
        LoanData loan = list.getData().get(0);
        assertEquals("12500.5", loan.getDebtAmount());
        assertEquals("20240710", loan.getNextPaymentDate());
    }

    /**
     * On the older generation of the service, a loans request that the bank answers with an error (a reply
     * of severity E, then a server error) shows the general error instead of leaving the flow waiting.
     */
    @Test
    public void failedLoansRequestShowsTheGeneralError() throws Exception {
        MockWebServer server = LoansServer.get();
        LoanRequestNetworkManagerRest.INSTANCE.createController();
        LoanRepaymentNetworkManagerRest.INSTANCE.createController();
        List<Integer> events = new CopyOnWriteArrayList<>();
        // As a screen starts: fresh subjects for the network events, then its subscription.
        NetworkApi.getInstance().createNetworkSubject();
        NetworkApi.getInstance().getNetworkEvents().subscribe(events::add);
        for (MockResponse failure : Arrays.asList(
                new MockResponse().setBody("{\"messageCode\":\"1\",\"messageException\":\"Try later\",\"severity\":\"E\"}"),
                new MockResponse().setResponseCode(500).setBody("{}"))) {
            events.clear();
            server.enqueue(new MockResponse().setBody("{\"newVersionSwitch\":false}"));
            server.enqueue(failure);

            new LoanRepaymentActivityVM().load();
            LoansServer.awaitOnMainThread(() -> !events.isEmpty());

            assertEquals(Arrays.asList(6), events);
        }
    }

    /**
     * Against the bank server stand-in as dana01: the payoff of the car loan (38,250.75 left, 29 payments at 5.2%)
     * opened, then 3,000 paid off with lower monthly payments: the details step's monthly payment is the loan's new one.
     */
    @Test
    public void partialRepaymentDetailsGiveTheNewMonthlyPayment() throws Exception {
        MockWebServer server = LoansServer.get();
        BankServer bank = BankServer.start(0);
        try {
            LoansServer.forwardTo(server, bank.getUrl());
            LoanRepaymentNetworkManagerRest.INSTANCE.createController();
            LoanRepaymentPopulate populate = new LoanRepaymentPopulate();
            populate.setMPayoffInitiationResponse(LoanRepaymentNetworkManagerRest.INSTANCE
                    .payoffInitiation(new PayOffInitiationBody("1", "1", "1", "1")).blockingGet());
            populate.setMPaymentTypeCode("2");
            populate.setMPaymentChangeCode("1");
            populate.setMPaymentAmount("3000");
            populate.setPayoffDate(Integer.parseInt(LocalDate.now().toString().replace("-", "")));
            List<LoanRepaymentOrderState> states = new CopyOnWriteArrayList<>();
            LoanRepaymentFlowDetailsVM vm = new LoanRepaymentFlowDetailsVM();
            vm.getMPublisher().subscribe(states::add);

            vm.load(new MutableLiveData<>(populate));
            LoansServer.awaitOnMainThread(() -> !states.isEmpty());

            assertEquals("1296.15", ((LoanRepaymentOrderState.SuccessPayoffApprovalRequest) states.get(0)).getData().getPaymentAmount());
        } finally {
            server.setDispatcher(new QueueDispatcher());
            bank.stop();
        }
    }

    /**
     * From the flow's start against the bank server stand-in as dana01: the car loan's Repay, then a finger's touch on
     * the text "Partial repayment" of its card goes on to the partial repayment's step.
     */
    @Test
    @Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTouchOnPartialRepaymentsTextOpensItsStep() throws Exception {
        MockWebServer server = LoansServer.get();
        BankServer bank = BankServer.start(0);
        try {
            LoansServer.forwardTo(server, bank.getUrl());
            SessionManager.getInstance().setBankNumber("12");
            SessionManager.getInstance().setBranchNumber("600");
            SessionManager.getInstance().setAccountNumber("123456");
            LoansServer.loadTexts();
            LoanRequestNetworkManagerRest.INSTANCE.createController();
            LoanRepaymentNetworkManagerRest.INSTANCE.createController();
            FragmentActivity flow = Robolectric.buildActivity(LoanRepaymentFlowActivity.class,
                    LoansSDK.Companion.getLoanRepaymentIntent(RuntimeEnvironment.getApplication(), true, "Dana", "Dana"))
                    .setup().get();
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRepaymentFlowDisplayLoansFragment
                    && ((RecyclerView) step(flow).requireView().findViewById(R.id.loans_world_existing_loans_list)).getChildCount() > 0);
            RecyclerView loans = step(flow).requireView().findViewById(R.id.loans_world_existing_loans_list);
            LoansServer.touch(loans.getChildAt(0).findViewById(R.id.loan_card_deferral_loan));
            // The cards take a touch once the bank's payoff answer is in.
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRepaymentFlowSelectionFragment
                    && step(flow).requireView().findViewById(R.id.credit_card_layout_1).hasOnClickListeners());
            LoansServer.touch(step(flow).requireView().findViewById(R.id.credit_card_text_view_1));
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRepaymentFlowPartialTypeFragment);
            assertTrue(String.valueOf(step(flow)), step(flow) instanceof LoanRepaymentFlowPartialTypeFragment);
        } finally {
            server.setDispatcher(new QueueDispatcher());
            SessionManager.getInstance().setBankNumber(null);
            SessionManager.getInstance().setBranchNumber(null);
            SessionManager.getInstance().setAccountNumber(null);
            bank.stop();
        }
    }

    private static Fragment step(FragmentActivity flow) {
        return flow.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }
}
