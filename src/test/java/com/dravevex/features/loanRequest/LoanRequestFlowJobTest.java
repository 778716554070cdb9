package com.dravevex.features.loanRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import com.dravevex.LoansServer;
import com.dravevex.R;
import com.dravevex.base.configs.BottomButtonConfig;
import com.dravevex.base.view.CreditBottomBarView;
import com.dravevex.features.greenCredit.adapter.LoanRequestAdditionalReasonListAdapter;
import com.dravevex.features.loanRequest.model.LoanRequestPopulate;
import com.dravevex.features.loanRequest.steps.LoanRequestFlowAgreementFragment;
import com.dravevex.features.loanRequest.steps.LoanRequestFlowAmountFragment;
import com.dravevex.features.loanRequest.steps.LoanRequestFlowCalculatorFragment;
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSuccessFragment;
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSummaryFragment;
import com.dravevex.features.loanRequest.steps.LoanRequestSuggestionsResultFragment;
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCheckSuggestionsVM;
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState;
import com.dravevex.features.loanRepayment.LoanRepaymentFlowActivity;
import com.dravevex.features.loanStatus.LoanStatusActivity;
import com.dravevex.LoansSDK;
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest;
import com.dravevex.utills.CameraAndFilesManager;
import com.dravevex.utills.CreditFiveCirclesView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.response.loan.CreditLobbyProductGoals;
import com.ralraro.response.loan.RangesAndGoalsResponse;
import com.ralraro.response.loan.Suggestion;
import com.ralraro.response.loan.SuggestionsResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;

