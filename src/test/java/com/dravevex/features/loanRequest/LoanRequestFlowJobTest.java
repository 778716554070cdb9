package com.dravevex.features.loanRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.dravevex.LoansServer;
import com.dravevex.features.loanRequest.model.LoanRequestPopulate;
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCheckSuggestionsVM;
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.response.loan.CreditLobbyProductGoals;
import com.ralraro.response.loan.RangesAndGoalsResponse;
import com.ralraro.response.loan.Suggestion;
import com.ralraro.response.loan.SuggestionsResponse;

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
 * D6, the loan request flow: after the amount and the purpose are chosen, the suggestions step asks for
 * the offers that fit them (under the intro's proposal bundle) and keeps them on the flow's populate for
 * the results step.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRequestFlowJobTest {

    @Test
    public void chosenAmountAndPurposeBringTheOffers() throws Exception {
        MockWebServer server = LoansServer.get();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"requestedAmount\":30000,\"bestProposalQuantity\":1,"
                + "\"bundleId\":\"B7\",\"bundlePurposeCode\":{\"code\":5},\"proposalList\":[{\"creditProposalId\":\"p1\","
                + "\"amountRange\":{\"min\":1000,\"max\":40000},\"theOfferedProposal\":{\"CreditProductUniqueCode\":{\"code\":77},"
                + "\"LoanTypeCode\":{\"code\":144,\"subCode\":2},\"LoanFamilyCode\":130,\"CreditProductUniqueDesc\":\"Any purpose\"},"
                + "\"calculatedProposalDetails\":{\"proposalAmount\":30000,\"periodRangeInMonth\":{\"min\":12,\"max\":60},"
                + "\"displayPeriod\":[12,60],\"displayInterestRate\":[4.1],\"bestInterest\":4.1,\"approvalMethod\":\"BRANCH\"}}]}}"));
        LoanRequestPopulate populate = new LoanRequestPopulate();
        // As the intro hands the proposals to the flow (LoanRequestFlowActivity reads them back with Gson).
        populate.setMRangesAndGoalsResponse(new Gson().fromJson(
                "{\"CreditRequestExistenceSwitch\":0,\"CreditProposalBundleId\":\"B7\"}", RangesAndGoalsResponse.class));
        CreditLobbyProductGoals goal = new CreditLobbyProductGoals();
        goal.setLoanPurpose(5);
        goal.setLoanRequestedPurposeDescription("Renovation");
        populate.setMGoalSelected(goal);
        populate.setMLoanAmount("30000");
        MutableLiveData<LoanRequestPopulate> data = new MutableLiveData<>(populate);
        List<LoanRequestOrderState> states = new CopyOnWriteArrayList<>();
        LoanRequestFlowCheckSuggestionsVM vm = new LoanRequestFlowCheckSuggestionsVM();
        vm.getMPublisher().subscribe(states::add);

        vm.load(data);
        LoansServer.awaitOnMainThread(() -> !states.isEmpty());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", request.getMethod());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals(5, body.getAsJsonObject("loanPurposeCode").get("code").getAsInt());
        assertEquals("B7", body.get("creditProposalBundleId").getAsString());
        assertTrue(states.toString(), states.get(0) instanceof LoanRequestOrderState.SuccessSuggestions);
        SuggestionsResponse offers = ((LoanRequestOrderState.SuccessSuggestions) states.get(0)).getData();
        assertSame(offers, populate.getMSuggestionsForClient());
        Suggestion offer = offers.getSuggestions().getBranotecRuleEngineNativLobiKviatMutzarimSuggestionsOutput().get(0);
        assertEquals("p1", offer.getCreditProposalId());
        assertEquals(30000, offer.getOfferAmount());
    }
}
