package com.ralraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralraro.model.LegacyLoanData;
import com.ralraro.network.loan.GreenCreditNetworkManager;
import com.ralraro.network.loan.GreenCreditNetworkManagerRest;
import com.ralraro.response.loan.LoansWorldStatusLoanResponse;
import com.ralraro.response.loan.MessagesItem;
import com.ralraro.response.loan.MetadataMessage;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loan-status call the loans screens make (GreenCreditNetworkManager.legacyLoanRequest), set up the way
 * the app sets the loans SDK up (InitLoansAPI), against a local server: over REST the answer is the status
 * model itself; over WSO2 (useNDL) the legacy-request answer is mapped into the same model and the loan's
 * ids are kept in the session for the perform/cancel calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanStatusNetworkTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalLoanServer.get();
        GreenCreditNetworkManagerRest.INSTANCE.createController();
    }

    @After
    public void tearDown() {
        GreenCreditNetworkManager.INSTANCE.setUseNDL(false);
    }

    @Test
    public void restStatusAnswerReachesTheStatusModel() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"requestStatusCode\":\"2\",\"loanPurpose\":3,"
                + "\"loanRequestedPurposeDescription\":\"Car\",\"requestedLoanAmount\":\"50000\","
                + "\"requestedLoanPeriod\":\"36\",\"establishingSwitch\":\"1\",\"cancellingSwitch\":\"0\",\"loanSN\":7}"));

        LoansWorldStatusLoanResponse status = GreenCreditNetworkManager.INSTANCE.legacyLoanRequest().blockingGet();

        RecordedRequest request = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith(
                "/ServerServices/credit-and-mortgage/v2/loans?view=multiChannelLoansStatus"));
        assertEquals("2", status.getRequestStatusCode());
        assertEquals(Integer.valueOf(3), status.getLoanPurpose());
        assertEquals("Car", status.getLoanRequestedPurposeDescription());
        assertEquals("50000", status.getRequestedLoanAmount());
        assertEquals("1", status.getEstablishingSwitch());
        assertEquals("0", status.getCancellingSwitch());
        assertEquals(Integer.valueOf(7), status.getLoanSN());
    }

    @Test
    public void wso2LegacyRequestIsMappedIntoTheStatusModelAndKeptInTheSession() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":[{\"loanSN\":41,\"loanTypeCode\":{\"code\":120,\"subCode\":5},"
                + "\"loanDefinition\":{\"loanPurposeCode\":{\"code\":3,\"desc\":\"Car\"},\"amount\":60000,\"periodInMonth\":48},"
                + "\"prevLoanDefinition\":{\"loanPurposeCode\":{\"code\":3},\"amount\":50000.0,\"periodInMonth\":36},"
                + "\"legacyRequestDetails\":{\"loanRequestStatusCode\":{\"code\":2},\"isCancelValid\":true,\"isPerformValid\":false},"
                + "\"schedule\":{\"requestSubmitDate\":\"2024-05-01\",\"expirationDate\":\"2024-06-15\"},"
                + "\"messages\":{\"message\":[{\"code\":\"attachment\",\"desc\":\"Send payslips\"},"
                + "{\"code\":\"amountMessage\",\"desc\":\"Amount changed\"},{\"code\":\"other\",\"desc\":\"dropped\"}]}}]}"));
        GreenCreditNetworkManager.INSTANCE.setUseNDL(true);

        TestObserver<LoansWorldStatusLoanResponse> observer = GreenCreditNetworkManager.INSTANCE.legacyLoanRequest().test();
        LocalLoanServer.awaitOnMainThread(observer);
        observer.assertNoErrors();
        observer.assertValueCount(1);
        LoansWorldStatusLoanResponse status = observer.values().get(0);

        RecordedRequest request = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith(
                "/ServerServices/bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests"));
        assertEquals("2", status.getRequestStatusCode());
        assertEquals(Integer.valueOf(3), status.getLoanPurpose());
        assertEquals("Car", status.getLoanRequestedPurposeDescription());
        assertEquals("50000", status.getRequestedLoanAmount());
        assertEquals("60000", status.getApprovedCreditAmount());
        assertEquals("48", status.getPeriodInMonths());
        assertEquals("20240501", status.getLoanRequestCreateTimestamp());
        assertEquals("20240615", status.getCalculatedExpirationDate());
        assertEquals("1", status.getCancellingSwitch());
        assertEquals("0", status.getEstablishingSwitch());
        // "attachment" goes to the metadata with its client code, the known codes to the messages, others nowhere.
        assertEquals(1, status.getMetadata().getMessages().size());
        MessagesItem attachment = status.getMetadata().getMessages().get(0);
        assertEquals(Integer.valueOf(2040399), attachment.getMessageCode());
        assertEquals("Send payslips", attachment.getMessageDescription());
        assertEquals(1, status.getMessages().size());
        MetadataMessage amount = status.getMessages().get(0);
        assertEquals("2040201", amount.getMessageCode());
        assertEquals("Amount changed", amount.getMessageDescription());

        LegacyLoanData kept = LoansSession.Companion.getInstance().getLegacyLoanData();
        assertNotNull(kept);
        assertEquals(41, kept.getLoanSN());
        assertEquals(120, kept.getCode());
        assertEquals(5, kept.getSubCode());
    }
}
