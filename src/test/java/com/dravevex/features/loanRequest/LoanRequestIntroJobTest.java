package com.dravevex.features.loanRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dravevex.LoansSDK;
import com.dravevex.LoansServer;
import com.dravevex.R;
import com.dravevex.base.view.CreditBottomBarView;
import com.dravevex.features.loanRequest.viewModels.LoanRequestIntroVM;
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState;
import com.ralraro.response.loan.CreditLobbyProductGoals;
import com.ralraro.response.loan.RangesAndGoalsResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The new lobby's intro: its view model asks for the customer's credit proposals and hands the amount
 * range, the loan purposes and the proposal bundle to the screen, which opens the loan request flow with them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRequestIntroJobTest {

    @Test
    @Config(application = Application.class)
    public void proposalsReachTheIntroAsRangesAndGoals() throws Exception {
        MockWebServer server = LoansServer.get();
        String proposals = "{\"data\":{\"populationType\":1,\"isOpenRequests\":false,"
                + "\"amountRange\":{\"min\":1000,\"max\":120000},\"creditProposalBundleId\":\"B7\","
                + "\"purposesList\":[{\"code\":\"5\",\"desc\":\"Renovation\"},{\"code\":\"9\",\"desc\":\"Car\"}]}}";
        server.enqueue(new MockResponse().setBody(proposals));
        List<LoanRequestOrderState> states = new CopyOnWriteArrayList<>();
        LoanRequestIntroVM vm = new LoanRequestIntroVM();
        vm.getMLoanRequestPublisher().subscribe(states::add);

        vm.getRangesAndGoals();
        LoansServer.awaitOnMainThread(() -> !states.isEmpty());

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath(), request.getPath().contains("/credit-proposal-lobby/v1/credit-proposal/v1/credit-proposal/proposals"));
        assertTrue(states.toString(), states.get(0) instanceof LoanRequestOrderState.GetRangesAndGoals);
        LoanRequestOrderState.GetRangesAndGoals state = (LoanRequestOrderState.GetRangesAndGoals) states.get(0);
        assertFalse(state.getUseAdvancedModel());
        RangesAndGoalsResponse ranges = state.getData();
        assertEquals(0, ranges.getCreditRequestExistenceSwitch());
        assertEquals("B7", ranges.getCreditProposalBundleId());
        assertEquals(Double.valueOf(120000), ranges.getRangesWso2Output().getMaxAmount());
        List<CreditLobbyProductGoals> goals = ranges.getRangesWso2Output().getGoals().getBranotecRuleEngineNativLobiProductGoals();
        assertEquals(2, goals.size());
        assertEquals(Integer.valueOf(9), goals.get(1).getLoanPurpose());
        assertEquals("Car", goals.get(1).getLoanRequestedPurposeDescription());

        // The intro itself: once the proposals are in, none of its loading bars is left on the screen.
        server.enqueue(new MockResponse().setBody(proposals));
        Activity intro = Robolectric.buildActivity(LoanRequestIntroActivity.class, LoansSDK.Companion.getLoanRequestIntroIntent(
                RuntimeEnvironment.getApplication(), true, "Dana", "Dana")).setup().get();
        CreditBottomBarView bar = intro.findViewById(R.id.lr_buttons_view);
        LoansServer.awaitOnMainThread(() -> bar.getMLeftClicked() != null);
        assertFalse("a loading bar is shown on the loaded intro", intro.findViewById(R.id.intro_title_shimmer).isShown()
                || intro.findViewById(R.id.intro_subtitle_shimmer).isShown() || intro.findViewById(R.id.intro_first_dot_shimmer).isShown()
                || intro.findViewById(R.id.intro_second_dot_shimmer).isShown());
    }
}
