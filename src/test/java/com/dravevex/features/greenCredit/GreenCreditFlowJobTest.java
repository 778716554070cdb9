package com.dravevex.features.greenCredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.dravevex.LoansServer;
import com.dravevex.features.greenCredit.model.GreenCreditPopulate;
import com.dravevex.features.greenCredit.viewModels.CreditOrderState;
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowLoanTargetVM;
import com.ralraro.network.general.GeneralAccountsNetworkManager;
import com.ralraro.network.loan.GreenCreditNetworkManager;
import com.ralraro.network.loan.GreenCreditNetworkManagerRest;
import com.ralraro.network.request.LoanRequestNetworkManagerRest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * D3, the multi-channel loan request: its first step asks (side by side) for the account's balance and
 * which generation of the loan service the bank runs, then opens the request for the chosen product; the
 * offer id the bank gives is kept for the next steps.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenCreditFlowJobTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
        }
        GreenCreditNetworkManager.INSTANCE.setUseNDL(false);
    }

    @Test
    public void requestIsOpenedForTheChosenProductAndItsOfferIdKept() throws Exception {
        server = LoansServer.get();
        GreenCreditNetworkManagerRest.INSTANCE.createController();
        LoanRequestNetworkManagerRest.INSTANCE.createController();
        GeneralAccountsNetworkManager.INSTANCE.createController();
        List<String> paths = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(request.getMethod() + " " + path);
                if (path.contains("modernization-version-toggle")) {
                    return new MockResponse().setBody("{\"newVersionSwitch\":false}");
                }
                if (path.contains("balanceAndCreditLimit")) {
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setBody("{\"creditOfferId\":\"CO-17\",\"possibleMaxLoanAmount\":90000,"
                        + "\"loanMinPeriod\":12}");
            }
        });
        GreenCreditPopulate populate = new GreenCreditPopulate();
        populate.setMCreditGroupCode("146");
        populate.setMCreditProductId("12");
        MutableLiveData<GreenCreditPopulate> data = new MutableLiveData<>(populate);

        GreenCreditFlowLoanTargetVM vm = new GreenCreditFlowLoanTargetVM();
        vm.load(data);
        LoansServer.awaitOnMainThread(() -> vm.getMLiveData().getValue() instanceof CreditOrderState.InitLoanRequestSuccess
                && paths.size() == 3);

        assertTrue(String.valueOf(vm.getMLiveData().getValue()),
                vm.getMLiveData().getValue() instanceof CreditOrderState.InitLoanRequestSuccess);
        assertEquals("CO-17", populate.getMCreditOfferId());
        assertEquals(Integer.valueOf(90000), populate.getMLoanRequestInit().getPossibleMaxLoanAmount());
        assertTrue(paths.toString(), paths.stream().anyMatch(p ->
                p.startsWith("POST /ServerServices/credit-and-mortgage/v3/loans?action=create&creditProductId=12")));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("creditProductGroupCode=146")));
    }
}
