package com.ralraro;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.network.request.LoanRequestNetworkManager;
import com.ralraro.response.loan.Suggestion;
import com.ralraro.response.loan.SuggestionsResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Loan suggestions over WSO2: each proposal becomes a suggestion whose request type sends the flow to the
 * moment-loan path (1, for loan families 110 and 120) or the regular one (2), and whose approval method
 * tells an automatic approval apart.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanSuggestionsNetworkTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalLoanServer.get();
    }

    private static String proposal(String id, int family, String approval, int amount) {
        return "{\"creditProposalId\":\"" + id + "\",\"amountRange\":{\"min\":1000,\"max\":" + amount + "},"
                + "\"theOfferedProposal\":{\"CreditProductUniqueCode\":{\"code\":77},\"LoanTypeCode\":{\"code\":144,\"subCode\":2},"
                + "\"LoanFamilyCode\":" + family + ",\"CreditProductUniqueDesc\":\"Loan " + id + "\"},"
                + "\"calculatedProposalDetails\":{\"proposalAmount\":" + amount + ",\"periodRangeInMonth\":{\"min\":12,\"max\":60},"
                + "\"displayPeriod\":[12,60],\"displayInterestRate\":[3.5],\"bestInterest\":3.5,\"approvalMethod\":\"" + approval + "\"}}";
    }

    @Test
    public void proposalsBecomeSuggestionsThatPickTheFlowAndTheApproval() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"requestedAmount\":30000,\"bestProposalQuantity\":2,"
                + "\"bundleId\":\"B1\",\"bundlePurposeCode\":{\"code\":9},\"proposalList\":["
                + proposal("p1", 110, "AUTOMATIC", 40000) + "," + proposal("p2", 130, "BRANCH", 90000) + "]}}"));

        TestObserver<SuggestionsResponse> observer =
                LoanRequestNetworkManager.INSTANCE.getSuggestions(30000.0, 5, "B1", "Renovation").test();
        LocalLoanServer.awaitOnMainThread(observer);
        observer.assertNoErrors();
        observer.assertValueCount(1);

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertEquals("PUT", request.getMethod());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals(5, body.getAsJsonObject("loanPurposeCode").get("code").getAsInt());
        assertEquals("B1", body.get("creditProposalBundleId").getAsString());

        SuggestionsResponse response = observer.values().get(0);
        assertEquals(2, response.getRecommendationsQuantity());
        assertEquals(30000, response.getImmediateLoanAmount());
        List<Suggestion> suggestions = response.getSuggestions().getBranotecRuleEngineNativLobiKviatMutzarimSuggestionsOutput();
        assertEquals(2, suggestions.size());
        Suggestion moment = suggestions.get(0);
        assertEquals(1, moment.getCreditRequestTypeCode());
        assertEquals(1, moment.getImmediateLoanRequest());
        assertEquals(40000, moment.getOfferAmount());
        assertEquals(77, moment.getCreditProductId());
        assertEquals(144, moment.getUnitedCreditTypeCode());
        assertEquals(2, moment.getSecondarySymbolization());
        assertEquals("p1", moment.getCreditProposalId());
        Suggestion regular = suggestions.get(1);
        assertEquals(2, regular.getCreditRequestTypeCode());
        assertEquals(3, regular.getImmediateLoanRequest());
    }
}
