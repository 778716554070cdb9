package com.dravevex.features.greenCredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.branotec.utils.recycler.BaseRecyclerAdapter;
import com.dravevex.LoansServer;
import com.dravevex.common.dialog.AgreementProvidingDialog;
import com.dravevex.features.greenCredit.adapter.CreditReasonListAdapterShimmer;
import com.dravevex.features.greenCredit.model.MomentCreditPopulate;
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditFlowApprovalVM;
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditOrderState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.network.loan.GreenCreditNetworkManagerRest;
import com.ralraro.response.loan.CreditAgreementInitResponse;
import com.ralraro.response.loan.InitLoanRequestResponse;
import com.ralraro.response.loan.ValuesItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The immediate ("moment") loan: its approval step sends the loan the bank opened (purpose, amount,
 * period) in two steps, the second only after the first, and keeps the bank's answer for the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentCreditJobTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Test
    public void loanIsApprovedInTwoStepsAndTheAnswerKept() throws Exception {
        MockWebServer server = LoansServer.get();
        GreenCreditNetworkManagerRest.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"loanMinPeriod\":6}"));
        server.enqueue(new MockResponse().setBody("{\"screenTitle\":\"Approved\",\"loanMinPeriod\":6}"));
        MomentCreditPopulate populate = new MomentCreditPopulate();
        populate.setMInitLoanRequestResponse(new Gson().fromJson("{\"loanPurpose\":{\"code\":3},"
                + "\"requestedLoanAmount\":15000.0,\"loanRequestedPurposeDescription\":\"Car\",\"requestedLoanPeriod\":24}",
                InitLoanRequestResponse.class));
        populate.setFirstPaymentDate(20240710);
        MutableLiveData<MomentCreditPopulate> data = new MutableLiveData<>(populate);

        MomentCreditFlowApprovalVM vm = new MomentCreditFlowApprovalVM();
        vm.approveMomentLoanRequest$hapoalim(data);
        LoansServer.awaitOnMainThread(() -> vm.getMFirstLiveData().getValue() != null);

        RecordedRequest first = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        RecordedRequest second = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertEquals("PUT", first.getMethod());
        assertTrue(first.getPath(), first.getPath().contains("step=1"));
        assertTrue(second.getPath(), second.getPath().contains("step=2"));
        JsonObject body = JsonParser.parseString(second.getBody().readUtf8()).getAsJsonObject();
        assertTrue(body.toString(), body.toString().contains("15000"));
        MomentCreditOrderState state = vm.getMFirstLiveData().getValue();
        assertTrue(String.valueOf(state), state instanceof MomentCreditOrderState.ApproveCreditSuccessNewCustomer);
        assertSame(((MomentCreditOrderState.ApproveCreditSuccessNewCustomer) state).getData(), populate.getMLoanRequestResponse());
        assertEquals("Approved", populate.getMLoanRequestResponse().getScreenTitle());
    }

    /** A customer with no earlier deals: the agreement's answer has no existingEvents, and the dialog still opens. */
    @Test
    @Config(application = Application.class)
    public void agreementWithoutEarlierDealsOpens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AgreementProvidingDialog dialog = new AgreementProvidingDialog(activity, activity.getLifecycle());
        dialog.initAdapters(new CreditAgreementInitResponse());
        assertTrue(dialog.isShowing());
    }

    /** A purpose row that is bound again (its list refreshed) still takes the tap and names its row. */
    @Test
    @Config(application = Application.class)
    public void purposeRowBoundAgainStillTakesTheTap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        CreditReasonListAdapterShimmer adapter = new CreditReasonListAdapterShimmer(activity.getLifecycle(), position -> {
            tapped.add(position);
            return Unit.INSTANCE;
        });
        adapter.setItems(Collections.singletonList(new Gson().fromJson(
                "{\"productPurposeCode\":4,\"loanRequestedPurposeDescription\":\"Home renovation\"}", ValuesItem.class)));
        BaseRecyclerAdapter.BaseViewHolder<ValuesItem> row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(Collections.singletonList(0), tapped);
    }
}
