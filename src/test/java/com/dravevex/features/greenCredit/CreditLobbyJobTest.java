package com.dravevex.features.greenCredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravevex.LoansServer;
import com.dravevex.features.greenCredit.viewModels.LobbyCreditOrderState;
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditLobbyActivityVM;
import com.ralraro.network.loan.GreenCreditNetworkManagerRest;
import com.ralraro.response.loan.GetLoansResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * D2, the credit lobby: its view model asks the bank for the loan products it offers, and the lobby
 * gets them to list (immediate and regular products).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditLobbyJobTest {

    @Test
    public void offeredProductsReachTheLobby() throws Exception {
        MockWebServer server = LoansServer.get();
        GreenCreditNetworkManagerRest.INSTANCE.createController();
        server.enqueue(new MockResponse().setBody("{\"screenTitleDescription\":\"Loans\","
                + "\"immediateCreditApprovalIndication\":\"1\",\"creditRequestExistenceSwitch\":\"0\","
                + "\"creditProductApprovalIndication\":\"1\","
                + "\"immediateCreditProductList\":[{\"creditProductId\":\"77\",\"fullProductName\":\"Now loan\",\"loanMaxAmount\":40000}],"
                + "\"creditProductList\":[{\"creditProductId\":\"12\",\"fullProductName\":\"Any purpose\"}],"
                + "\"allCreditProductList\":[]}"));

        GreenCreditLobbyActivityVM vm = new GreenCreditLobbyActivityVM();
        vm.load();
        LoansServer.awaitOnMainThread(() -> vm.getMLiveData().getValue() != null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/ServerServices/credit-and-mortgage/v3/products/loans"));
        LobbyCreditOrderState state = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(state), state instanceof LobbyCreditOrderState.LoanProductSuccess);
        GetLoansResponse products = ((LobbyCreditOrderState.LoanProductSuccess) state).getData();
        assertEquals("77", products.getImmediateCreditProductList().get(0).getCreditProductId());
        assertEquals(Long.valueOf(40000), products.getImmediateCreditProductList().get(0).getLoanMaxAmount());
        assertEquals("Any purpose", products.getCreditProductList().get(0).getFullProductName());
    }
}
