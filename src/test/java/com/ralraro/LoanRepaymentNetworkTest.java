package com.ralraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.network.repayment.LoanRepaymentNetworkManager;
import com.ralraro.response.repayment.LoanData;
import com.ralraro.response.repayment.LoansRepaymentLoansResponse;
import com.ralraro.response.repayment.PayoffInitiationResponse;
import com.ralraro.response.repayment.wso2.LoansRepaymentLoansResponseWSO2;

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
 * Early repayment over WSO2: a loan of the WSO2 loans list, mapped into the list model the repayment screens
 * show, is the loan that the payoff initiation then names.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRepaymentNetworkTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalLoanServer.get();
    }

    @After
    public void tearDown() {
        LoanRepaymentNetworkManager.INSTANCE.setUseNDL(false);
    }

    @Test
    public void loanFromTheWso2ListIsTheOneThePayoffInitiationNames() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"computedLoansAndGuaranteesSum\":"
                + "{\"israeliCurrencyDataValidityDate\":\"2024-07-01\",\"netoIsraeliCurrencyLoansBalanceTotalAmount\":12500.5},"
                + "\"loansAndGuarantees\":[{\"creditTypeDescription\":\"Car loan\",\"loanTypeCode\":{\"code\":144,\"subCode\":2},"
                + "\"loanSN\":\"88\",\"creditAccountType\":\"3\",\"currencyCode\":{\"code\":1},\"principalAmount\":\"20000\","
                + "\"loanBalanceAmount\":12500.5,\"nextPaymentAmount\":410.0,\"nextPaymentDate\":\"2024-07-10\","
                + "\"interestRate\":3.5,\"interestTypeDescription\":\"Prime\"}]}}"));

        ResponseProtocol<LoansRepaymentLoansResponseWSO2> loans =
                LoanRepaymentNetworkManager.INSTANCE.getLoansWSO2().blockingGet();
        RecordedRequest listRequest = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertTrue(listRequest.getPath(), listRequest.getPath().startsWith(
                "/ServerServices/bnhp-api/customer-credit-position/loan-debt/v1.0.3/total-debt/computed-loans-and-guarantees"));

        LoansRepaymentLoansResponse list = loans.data.getRestResponse();
        assertEquals("20240701", list.getSumCurencyDate());
        assertEquals(1, list.getData().size());
        LoanData loan = list.getData().get(0);
        assertEquals("12500.5", loan.getDebtAmount());
        assertEquals("20240710", loan.getNextPaymentDate());
        assertEquals("Prime", loan.getInterestTypeDescription());

        server.enqueue(new MockResponse().setBody("{\"data\":{\"repaymentInit\":{\"interestTypeDescription\":\"Prime\","
                + "\"loanAmount\":12500.5,\"arrearsAmount\":0,\"repaymentDate\":\"2024-07-20\","
                + "\"repaymentDateRange\":{\"min\":\"2024-07-20\",\"max\":\"2024-08-20\"},"
                + "\"repaymentAmountRange\":{\"min\":1000.0,\"max\":12500.5},\"repaymentType\":[],"
                + "\"repaymentSpreadMethod\":[],\"requestIndicatorId\":\"req-9\"}},\"messages\":{\"global\":{}}}"));
        LoanRepaymentNetworkManager.INSTANCE.setUseNDL(true);

        TestObserver<PayoffInitiationResponse> observer = LoanRepaymentNetworkManager.INSTANCE.repaymentInit(loan).test();
        LocalLoanServer.awaitOnMainThread(observer);
        observer.assertNoErrors();
        observer.assertValueCount(1);

        RecordedRequest initRequest = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertEquals("POST", initRequest.getMethod());
        assertTrue(initRequest.getPath(), initRequest.getPath().startsWith("/ServerServices/bnhp-api/loan-order/repayment/v1/orders"));
        JsonObject body = JsonParser.parseString(initRequest.getBody().readUtf8()).getAsJsonObject();
        assertEquals(3, body.get("creditAccountTypeCode").getAsInt());
        assertEquals(144, body.getAsJsonObject("loanTypeCode").get("code").getAsInt());
        assertEquals(1, body.getAsJsonObject("currencyCode").get("code").getAsInt());
        assertEquals(88, body.get("loanSN").getAsInt());

        PayoffInitiationResponse payoff = observer.values().get(0);
        assertEquals("req-9", payoff.getRequestIndicatorId());
        assertEquals(Double.valueOf(1000.0), payoff.getMinPayoffPaymentAmt());
        assertEquals(Double.valueOf(12500.5), payoff.getMaxPayoffPaymentAmt());
    }

    /** Over WSO2, a loan the list gave without its serial number ends the initiation with an error, not a wait. */
    @Test
    public void wso2InitiationOfALoanWithoutSerialNumberEndsWithAnError() throws Exception {
        LoanRepaymentNetworkManager.INSTANCE.setUseNDL(true);

        TestObserver<PayoffInitiationResponse> observer = LoanRepaymentNetworkManager.INSTANCE.repaymentInit(new LoanData()).test();
        LocalLoanServer.awaitOnMainThread(observer);

        observer.assertError(IllegalArgumentException.class);
    }
}
