package com.branotec.networkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.branotec.networkmanager.base.BaseApiController;
import com.branotec.networkmanager.callbacks.BranotecCallback;
import com.branotec.networkmanager.callbacks.BranotecException;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A controller the way the network managers build one (BaseApiController -> NetworkApi), against a
 * local server: the headers and query parameters the interceptors add, the data/integrity header
 * round trip, and how error statuses reach a BranotecCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {

    interface TransactionsApi {
        @GET("current-account/transactions?numItemsPerPage=50")
        Single<String> transactions();

        @Headers("add_integrity_header: true")
        @GET("current-account/transactions?numItemsPerPage=50")
        Single<String> nextTransactions();

        @GET("general/accounts/balance")
        Single<String> balance();
    }

    static class TransactionsController extends BaseApiController<TransactionsApi> {
        private final String baseUrl;

        TransactionsController(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        TransactionsApi api() {
            return api;
        }

        @Override
        protected String getBaseUrl() {
            return baseUrl;
        }

        @Override
        protected String getAppId() {
            return "bankApp3Generation";
        }

        @Override
        public Class<TransactionsApi> getApiRequest() {
            return TransactionsApi.class;
        }

        @Override
        protected ServerConfig getServerConfig() {
            return new ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY, getBaseUrl(), "1").build();
        }

        @Override
        protected ArrayList<Pair<String, String>> getHeaders() {
            ArrayList<Pair<String, String>> headers = new ArrayList<>();
            headers.add(new Pair<>("x-channel", "mobile"));
            return headers;
        }
    }

    private MockWebServer server;
    private TransactionsApi api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkApi.getInstance().setBuildConfig(false);
        SessionManager.getInstance().setSelectedAccountNumber("12 345 678901");
        TransactionsController controller = new TransactionsController(server.url("/ServerServices/").toString());
        controller.createController();
        api = controller.api();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestCarriesInterceptorHeadersAndReplaysIntegrityPair() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"transactions\":[]}")
                .addHeader("data-header", "page2")
                .addHeader("integrity-header", "sig-1"));
        server.enqueue(new MockResponse().setBody("{\"transactions\":[1]}"));

        assertEquals("{\"transactions\":[]}", api.transactions().blockingGet());
        RecordedRequest first = server.takeRequest();
        assertEquals("/ServerServices/current-account/transactions?numItemsPerPage=50&appId=bankApp3Generation&accountId=12-345-678901",
                first.getPath());
        assertEquals("application/json;charset=UTF-8", first.getHeader("Content-Type"));
        assertEquals("application/json", first.getHeader("Accept"));
        assertNotNull(first.getHeader("X-B3-TraceId"));
        assertEquals("mobile", first.getHeader("x-channel"));
        assertTrue(SessionManager.getInstance().haveMorePages());

        assertEquals("{\"transactions\":[1]}", api.nextTransactions().blockingGet());
        RecordedRequest second = server.takeRequest();
        assertTrue(second.getPath(), second.getPath().startsWith("/ServerServices/current-account/transactions/page2?"));
        assertEquals("sig-1", second.getHeader("integrity-header"));
    }

    @Test
    public void errorStatusesReachTheCallbackHooks() {
        server.enqueue(new MockResponse().setResponseCode(203)
                .setBody("{\"messageCode\":\"503\",\"messageException\":\"Blocked for this account\",\"severity\":\"E\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(204));

        List<String> hooks = new ArrayList<>();
        TestObserver<Integer> events = NetworkApi.getInstance().getNetworkEvents().test();
        TestObserver<BranotecException> blocks = NetworkApi.getInstance().getBussinesNetworkEvents().test();

        api.balance().subscribe(recording(hooks));
        api.balance().subscribe(recording(hooks));
        api.balance().subscribe(recording(hooks));

        assertEquals("[block 503 Blocked for this account, general, empty]", hooks.toString());
        blocks.assertValueCount(1);
        events.assertValues(6);
    }

    /** A callback observes one call only, so each call gets its own. */
    private static BranotecCallback<String> recording(List<String> hooks) {
        return new BranotecCallback<String>() {
            @Override
            public void onBusinessBlock(BranotecException e) {
                hooks.add("block " + e.getErrorCode() + " " + e.getMessageText());
                super.onBusinessBlock(e);
            }

            @Override
            public void onGeneralError() {
                hooks.add("general");
                super.onGeneralError();
            }

            @Override
            public void onEmptyState() {
                hooks.add("empty");
            }
        };
    }
}
