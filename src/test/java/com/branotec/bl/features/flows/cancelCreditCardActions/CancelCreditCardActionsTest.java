package com.branotec.bl.features.flows.cancelCreditCardActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.cancelCreditCardActions.viewModel.CancelCreditCardActionsdState;
import com.branotec.bl.features.flows.cancelCreditCardActions.viewModel.CancelCreditCardStep1VM;
import com.branotec.bl.model.response.cancelCreditCardActions.PlasticCardsOrder;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/**
 * The card actions job (see the pending card orders and cancel one) through its step's view model and network
 * manager, against the bank server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelCreditCardActionsTest {

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        server.reset();
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(server.getUrl(), server.getUrl(), server.getUrl(), "Test", "", null));
        // dana01 is logged in: the app's calls carry her session.
        java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (java.io.OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        com.branotec.networkmanager.SessionManager.getInstance().setCaCookie(
                okhttp3.Cookie.parse(okhttp3.HttpUrl.get(server.getUrl()), login.getHeaderField("Set-Cookie")));
    }

    @org.junit.After
    public void tearDown() {
        com.branotec.networkmanager.SessionManager.getInstance().setCaCookie(null);
    }

    @Test
    public void ordersAreListedAndCancellingOneShowsItCancelledInTheRefreshedList() throws Exception {
        CancelCreditCardStep1VM viewModel = new CancelCreditCardStep1VM();
        viewModel.load(new MutableLiveData<>());
        assertTrue(viewModel.getMLiveData().getValue() instanceof CancelCreditCardActionsdState.Loading);

        List<PlasticCardsOrder> orders = awaitList(viewModel, list -> true);
        assertEquals(2, orders.size());
        // A pending order is one that ActionsAdapter offers to cancel.
        assertEquals(1, orders.get(0).getCancellationIndication());
        assertEquals(21000, orders.get(0).getCustomerActivityCode());

        viewModel.cancelCreditCardAction(orders.get(0));
        List<PlasticCardsOrder> refreshed = awaitList(viewModel, list -> list.get(0).getCancellationIndication() == 0);
        assertEquals("9001", refreshed.get(0).getEventSerialNumber());
        assertEquals(1, refreshed.get(1).getCancellationIndication());
    }

    @Test
    public void anOrdersDetailsRequestIsMarkedForTheIntegrityHeader() throws Exception {
        // Retrofit builds the request from the API the manager calls; it is kept here, not sent.
        okhttp3.Request[] sent = {null};
        com.branotec.bl.features.flows.cancelCreditCardActions.network.CancelCreditCardActionsApi api = new retrofit2.Retrofit.Builder()
                .baseUrl(BankServer.shared().getUrl())
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> {
                    sent[0] = chain.request();
                    throw new java.io.IOException("kept here");
                }).build())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build()
                .create(com.branotec.bl.features.flows.cancelCreditCardActions.network.CancelCreditCardActionsApi.class);
        api.getSpecificCreditCardsAction("9001", "order-details", "20250101", "12", "600", "1", "1").test().awaitTerminalEvent();
        assertEquals("true", sent[0].header("add_integrity_header"));
    }

    /** Runs the main looper until the step posts a list that the condition accepts. */
    private static List<PlasticCardsOrder> awaitList(CancelCreditCardStep1VM viewModel,
                                                     Predicate<List<PlasticCardsOrder>> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object state = viewModel.getMLiveData().getValue();
            if (state instanceof CancelCreditCardActionsdState.CardsActionsRetrieved) {
                List<PlasticCardsOrder> list = ((CancelCreditCardActionsdState.CardsActionsRetrieved) state).getPlasticCardsActions();
                if (list != null && condition.test(list)) return list;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no list; last state " + viewModel.getMLiveData().getValue());
    }
}
