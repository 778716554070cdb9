package com.dravevex.features.paymentPostponed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.loansworld.LoansWorldFragment;
import com.branotec.networkmanager.SessionManager;
import com.dravevex.LoansSDK;
import com.dravevex.LoansServer;
import com.dravevex.R;
import com.dravevex.features.paymentPostponed.steps.PaymentPostponedFlowAgreement;
import com.dravevex.features.paymentPostponed.steps.PaymentPostponedFlowDetails;
import com.dravevex.features.paymentPostponed.steps.PaymentPostponedFlowSuccess;
import com.dravevex.staticloader.GreenStaticDataManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate;
import com.dravevex.features.paymentPostponed.viewModels.PaymentOrderState;
import com.dravevex.features.paymentPostponed.viewModels.PaymentPostponedFlowAgreementVM;
import com.ralraro.network.posponed.PaymentPostponedNetworkManager;
import com.ralraro.response.common.GeneralPdfResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;

/**
 * Deferring a loan payment: the agreement step fetches the legal document of the deferral request
 * the bank opened (by its request id) and keeps it for the screen to show and save.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPostponedJobTest {

    /** The bank server stand-in's address, once started. */
    private String url;

    @After
    public void tearDown() throws Exception {
        PaymentPostponedNetworkManager.INSTANCE.setUseNdl(false);
        if (SessionManager.getInstance().getCaCookie() != null) {
            SessionManager.getInstance().setCaCookie(null);
            AppStatics.clear();
            BankServer.shared().reset();
            // Back to the loans tests' local server.
            LoansServer.get();
            pointDeferralAtTheBaseUrl();
        }
    }

    /**
     * From the loans world as dana01 sees it: the car loan's card offers to postpone its payment; the intro, the
     * details the bank gives (the loan, its balance, the months and their interest), the agreement and its approval
     * end on the success step, and the bank has moved the loan's next payment by those months.
     */
    @Test
    public void loanPaymentPostponedFromTheLoansWorldMovesItsNextPayment() throws Exception {
        FragmentActivity home = startAsDana01();
        new ViewModelProvider(home).get(AllFeaturesSharedVM.class).setCurrentWorldId(5);
        LoansWorldFragment world = new LoansWorldFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        RecyclerView loans = world.requireView().findViewById(R.id.loans_world_existing_loans_list);
        LoansServer.awaitOnMainThread(() -> loans.getChildCount() > 0);
        TextView postpone = loans.getChildAt(0).findViewById(R.id.loan_card_deferral_loan);
        assertEquals(View.VISIBLE, postpone.getVisibility());
        postpone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentPostponedIntroActivity.class.getName(), intro.getComponent().getClassName());

        PaymentPostponedIntroActivity introScreen = Robolectric.buildActivity(PaymentPostponedIntroActivity.class, intro).setup().get();
        proceed(introScreen.findViewById(R.id.postponed_buttons_view));
        Intent flowIntent = shadowOf(introScreen).getNextStartedActivity();
        PaymentPostponedFlowActivity flow = Robolectric.buildActivity(PaymentPostponedFlowActivity.class, flowIntent).setup().get();

        Fragment details = step(flow, PaymentPostponedFlowDetails.class);
        TextView months = details.requireView().findViewById(R.id.loan_return);
        LoansServer.awaitOnMainThread(() -> "2".contentEquals(months.getText()));
        assertEquals("Car loan", ((TextView) details.requireView().findViewById(R.id.loan_type)).getText().toString());
        // 38,250.75 at 5.2% a year for two months.
        String interest = ((TextView) details.requireView().findViewById(R.id.payment_postponed_cost_payment)).getText().toString();
        assertTrue(interest, interest.contains("331.51"));
        proceed(details.requireView().findViewById(R.id.payment_step1_buttons_view));

        Fragment agreement = step(flow, PaymentPostponedFlowAgreement.class);
        LoansServer.awaitOnMainThread(() -> agreement.requireView().findViewById(R.id.dialog_pdf).getVisibility() == View.VISIBLE);
        proceed(agreement.requireView().findViewById(R.id.payment_step2_buttons_view));
        Fragment success = step(flow, PaymentPostponedFlowSuccess.class);
        LoansServer.awaitOnMainThread(() -> flow.getCurrentPagerPosition() == 2);
        assertEquals(2, flow.getCurrentPagerPosition());
        assertEquals(GreenStaticDataManager.INSTANCE.getStaticText(141),
                ((TextView) success.requireView().findViewById(R.id.payment_title)).getText().toString());

        HttpURLConnection after = (HttpURLConnection) new URL(url + "ServerServices/credit-and-mortgage/v3/loans").openConnection();
        Cookie session = SessionManager.getInstance().getCaCookie();
        after.setRequestProperty("Cookie", session.name() + "=" + session.value());
        JsonObject loan = JsonParser.parseString(new String(after.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(LocalDate.now().plusDays(12).plusMonths(2).toString().replace("-", ""), loan.get("nextPaymentDate").getAsString());
        assertEquals("1", loan.get("graceQuantity").getAsString());
    }

    /**
     * A loan whose payments were postponed twice, the most a loan takes: a third postponement is refused, and the
     * details step says so with the SDK's message instead of terms; closing it ends the flow.
     */
    @Test
    public void thirdPostponementOfALoanIsRefusedWithTheSdksMessage() throws Exception {
        FragmentActivity home = startAsDana01();
        for (int i = 0; i < 2; i++) {
            String order = PaymentPostponedNetworkManager.INSTANCE.initRequestWSO2("1", "1", "1", "1", null, null)
                    .blockingGet().data.getDeferredPaymentInit().getDeferredPaymentRequestIndicatorId();
            PaymentPostponedNetworkManager.INSTANCE.submitPostponedRequestWSO2(order, "2").blockingGet();
        }

        Intent intent = LoansSDK.Companion.getPostponedLoanIntent(home, false, "12-600-123456", "1", "1", "1", "1",
                "38914.78", "Car loan", "2", null, null);
        PaymentPostponedFlowActivity flow = Robolectric.buildActivity(PaymentPostponedFlowActivity.class, intent).setup().get();
        LoansServer.awaitOnMainThread(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refusal = ShadowDialog.getLatestDialog();
        TextView title = refusal.findViewById(R.id.dialog_with_lottie_title_and_content_title);
        assertEquals(GreenStaticDataManager.INSTANCE.getStaticText(164), title.getText().toString());
        Fragment details = step(flow, PaymentPostponedFlowDetails.class);
        assertEquals("", ((TextView) details.requireView().findViewById(R.id.loan_return)).getText().toString());

        refusal.findViewById(R.id.dialog_with_lottie_title_and_content_buttons)
                .findViewById(R.id.proceed_btn).findViewById(R.id.proceedBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flow.isFinishing());
    }

    /** An agreement that comes back with no document leaves its step usable: approving it still ends on success. */
    @Test
    public void agreementWithoutADocumentKeepsTheStep() throws Exception {
        FragmentActivity home = startAsDana01();
        Intent intent = LoansSDK.Companion.getPostponedLoanIntent(home, false, "12-600-123456", "1", "1", "1", "1",
                "38914.78", "Car loan", "2", null, null);
        PaymentPostponedFlowActivity flow = Robolectric.buildActivity(PaymentPostponedFlowActivity.class, intent).setup().get();
        Fragment details = step(flow, PaymentPostponedFlowDetails.class);
        TextView months = details.requireView().findViewById(R.id.loan_return);
        LoansServer.awaitOnMainThread(() -> "2".contentEquals(months.getText()));
        proceed(details.requireView().findViewById(R.id.payment_step1_buttons_view));
        PaymentPostponedFlowAgreement agreement = (PaymentPostponedFlowAgreement) step(flow, PaymentPostponedFlowAgreement.class);
        LoansServer.awaitOnMainThread(() -> agreement.requireView().findViewById(R.id.dialog_pdf).getVisibility() == View.VISIBLE);

        agreement.getViewModel().getMLiveData().setValue(new PaymentOrderState.SuccessPdfAgreement(new GeneralPdfResponse()));

        proceed(agreement.requireView().findViewById(R.id.payment_step2_buttons_view));
        LoansServer.awaitOnMainThread(() -> flow.getCurrentPagerPosition() == 2);
        assertEquals(2, flow.getCurrentPagerPosition());
    }

    /**
     * dana01 logged in at the bank server stand-in (from the data file's state), and the loans SDK started on it as
     * the splash screen starts it, with its texts; returns the home that hosts the worlds.
     */
    private FragmentActivity startAsDana01() throws Exception {
        BankServer.shared().reset();
        String url = AppStatics.load();
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] started = {false};
        new LoansSDK(home.getLifecycle(), RuntimeEnvironment.getApplication(), url, url, url, false, state -> {
            started[0] = true;
            return Unit.INSTANCE;
        });
        LoansServer.awaitOnMainThread(() -> started[0]);
        pointDeferralAtTheBaseUrl();
        this.url = url;
        return home;
    }

    /** Taps the proceed button of a step's bottom bar, as shown. */
    private static void proceed(View bar) {
        View button = bar.findViewById(R.id.proceed_btn).findViewById(R.id.proceedBtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The deferral's network managers, rebuilt on the SDK's base URL (they keep the one they were built with). */
    private static void pointDeferralAtTheBaseUrl() throws Exception {
        PaymentPostponedNetworkManager.INSTANCE.createController();
        java.lang.reflect.Field wso2 = PaymentPostponedNetworkManager.class.getDeclaredField("wso2Manager");
        wso2.setAccessible(true);
        ((com.ralraro.network.posponed.PaymentPostponedNetworkManagerWSO2) wso2.get(null)).createController();
    }

    /** The flow's step of that class once the pager shows it. */
    private static Fragment step(FragmentActivity flow, Class<? extends Fragment> type) throws InterruptedException {
        Fragment[] found = {null};
        LoansServer.awaitOnMainThread(() -> {
            for (Fragment fragment : flow.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) found[0] = fragment;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void legalDocumentOfTheOpenedRequestIsFetchedAndKept() throws Exception {
        MockWebServer server = LoansServer.get();
        PaymentPostponedNetworkManager.INSTANCE.setUseNdl(true);
        server.enqueue(new MockResponse().setBody("{\"data\":\"JVBERi0xLjQ=\",\"status\":1}"));
        PaymentPostponedPopulate populate = new PaymentPostponedPopulate();
        populate.setDeferredPaymentRequestIndicatorId("R-5");
        MutableLiveData<PaymentPostponedPopulate> data = new MutableLiveData<>(populate);

        PaymentPostponedFlowAgreementVM vm = new PaymentPostponedFlowAgreementVM();
        vm.load(data);
        LoansServer.awaitOnMainThread(() -> vm.getMLiveData().getValue() != null);

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().contains("/loan-order/deferred-payment/v1/orders/R-5/legal-doc"));
        assertTrue(String.valueOf(vm.getMLiveData().getValue()),
                vm.getMLiveData().getValue() instanceof PaymentOrderState.SuccessPdfAgreement);
        assertEquals("JVBERi0xLjQ=", populate.getPdfData());
    }
}
