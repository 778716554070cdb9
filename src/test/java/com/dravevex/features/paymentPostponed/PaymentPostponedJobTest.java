package com.dravevex.features.paymentPostponed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.dravevex.LoansServer;
import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate;
import com.dravevex.features.paymentPostponed.viewModels.PaymentOrderState;
import com.dravevex.features.paymentPostponed.viewModels.PaymentPostponedFlowAgreementVM;
import com.ralraro.network.posponed.PaymentPostponedNetworkManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * D9, deferring a loan payment: the agreement step fetches the legal document of the deferral request
 * the bank opened (by its request id) and keeps it for the screen to show and save.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPostponedJobTest {

    @After
    public void tearDown() {
        PaymentPostponedNetworkManager.INSTANCE.setUseNdl(false);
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

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().contains("/loan-order/deferred-payment/v1/orders/R-5/legal-doc"));
        assertTrue(String.valueOf(vm.getMLiveData().getValue()),
                vm.getMLiveData().getValue() instanceof PaymentOrderState.SuccessPdfAgreement);
        assertEquals("JVBERi0xLjQ=", populate.getPdfData());
    }
}
