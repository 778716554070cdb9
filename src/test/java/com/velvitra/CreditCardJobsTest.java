package com.velvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.velvitra.base.flow.helpers.CreditCardTimeUtils;
import com.velvitra.api.network.base.NetworkManagerConfig;
import com.velvitra.api.network.model.CreditLimitGetCardsBody;
import com.velvitra.api.network.model.RedemptionCreditCardsGetLegalsPdfRequestParams;
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardWhatHappenedOptionsResponse;
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit;
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardResponse;
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLobbyResponse;
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse;
import com.velvitra.api.network.wso2.blockMyCreditCardWSO2.BlockMyCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.concentrationLimitCreditCardWSO2.ConcentrationLimitCreditCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.increaseCreditLimitWSO2.IncreaseCreditLimitNetworkManagerWSO2;
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.trackerCreditCardWSO2.TrackerCreditCardNetworkManagerWSO2;
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardLobbyVM;
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState;
import com.velvitra.staticloader.CreditCardStaticDataManager;
import com.velvitra.staticloader.impl.CreditCardStaticImpl;
import com.velvitra.staticloader.response.CreditTribeGender;
import com.velvitra.staticloader.response.Keys;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card SDK's static data and each card job's first server call, against a local server: the
 * path each job's network manager asks for and what the app gets back from the answer.
 * The managers are singletons that read the base URL once, so one server serves the whole class, and they are
 * built anew on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardJobsTest {

    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkManagerConfig.INSTANCE.setMBaseUrl(server.url("/").toString());
        NetworkManagerConfig.INSTANCE.setMStaticUrl(server.url("/").toString());
        CardSdkManagers.rebuild();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @After
    public void clear() {
        CreditCardStaticDataManager.INSTANCE.clearAll();
    }

    private static void answer(String json) {
        NetworkApi.getInstance().setBuildConfig(false);
        SessionManager.getInstance().setSelectedAccountNumber("12 345 678901");
        server.enqueue(new MockResponse().setBody(json).addHeader("Content-Type", "application/json"));
    }

    private static String path() throws InterruptedException {
        RecordedRequest request = server.takeRequest();
        return request.getPath();
    }

    // The SDK's static texts come from the static server and are picked by gender.
    @Test
    public void staticTextsLoadFromStaticServerAndFollowGender() throws Exception {
        answer("{\"dictionary\":[{\"key\":\"400\",\"male\":\"limit M\",\"female\":\"limit F\"},{\"key\":\"x\",\"male\":\"-\",\"female\":\"-\"}]}");
        CreditTribeGender gender = new CreditCardStaticImpl().getGender().blockingGet();
        assertTrue(path().startsWith("/portalserver/mobile/CreditCard/gender.json?d="));
        CreditCardStaticDataManager.INSTANCE.setTextDictionary(gender);
        assertEquals("limit F", CreditCardStaticDataManager.INSTANCE.getStaticText(400));
        CreditCardStaticDataManager.INSTANCE.setMale(true);
        assertEquals("limit M", CreditCardStaticDataManager.INSTANCE.getStaticText(400));
        assertEquals("", CreditCardStaticDataManager.INSTANCE.getStaticText(401));

        answer("{\"android\":{\"increaseFlow\":true,\"blockFlow\":false}}");
        Keys keys = new CreditCardStaticImpl().getKeys().blockingGet();
        assertTrue(path().startsWith("/portalserver/mobile/CreditCard/creditCardKeys.json?d="));
        assertEquals(Boolean.TRUE, keys.getAndroid().getIncreaseFlow());
        assertEquals(Boolean.FALSE, keys.getAndroid().getBlockFlow());
    }

    // Increase a card's limit - the cards that may be raised.
    @Test
    public void increaseCreditLimitListsCards() throws Exception {
        answer("{\"data\":{\"cardsList\":[{\"cardSuffix\":\"1234\",\"creditLimitAmount\":\"5000\"}],\"expirationDate\":\"2026-12-31\"}}");
        ResponseProtocol<IncreaseCreditLimitCreditCardResponse> response =
                IncreaseCreditLimitNetworkManagerWSO2.INSTANCE.getCreditCards(new CreditLimitGetCardsBody("ISRACARD")).blockingGet();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath().startsWith("/bnhp-api/credit-card-order-activity/card-order/agreement/v2/credit-limit-request"));
        assertTrue(request.getBody().readUtf8().contains("\"cardIssuingSpCode\":\"ISRACARD\""));
        assertEquals("1234", response.data.getCardsList().get(0).getCardSuffix());
        assertEquals("5000", response.data.getCardsList().get(0).getCreditLimitAmount());
    }

    // The utilization of each card, with the holder switch that splits the lobby.
    @Test
    public void concentrationLimitReadsUtilization() throws Exception {
        answer("{\"data\":{\"totalCreditLimitAmount\":12000.0,\"cardsData\":[{\"cardSuffix\":\"5678\",\"creditLimitAmount\":8000.0,"
                + "\"batchCreditLimitUtilizationAmount\":900.0,\"brandCode\":2,\"cardHolderCustomerSwitch\":true}]}}");
        DataConcentrationLimit data = ConcentrationLimitCreditCardNetworkManagerWSO2.INSTANCE.getCreditCards(3).blockingGet().data;
        String path = path();
        assertTrue(path, path.startsWith("/bnhp-api/information-only/cards-channels/v1/utilization?entrySourceCode=3"));
        assertEquals(12000f, data.getTotalCreditLimitAmount(), 0f);
        assertEquals("5678", data.getCardsData().get(0).getCardSuffix());
        assertEquals(900f, data.getCardsData().get(0).getBatchCreditLimitUtilizationAmount(), 0f);
        assertTrue(data.getCardsData().get(0).getCardHolderCustomerSwitch());
    }

    // The legal draft of an early repayment goes to the order's own path.
    @Test
    public void redemptionLegalDraftAsksForTheOrder() throws Exception {
        answer("{\"data\":{\"orderId\":\"77\"}}");
        RedemptionCreditCardNetworkManagerWSO2.INSTANCE.getLegalsPdf(
                new RedemptionCreditCardsGetLegalsPdfRequestParams("77", "serial-1", "621", "auth-9", "250.00")).blockingGet();
        String path = path();
        assertTrue(path, path.startsWith("/bnhp-api/credit-card-order-activity/card-order/operation/v2/77/pre-payment-agreement/draft?"));
        assertTrue(path, path.contains("creditCardSerialId=serial-1") && path.contains("repaymentAmt=250.00"));
    }

    // The tracker's cards with the step each order has reached.
    @Test
    public void trackerReadsCardSteps() throws Exception {
        answer("{\"data\":[{\"cardSuffix\":\"4321\",\"requestStepCode\":2,\"businessEventRuleId\":3,"
                + "\"callToActionSwitch\":true,\"message\":{\"messageTitle\":\"On its way\"}}]}");
        ArrayList<TrackerCreditCardCardsArrayListResponse> cards =
                TrackerCreditCardNetworkManagerWSO2.INSTANCE.getCreditCards().blockingGet().data;
        assertTrue(path().startsWith("/bnhp-api/information-only/credit-card/card-tracker/v1/alert-cust-account-message"));
        assertEquals("4321", cards.get(0).getCardSuffix());
        assertEquals(Integer.valueOf(2), cards.get(0).getRequestStepCode());
        assertEquals("On its way", cards.get(0).getMessage().getMessageTitle());
        assertNull(cards.get(0).getDeliveryDetails());
    }

    // Blocking a card starts from the "what happened" options, a read only.
    @Test
    public void blockCardReadsWhatHappenedOptions() throws Exception {
        answer("{\"data\":[{\"messageCode\":1,\"messageDescription\":\"Lost\"}]}");
        ArrayList<BlockMyCreditCardWhatHappenedOptionsResponse> options =
                BlockMyCardNetworkManagerWSO2.INSTANCE.getWhatHappenedOptions().blockingGet().data;
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath().contains("processTypeDescription=FREEZE&processStepDescription=FREEZE_REASONS"));
        assertEquals("Lost", options.get(0).getMessageDescription());
    }

    // Ordering a card starts from the credit lobby.
    @Test
    public void orderCreditCardReadsLobby() throws Exception {
        answer("{\"data\":{\"creditLobbyObjects\":[{}]}}");
        OrderCreditCardLobbyResponse lobby = OrderCreditCardNetworkManagerWSO2.INSTANCE.getOrderCreditCardLobby().blockingGet().data;
        assertTrue(path().startsWith("/bnhp-api/credit-card-order-activity/cards-channels/v1/credit-lobby"));
        assertEquals(1, lobby.getCreditLobbyObjects().size());
    }

    // A lobby whose one entry is a credit card (not the other cards) shows the lobby.
    @Test
    public void orderCreditCardLobbyWithOneCreditCardShowsLobby() throws Exception {
        answer("{\"data\":{\"creditLobbyObjects\":[{\"title\":\"Credit card\",\"creditLobbyCardType\":\"1\"}]}}");
        List<OrderCreditCardState> states = new CopyOnWriteArrayList<>();
        OrderCreditCardLobbyVM lobby = new OrderCreditCardLobbyVM();
        lobby.getMPublisher().subscribe(states::add);
        lobby.getCurrentVersion(RuntimeEnvironment.getApplication());
        assertTrue(path().startsWith("/bnhp-api/credit-card-order-activity/cards-channels/v1/credit-lobby"));
        for (int i = 0; i < 250 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the lobby got no state: " + states, !states.isEmpty() && states.get(0) instanceof OrderCreditCardState.SuccessGetLobby);
    }

    // A date the card screens cannot read counts as no date (0) instead of stopping the screen.
    @Test
    public void unreadableDateConvertsToZero() {
        assertEquals(0, new CreditCardTimeUtils().convertDateToInt("bad", "MM/yyyy", "yyyyMM"));
    }
}
