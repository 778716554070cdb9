package com.dravevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dravevex.features.greenCredit.CreditLobbyActivity;
import com.dravevex.features.greenCredit.viewModels.LobbyCreditOrderState;
import com.dravevex.features.loanRequest.LoanRequestIntroActivity;
import com.dravevex.staticloader.GreenCreditStates;
import com.dravevex.staticloader.GreenStaticDataManager;
import com.ralraro.network.base.NetworkManagerConfig;
import com.ralraro.network.general.GeneralNetworkManager;
import com.ralraro.requests.general.DwhObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.BankServer;

/**
 * The loans SDK as the app starts it: LoansSDK takes the loans server as its base URL and the bank
 * server stand-in as its static server, loads its keys from there and reports success; then its lobby
 * opens from its intent. And the "new loan" entry follows the loan-request key it loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoansSDKTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private final List<GreenCreditStates> states = new CopyOnWriteArrayList<>();
    private LifecycleRegistry lifecycle;
    // The registry holds its owner weakly: the test keeps it.
    private LifecycleOwner owner;
    private MockWebServer server;
    private String staticUrl;
    private String gphoneUrl;

    @Before
    public void setUp() throws Exception {
        server = LoansServer.get();
        LoansServer.answerUnqueuedAtOnce(server, true);
        staticUrl = NetworkManagerConfig.INSTANCE.getMStaticUrl();
        gphoneUrl = NetworkManagerConfig.INSTANCE.getMGphoneUrl();
        owner = new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        lifecycle = LifecycleRegistry.createUnsafe(owner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        GreenStaticDataManager.INSTANCE.setMKeys(null);
    }

    @After
    public void tearDown() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        LoansServer.answerUnqueuedAtOnce(server, false);
        // The base URL stays the loans server's (the network managers keep it); the others go back.
        NetworkManagerConfig.INSTANCE.setMStaticUrl(staticUrl);
        NetworkManagerConfig.INSTANCE.setMGphoneUrl(gphoneUrl);
        GreenStaticDataManager.INSTANCE.setMKeys(null);
    }

    private void startSdk() throws Exception {
        String loans = server.url("/").toString();
        String bank = BankServer.shared().getUrl();
        new LoansSDK(lifecycle, RuntimeEnvironment.getApplication(), loans, loans,
                bank.endsWith("/") ? bank : bank + "/", false, state -> {
                    states.add(state);
                    return Unit.INSTANCE;
                });
        for (int i = 0; i < WAIT_MS / 20 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startsFromTheStaticServerAndOpensItsLobby() throws Exception {
        startSdk();
        assertEquals(GreenCreditStates.GreenCreditSuccess.INSTANCE, states.get(0));
        // The stand-in's shinyGreenKeys.json turns the flows on.
        assertTrue(LoansSDK.Companion.getMultiLoanKey());
        assertTrue(LoansSDK.Companion.getRepaymentLoanKey());

        server.enqueue(new MockResponse().setBody("{\"screenTitleDescription\":\"Loans\","
                + "\"immediateCreditApprovalIndication\":\"1\",\"creditRequestExistenceSwitch\":\"0\","
                + "\"creditProductApprovalIndication\":\"1\","
                + "\"immediateCreditProductList\":[{\"creditProductId\":\"77\",\"fullProductName\":\"Now loan\",\"loanMaxAmount\":40000}],"
                + "\"creditProductList\":[],\"allCreditProductList\":[]}"));
        Intent intent = LoansSDK.Companion.getGreenCreditLobbyIntent(RuntimeEnvironment.getApplication(), true);
        assertEquals(CreditLobbyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CreditLobbyActivity> lobby = Robolectric.buildActivity(CreditLobbyActivity.class, intent).setup();
        RecordedRequest request = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertNotNull("the lobby asked for no products", request);
        assertTrue(request.getPath(), request.getPath().startsWith("/ServerServices/credit-and-mortgage/v3/products/loans"));
        LoansServer.awaitOnMainThread(() -> lobby.get().getMViewModel().getMLiveData().getValue() != null);
        assertTrue(String.valueOf(lobby.get().getMViewModel().getMLiveData().getValue()),
                lobby.get().getMViewModel().getMLiveData().getValue() instanceof LobbyCreditOrderState.LoanProductSuccess);
        ViewGroup content = lobby.get().findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);
        lobby.pause().stop().destroy();
    }

    @Test
    public void usageReportAnsweredWithAnEmptyBodyIsASuccess() throws Exception {
        server.enqueue(new MockResponse());
        NetworkManagerConfig.INSTANCE.setMBaseUrl(server.url("/").toString());
        GeneralNetworkManager.INSTANCE.createController();

        GeneralNetworkManager.INSTANCE.postToDWH("12 345 678901", new DwhObject()).blockingGet();
        RecordedRequest request = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/general/utils/dwh/log?accountId="));
    }

    @Test
    public void newLoanEntryFollowsTheLoanRequestKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before the keys are loaded the key reads off: the green credit lobby.
        assertEquals(CreditLobbyActivity.class.getName(),
                LoansSDK.Companion.getCreditLobbyIntent(app, true, "Dana", "Dana").getComponent().getClassName());

        startSdk();
        Intent intent = LoansSDK.Companion.getCreditLobbyIntent(app, false, "Dana", "Dana Levi");
        assertEquals(LoanRequestIntroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dana Levi", intent.getStringExtra("firstName"));
        assertEquals(false, intent.getBooleanExtra("isMail", true));
    }
}
