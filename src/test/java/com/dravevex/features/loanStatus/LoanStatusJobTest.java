package com.dravevex.features.loanStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravevex.LoansServer;
import com.dravevex.features.loanStatus.viewModels.LoanStatusActivityVM;
import com.dravevex.features.loanStatus.viewModels.LoanStatusOrderState;
import com.ralraro.response.loan.LoansWorldStatusLoanResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loan request status: the status screen's view model fetches the customer's pending request and
 * publishes it for the screen (status, amount, period, what can still be done with it).
 */
@RunWith(RobolectricTestRunner.class)
public class LoanStatusJobTest {

    @Test
    public void pendingRequestReachesTheStatusScreen() throws Exception {
        MockWebServer server = LoansServer.get();
        server.enqueue(new MockResponse().setBody("{\"data\":[{\"loanSN\":41,\"loanTypeCode\":{\"code\":120,\"subCode\":5},"
                + "\"loanDefinition\":{\"loanPurposeCode\":{\"code\":3,\"desc\":\"Car\"},\"amount\":60000,\"periodInMonth\":48},"
                + "\"prevLoanDefinition\":{\"loanPurposeCode\":{\"code\":3},\"amount\":50000.0,\"periodInMonth\":36},"
                + "\"legacyRequestDetails\":{\"loanRequestStatusCode\":{\"code\":2},\"isCancelValid\":true,\"isPerformValid\":false},"
                + "\"schedule\":{\"requestSubmitDate\":\"2024-05-01\",\"expirationDate\":\"2024-06-15\"}}]}"));
        List<LoanStatusOrderState> states = new CopyOnWriteArrayList<>();
        LoanStatusActivityVM vm = new LoanStatusActivityVM();
        vm.getMPublisher().subscribe(states::add);

        vm.load();
        LoansServer.awaitOnMainThread(() -> !states.isEmpty());

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith(
                "/ServerServices/bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests"));
        assertTrue(states.toString(), states.get(0) instanceof LoanStatusOrderState.StatusLoanSuccess);
        LoansWorldStatusLoanResponse status = ((LoanStatusOrderState.StatusLoanSuccess) states.get(0)).getData();
        assertEquals("2", status.getRequestStatusCode());
        assertEquals("Car", status.getLoanRequestedPurposeDescription());
        assertEquals("60000", status.getApprovedCreditAmount());
        assertEquals("1", status.getCancellingSwitch());
        assertEquals("0", status.getEstablishingSwitch());
    }
}