/**
 * The loan request flow: after the amount and the purpose are chosen, the suggestions step asks for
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

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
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

    /**
     * The amount step of the flow as the intro opens it with the proposals' range: a typed amount over the
     * range is refused with the SDK's message and the step stays; one inside it goes on to the next step. Then, against
     * the bank server stand-in, the request runs on (Home renovation, the offer, the calculator at 5,000 on the 10th)
     * with a period typed under "Other": 99 is refused as out of the range, 24 is taken, and the request ends with it;
     * the loan made is then listed by early repayment beside her car loan.
     */
    @Test
    @Config(application = Application.class)
    public void typedAmountOutOfTheRangeIsRefusedAndOneInsideGoesOn() throws Exception {
        MockWebServer server = LoansServer.get();
        LoansServer.answerUnqueuedAtOnce(server, true);
        BankServer bank = BankServer.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanRequestFlowActivity.class)
                .putExtra("rangesAndGoals", "{\"CreditRequestExistenceSwitch\":0,\"CreditProposalBundleId\":\"B7\","
                        + "\"RangesWso2Output\":{\"MinAmount\":1000.0,\"MaxAmount\":15000.0,\"RWso2Goals\":{\"branotecRuleEngineNativLobiProductGoals\":"
                        + "[{\"loanPurpose\":4,\"productPurposeCode\":4,\"loanRequestedPurposeDescription\":\"Home renovation\"}]}}}");
        try {
            FragmentActivity flow = Robolectric.buildActivity(LoanRequestFlowActivity.class, intent).setup().get();
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowAmountFragment);
            Fragment amountStep = step(flow);
            assertTrue(String.valueOf(amountStep), amountStep instanceof LoanRequestFlowAmountFragment);
            // The SDK's texts, as its start loads them from the bundled dictionary.
            LoansServer.loadTexts();
            EditText amount = firstEditText(amountStep.requireView().findViewById(R.id.loan_amount_edit_text));

            amount.getText().append("20000");
            next(amountStep);
            LoansServer.awaitOnMainThread(() -> texts(amountStep.requireView()).stream().anyMatch(t -> t.contains("maximum")));
            assertTrue(texts(amountStep.requireView()).toString(),
                    texts(amountStep.requireView()).stream().anyMatch(t -> t.startsWith("The maximum amount is 15,000")));
            assertSame(amountStep, step(flow));

            amount.getText().clear();
            amount.getText().append("8000");
            next(amountStep);
            LoansServer.awaitOnMainThread(() -> step(flow) != amountStep);
            assertFalse(String.valueOf(step(flow)), step(flow) instanceof LoanRequestFlowAmountFragment);
            assertEquals("8000", ((LoanRequestFlowActivity) flow).getMViewModel().getPopulator().getValue().getMLoanAmount());
            // The purpose step opens with no error and shows it once Continue is pressed with nothing chosen.
            View purposeError = step(flow).requireView().findViewById(R.id.error_tv);
            int onArrival = purposeError.getVisibility();
            ((CreditBottomBarView) step(flow).requireView().findViewById(R.id.bottom_bar_buttons)).getMLeftClicked()
                    .invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), Arrays.asList(onArrival, purposeError.getVisibility()));
            // The purpose's tile shows its name.
            assertEquals("[Home renovation]", texts(step(flow).requireView().findViewById(R.id.creditReasonList)).toString());

            // On against the bank server stand-in as dana01: the purpose, the offer chosen, then the calculator.
            LoansServer.forwardTo(server, bank.getUrl());
            // dana01's account, as the app's session holds it once she is logged in.
            SessionManager.getInstance().setBankNumber("12");
            SessionManager.getInstance().setBranchNumber("600");
            SessionManager.getInstance().setAccountNumber("123456");
            View calculator = toTheCalculatorAt5000(flow);
            CreditFiveCirclesView periods = calculator.findViewById(R.id.period_selection_view);
            LoansServer.touch(periods.findViewById(R.id.view_four_circles_5_title));
            assertEquals("the touch on Other picks the fifth period", 4, periods.getPositionSelected());
            BaseEditText months = calculator.findViewById(R.id.more_edit_text);
            assertTrue(texts(calculator).toString(), texts(calculator).contains("From 12 to 60 months"));
            // Typed as a user types, through the field's editable, then Continue: 99 is out of the range, 24 is taken.
            months.getMEditText().getText().append("99");
            tap(calculator, R.id.calculator_buttons_view);
            assertEquals("The maximum period is 60 months", months.getError());
            months.getMEditText().getText().clear();
            months.getMEditText().getText().append("24");
            tap(calculator, R.id.calculator_buttons_view);
            LoansServer.awaitOnMainThread(() -> texts(calculator).contains("24 months") && !texts(calculator).contains("-"));
            assertTrue(texts(calculator).toString(), texts(calculator).contains("24 months"));
            // The margin over prime is the offer's (6.90% less the prime rate of 6.00%).
            assertTrue(texts(calculator).toString(), texts(calculator).contains("Prime + 0.9%"));
            tap(calculator, R.id.calculator_buttons_view);
            // The loan's summary, its agreement, and the end.
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowSummaryFragment);
            tap(step(flow).requireView(), R.id.summary_buttons_view);
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowAgreementFragment);
            // Its "Not now" stands whole beside Approve, and a touch on it asks whether to save the request for later.
            View approve = step(flow).requireView().findViewById(R.id.proceed_btn);
            View notNow = step(flow).requireView().findViewById(R.id.back_btn);
            LoansServer.awaitOnMainThread(notNow::isEnabled);
            LoansServer.touch(notNow);
            Dialog asked = ShadowDialog.getLatestDialog();
            assertTrue(notNow.getWidth() + "x" + notNow.getHeight() + " at " + notNow.getLeft() + ", Approve ends at " + approve.getRight()
                    + ", " + (asked == null ? null : texts(asked.getWindow().getDecorView())),
                    notNow.isShown() && notNow.getWidth() > 0 && notNow.getHeight() > 0 && notNow.getLeft() >= approve.getRight()
                    && notNow.getLeft() - approve.getRight() < notNow.getHeight() && asked != null && asked.isShowing()
                    && texts(asked.getWindow().getDecorView()).contains("Save your request for later?"));
            asked.dismiss();
            tap(step(flow).requireView(), R.id.loan_request_agreement_buttons_view);
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowSuccessFragment);
            assertTrue(String.valueOf(step(flow)), step(flow) instanceof LoanRequestFlowSuccessFragment);
            assertTrue(texts(step(flow).requireView()).toString(), texts(step(flow).requireView()).contains("24 months"));
            // The loan was made: early repayment lists it beside her car loan.
            LoanRepaymentNetworkManagerRest.INSTANCE.createController();
            FragmentActivity repayment = Robolectric.buildActivity(LoanRepaymentFlowActivity.class,
                    LoansSDK.Companion.getLoanRepaymentIntent(RuntimeEnvironment.getApplication(), true, "Dana", "Dana")).setup().get();
            LoansServer.awaitOnMainThread(() -> repayment.findViewById(R.id.loans_world_existing_loans_list) != null
                    && ((RecyclerView) repayment.findViewById(R.id.loans_world_existing_loans_list)).getAdapter().getItemCount() > 0);
            RecyclerView loans = repayment.findViewById(R.id.loans_world_existing_loans_list);
            firstRow(loans);
            assertTrue(texts(loans).toString(), texts(loans).toString().contains("38,250.75") && texts(loans).toString().contains("5,000"));
            // The loan made from the prime-linked offer is named by its interest type, the car loan by its own.
            assertTrue(texts(loans).toString(), texts(loans).contains("Loan - Variable, linked to prime") && texts(loans).contains("Loan - Fixed interest"));
        } finally {
            server.setDispatcher(new QueueDispatcher());
            SessionManager.getInstance().setBankNumber(null);
            SessionManager.getInstance().setBranchNumber(null);
            SessionManager.getInstance().setAccountNumber(null);
            bank.stop();
        }
    }

    /** A tap on one of the extra purposes names its own row, which the purpose step maps back into the whole list. */
    @Test
    @Config(application = Application.class)
    public void tappedExtraPurposeNamesItsRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        LoanRequestAdditionalReasonListAdapter adapter = new LoanRequestAdditionalReasonListAdapter(activity.getLifecycle(), position -> {
            tapped.add(position);
            return Unit.INSTANCE;
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Gson gson = new Gson();
        adapter.setItems(Arrays.asList(
                gson.fromJson("{\"loanPurpose\":5,\"loanRequestedPurposeDescription\":\"Studies\"}", CreditLobbyProductGoals.class),
                gson.fromJson("{\"loanPurpose\":6,\"loanRequestedPurposeDescription\":\"A family event\"}", CreditLobbyProductGoals.class)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList(1), tapped);
    }

    /**
     * A request saved for later at its agreement ("Not now", then Save): the loan status that the app opens shows it,
     * approved, for its 5,000 (rather than the 40,000 request that bank.json holds).
     */
    @Test
    @Config(application = Application.class)
    public void aRequestSavedForLaterShowsInTheLoanStatus() throws Exception {
        MockWebServer server = LoansServer.get();
        LoansServer.answerUnqueuedAtOnce(server, true);
        BankServer bank = BankServer.start(0);
        try {
            LoansServer.forwardTo(server, bank.getUrl());
            SessionManager.getInstance().setBankNumber("12");
            SessionManager.getInstance().setBranchNumber("600");
            SessionManager.getInstance().setAccountNumber("123456");
            FragmentActivity flow = Robolectric.buildActivity(LoanRequestFlowActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoanRequestFlowActivity.class)
                    .putExtra("rangesAndGoals", "{\"CreditRequestExistenceSwitch\":0,\"CreditProposalBundleId\":\"B7\",\"RangesWso2Output\":{\"MinAmount\":1000.0,"
                            + "\"MaxAmount\":15000.0,\"RWso2Goals\":{\"branotecRuleEngineNativLobiProductGoals\":[{\"loanPurpose\":4,\"productPurposeCode\":4,"
                            + "\"loanRequestedPurposeDescription\":\"Home renovation\"}]}}}")).setup().get();
            LoansServer.loadTexts();
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowAmountFragment);
            Fragment amountStep = step(flow);
            firstEditText(amountStep.requireView().findViewById(R.id.loan_amount_edit_text)).getText().append("8000");
            next(amountStep);
            LoansServer.awaitOnMainThread(() -> step(flow) != amountStep);
            View calculator = toTheCalculatorAt5000(flow);
            LoansServer.touch(calculator.findViewById(R.id.period_selection_view).findViewById(R.id.view_four_circles_2_title));
            tap(calculator, R.id.calculator_buttons_view);
            LoansServer.awaitOnMainThread(() -> !texts(calculator).contains("-"));
            tap(calculator, R.id.calculator_buttons_view);
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowSummaryFragment);
            tap(step(flow).requireView(), R.id.summary_buttons_view);
            LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowAgreementFragment);
            View notNow = step(flow).requireView().findViewById(R.id.back_btn);
            LoansServer.awaitOnMainThread(notNow::isEnabled);
            LoansServer.touch(notNow);
            View save = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save");
            LoansServer.touch(save);
            LoansServer.awaitOnMainThread(() -> shadowOf(flow).peekNextStartedActivity() != null);
            Intent toStatus = shadowOf(flow).getNextStartedActivity();
            FragmentActivity status = Robolectric.buildActivity(LoanStatusActivity.class, toStatus).setup().get();
            LoansServer.awaitOnMainThread(() -> texts(status.getWindow().getDecorView()).toString().contains("5,000"));
            assertTrue(texts(status.getWindow().getDecorView()).toString(), texts(status.getWindow().getDecorView()).toString().contains("5,000")
                    && !texts(status.getWindow().getDecorView()).toString().contains("40,000"));
            // "Complete the loan" walks its summary and agreement to the end: early repayment lists the loan made, and the
            // status holds the request no more (it shows the 40,000 request of bank.json).
            tap(status.getWindow().getDecorView(), R.id.status_loan_approve_button);
            FragmentActivity completing = Robolectric.buildActivity(LoanRequestFlowActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
            LoansServer.awaitOnMainThread(() -> step(completing) instanceof LoanRequestFlowSummaryFragment);
            tap(step(completing).requireView(), R.id.summary_buttons_view);
            LoansServer.awaitOnMainThread(() -> step(completing) instanceof LoanRequestFlowAgreementFragment);
            tap(step(completing).requireView(), R.id.loan_request_agreement_buttons_view);
            LoansServer.awaitOnMainThread(() -> step(completing) instanceof LoanRequestFlowSuccessFragment);
            FragmentActivity after = Robolectric.buildActivity(LoanStatusActivity.class, toStatus).setup().get();
            LoansServer.awaitOnMainThread(() -> texts(after.getWindow().getDecorView()).toString().contains("40,000"));
            LoanRepaymentNetworkManagerRest.INSTANCE.createController();
            FragmentActivity repayment = Robolectric.buildActivity(LoanRepaymentFlowActivity.class,
                    LoansSDK.Companion.getLoanRepaymentIntent(RuntimeEnvironment.getApplication(), true, "Dana", "Dana")).setup().get();
            LoansServer.awaitOnMainThread(() -> repayment.findViewById(R.id.loans_world_existing_loans_list) != null
                    && ((RecyclerView) repayment.findViewById(R.id.loans_world_existing_loans_list)).getAdapter().getItemCount() > 1);
            RecyclerView loans = repayment.findViewById(R.id.loans_world_existing_loans_list);
            firstRow(loans);
            assertTrue(texts(after.getWindow().getDecorView()) + " " + texts(loans), texts(loans).toString().contains("5,000")
                    && !texts(after.getWindow().getDecorView()).toString().contains("5,000"));
        } finally {
            server.setDispatcher(new QueueDispatcher());
            SessionManager.getInstance().setBankNumber(null);
            SessionManager.getInstance().setBranchNumber(null);
            SessionManager.getInstance().setAccountNumber(null);
            bank.stop();
        }
    }

    /**
     * From the purpose step: its first purpose, the offers' check, the first offer, then the calculator at 5,000 with
     * payments on the day of its second circle.
     */
    private static View toTheCalculatorAt5000(FragmentActivity flow) throws InterruptedException {
        Fragment purpose = step(flow);
        RecyclerView purposes = purpose.requireView().findViewById(R.id.creditReasonList);
        // The purposes, once they replace the placeholders (view type 1000) that stand while they load.
        LoansServer.awaitOnMainThread(() -> purposes.getAdapter().getItemCount() > 0 && purposes.getAdapter().getItemViewType(0) != 1000);
        firstRow(purposes).performClick();
        next(purpose, R.id.bottom_bar_buttons);
        // The offers' check shows for five seconds at least.
        LoansServer.awaitOnMainThread(() -> step(flow) != purpose);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestSuggestionsResultFragment);
        RecyclerView offers = step(flow).requireView().findViewById(R.id.suggestion_loans_recyclerview);
        LoansServer.awaitOnMainThread(() -> offers.getAdapter().getItemCount() > 0);
        firstRow(offers).findViewById(R.id.select_suggestion_btn).performClick();
        LoansServer.awaitOnMainThread(() -> step(flow) instanceof LoanRequestFlowCalculatorFragment);
        View calculator = step(flow).requireView();
        EditText calculatorAmount = ((BaseEditText) calculator.findViewById(R.id.amount_et)).getMEditText();
        LoansServer.awaitOnMainThread(() -> calculatorAmount.isEnabled() && calculatorAmount.length() > 0);
        calculatorAmount.getText().clear();
        calculatorAmount.getText().append("5000");
        // The day, touched on its circle's text as a finger picks it.
        LoansServer.touch(calculator.findViewById(R.id.day_selection_view).findViewById(R.id.view_four_circles_2_title));
        return calculator;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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

    private static Fragment step(FragmentActivity flow) {
        return flow.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static void next(Fragment step, int bar) {
        ((CreditBottomBarView) step.requireView().findViewById(bar)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
    }

    /** The list's first row, laid out on a phone's screen where the step leaves the list no room of its own. */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** A tap on the bar's button once the step enables it (a bar lets one tap a second through). */
    private static void tap(View screen, int bar) throws InterruptedException {
        View bottom = screen.findViewById(bar);
        View button = bottom instanceof CreditBottomBarView ? ((CreditBottomBarView) bottom).getMLeftButton().getMProceedTV()
                : ((BottomBarView) bottom).getMLeftButton().getMProceedTV();
        LoansServer.awaitOnMainThread(() -> button.getVisibility() == View.VISIBLE && button.isEnabled());
        button.performClick();
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void next(Fragment amountStep) {
        CreditBottomBarView bar = amountStep.requireView().findViewById(R.id.loan_request_step1_buttons_view);
        bar.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cameraCaptureIsHandedTheAppsOwnFile() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        new CameraAndFilesManager("", RuntimeEnvironment.getApplication()).initConfigFile(camera);
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
