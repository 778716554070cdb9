package com.elverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.elverio.credit_data_api.network.base.ElveRioNetworkManagerConfig;
import com.elverio.credit_data_api.network.chana.ElveRioNetworkManager;
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse;
import com.elverio.features.flows.elveRio.ElveRioFlowActivity;
import com.elverio.features.flows.elveRio.ElveRioStep1;
import com.elverio.staticloader.ElveRioSdkStates;
import com.elverio.staticloader.ElveRioStaticDataManager;
import com.elverio.staticloader.ElveRioStaticManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

import kotlin.Unit;
import okhttp3.mockwebserver.Dispatcher;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The consent SDK against a local server: its start loads the credit-data-law texts from the
 * static server into ElveRioStaticDataManager, and the consent initiation call is mapped into
 * ElveRioAgreementInitResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class ElveRioSDKTest {

    private MockWebServer server;
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                if (path.startsWith("/static/portalserver/mobile/CreditTribe/credit_data_law.json")) {
                    return new MockResponse().setBody("{\"dictionary\":["
                            + "{\"key\":\"4\",\"male\":\"Credit data, him\",\"female\":\"Credit data, her\"},"
                            + "{\"key\":\"x\",\"male\":\"not a key\",\"female\":\"not a key\"}]}");
                }
                if (path.startsWith("/ServerServices/customer-services/customer-consents/credit-consents/initiation")) {
                    return new MockResponse().setBody("{\"partyFullName\":\"Dana Levi\",\"partyIdTypeCode\":1,"
                            + "\"partyShortId\":\"1234\",\"credits\":[{\"creditSystemSubCategoryCode\":\"20\","
                            + "\"creditSystemSubCategoryDesc\":\"Card limit\",\"requestedCreditAmount\":\"5000\"}],"
                            + "\"multiLanguagePdf\":{},\"requestConsentExpirationDate\":\"20270101\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkApi.getInstance().setBuildConfig(false);
        SessionManager.getInstance().setSelectedAccountNumber("12 345 678901");
        ElveRioStaticDataManager.INSTANCE.clearAll();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void startLoadsStaticTextsFromServerAndInitiationIsMapped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LifecycleRegistry lifecycle = new LifecycleRegistry(new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                throw new UnsupportedOperationException();
            }
        });
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // The URLs as ElveRioSDK sets them before it builds its static manager.
        ElveRioNetworkManagerConfig.INSTANCE.setMBaseUrl(server.url("/").toString());
        ElveRioNetworkManagerConfig.INSTANCE.setMStaticUrl(server.url("/static/").toString());

        List<ElveRioSdkStates> states = new ArrayList<>();
        new ElveRioStaticManager(lifecycle, context, state -> {
            states.add(state);
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 60_000;
        while (!states.contains(ElveRioSdkStates.DataLawStaticSuccess.INSTANCE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(states.toString(), states.contains(ElveRioSdkStates.DataLawStaticSuccess.INSTANCE));
        ElveRioStaticDataManager.INSTANCE.setMale(false);
        assertEquals("Credit data, her", ElveRioStaticDataManager.INSTANCE.getStaticText(4));
        ElveRioStaticDataManager.INSTANCE.setMale(true);
        assertEquals("Credit data, him", ElveRioStaticDataManager.INSTANCE.getStaticText(4));
        assertEquals(1, ElveRioStaticDataManager.INSTANCE.getMTextDictionary().size());
        // The server copy is kept for the next start.
        assertTrue(new java.io.File(context.getFilesDir(), "credit_data_law.json").exists());

        // The network manager is an object built on the address it meets first (the card tests' server, if they ran).
        ElveRioNetworkManager.INSTANCE.createController();
        ElveRioAgreementInitResponse init = ElveRioNetworkManager.INSTANCE.initiation("20", "5000").blockingGet();
        assertEquals("Dana Levi", init.getPartyFullName());
        assertEquals(Integer.valueOf(1), init.getPartyIdTypeCode());
        assertEquals("Card limit", init.getCredits().get(0).getCreditSystemSubCategoryDesc());
        assertEquals("20270101", init.getRequestConsentExpirationDate());
        RecordedRequest last = requests.get(requests.size() - 1);
        assertEquals("/ServerServices/customer-services/customer-consents/credit-consents/initiation"
                        + "?creditSystemSubCategoryCode=20&requestedCreditAmount=5000&appId=bankApp3Generation",
                last.getPath().replaceAll("&accountId=[^&]*", ""));
        assertEquals("ca", last.getHeader("mobile"));
    }

    @Test
    public void stepOneAgreementShowsTheCreditsOfItsResponse() throws Exception {
        AppStatics.load();
        try {
            ElveRioFlowActivity flow = Robolectric.buildActivity(ElveRioFlowActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ElveRioStep1 step = null;
            for (Fragment fragment : flow.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ElveRioStep1) step = (ElveRioStep1) fragment;
            }
            step.openAgreementDialog(new Gson().fromJson("{\"partyFullName\":\"Dana Levi\",\"credits\":"
                    + "[{\"creditSystemSubCategoryDesc\":\"Card limit\"}]}", ElveRioAgreementInitResponse.class));

            Dialog agreement = ShadowDialog.getLatestDialog();
            assertEquals("Card limit", ((TextView) agreement.findViewById(R.id.existen_deal_title)).getText().toString());
        } finally {
            AppStatics.clear();
        }
    }
}
