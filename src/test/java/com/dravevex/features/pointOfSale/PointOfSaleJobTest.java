package com.dravevex.features.pointOfSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.dravevex.LoansServer;
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate;
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowAgreementVM;
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager;
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2;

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
 * D10, the point-of-sale (supplier) loan: on the agreement step the customer's approval submits the
 * calculated offer (by the id the calculator got) and the bank's answer is kept for the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class PointOfSaleJobTest {

    @Test
    public void approvedOfferIsSubmittedByItsIdAndTheAnswerKept() throws Exception {
        MockWebServer server = LoansServer.get();
        PointOfSaleNetworkManager.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"id\":\"OF-3\",\"creditOfferState\":\"SUBMITTED\"},"
                + "\"messages\":{\"global\":{}}}"));
        ResponseProtocol<POSCalcResponseModelWSO2> calc = new ResponseProtocol<>();
        calc.data = new Gson().fromJson("{\"id\":\"OF-3\"}", POSCalcResponseModelWSO2.class);
        PointOfSalePopulate populate = new PointOfSalePopulate();
        populate.setMCalcResponseModelWSO2(calc);
        populate.setMClickedApprove(true);
        MutableLiveData<PointOfSalePopulate> data = new MutableLiveData<>(populate);
        List<PointOfSaleOrderState> states = new CopyOnWriteArrayList<>();
        PointOfSaleFlowAgreementVM vm = new PointOfSaleFlowAgreementVM();
        vm.getMPublisher().subscribe(states::add);

        vm.onSubmitRequest(data);
        LoansServer.awaitOnMainThread(() -> !states.isEmpty());

        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertEquals("PATCH", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith(
                "/ServerServices/bnhp-api/immediate-loan/v11/credit-offer/v1/credit-offer/requests"));
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertTrue(body.toString(), body.toString().contains("OF-3"));
        assertTrue(states.toString(), states.get(0) instanceof PointOfSaleOrderState.SaveLoanRequestSuccess);
        assertSame(((PointOfSaleOrderState.SaveLoanRequestSuccess) states.get(0)).getData(), populate.getMSubmitResponseModelWSO2());
        assertEquals("SUBMITTED", populate.getMSubmitResponseModelWSO2().data.getCreditOfferState());
    }
}
