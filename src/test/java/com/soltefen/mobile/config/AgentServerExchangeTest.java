package com.soltefen.mobile.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.soltefen.mobile.dispatch.TransferStats;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.exceptions.internal.TaskScheduleException;
import com.soltefen.mobile.filter.PayloadEncoder;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.network.DefaultClientFactory;
import com.soltefen.mobile.scheduling.TaskScheduler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The agent's exchanges with its collector, through HttpDispatcher and the client the agent's
 * DefaultClientFactory makes: an event upload, and the encrypted configuration fetch that
 * ConfigFetcher schedules. The collector is a local HTTP server (its answers computed from the
 * requests); the agent runs on a plain Application, as the SDK tests do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentServerExchangeTest {

    private HttpServer collector;
    private final Map<String, String> received = new HashMap<>();

    private static final String CONFIGURATION = "{\"eventsBatchSizeLimitBytes\":4096,\"remoteLog\":{\"enabled\":false}}";
    private KeyPair serverKeys;

    @Before
    public void startCollector() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        serverKeys = generator.generateKeyPair();
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/thickclient/key/", exchange -> answer(exchange,
                "{\"content\":{\"key\":\"" + Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()) + "\"}}"));
        // The configuration, encrypted with the AES key that the agent sent encrypted with the public key.
        collector.createContext("/thickclient/configuration/", exchange -> {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
                byte[] key = rsa.doFinal(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("X-Glassbox-Client-Key")));
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
                answer(exchange, Base64.getEncoder().encodeToString(aes.doFinal(CONFIGURATION.getBytes(StandardCharsets.UTF_8))));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        });
        collector.createContext("/", exchange -> {
            synchronized (received) {
                received.put("path", exchange.getRequestURI().getPath());
                received.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
                received.put("uuid", exchange.getRequestHeaders().getFirst("X-Glassbox-Correlation-UUID"));
                received.put("group", exchange.getRequestHeaders().getFirst("X-Glassbox-Group-Key"));
                received.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            answer(exchange, "{}");
        });
        collector.start();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopCollector() {
        collector.stop(0);
    }

    /** The agent's transport to the collector for the session sid-1 of app-1. */
    private HttpDispatcher transport() {
        return transport("http://127.0.0.1:" + collector.getAddress().getPort());
    }

    private HttpDispatcher transport(String base) {
        ApplicationConfig account = new ApplicationConfig(base, "app-1", base, false, "sid-1", null, null, false, new JSONObject());
        SampleRandomizer configuration = SampleRandomizer.getInstance();
        DefaultClientFactory factory = new DefaultClientFactory("agent-test", cookies -> { }, RuntimeEnvironment.getApplication(),
                () -> null, configuration.getConfiguration());
        // The collector's URLs as TransportFactory's URL builder (not in the build yet) lays them out.
        ValueResolver urls = new ValueResolver() {
            public String resolve(String base, String token) { return base + "/thickclient/configuration/" + token; }
            public String resolveFull(String base, String token, String session, int n, boolean reset) { return base + "/thickclient/report/" + token + "/" + n; }
            public String resolveWithFlag(String base, String token, String session, boolean reset) { return base + "/thickclient/report/" + token; }
            public String lookup(String base, String token) { return base + "/thickclient/key/" + token; }
            public String lookupFull(String base, String token, String session, int n, boolean reset) { return base + "/thickclient/report/" + token + "/" + n; }
        };
        return new HttpDispatcher(factory.createClient(10000, null), account, urls, PayloadEncoder.create(configuration), "sid-1");
    }

    @Test
    public void configurationIsFetchedWithAKeyOfItsOwnAndDecrypted() throws Exception {
        String base = "http://127.0.0.1:" + collector.getAddress().getPort();
        // Not an internal configuration: the exchange is encrypted.
        ApplicationConfig source = new ApplicationConfig(base, "app-1", base, false, "sid-1", null, null, false, new JSONObject());
        ConfigFetcher fetcher = new ConfigFetcher(new TaskScheduler(), null, source);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        fetcher.fetchConfiguration(new ConfigFetcher.ConfigCallback() {
            @Override
            public void onResult(boolean success, String user) {
                result.set(success + ":" + user);
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                result.set("error:" + e);
                done.countDown();
            }
        }, transport());

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("true:" + CONFIGURATION, result.get());
        assertFalse(fetcher.isFetching());
    }

    @Test
    public void fetchThatCannotBeScheduledLeavesNoFetchPending() throws Exception {
        String base = "http://127.0.0.1:" + collector.getAddress().getPort();
        ApplicationConfig source = new ApplicationConfig(base, "app-1", base, false, "sid-1", null, null, false, new JSONObject());
        TaskScheduler scheduler = new TaskScheduler();
        // A service task is still waiting, so the fetch cannot be scheduled.
        scheduler.schedule(() -> { }, TaskScheduler.TaskType.Service, false, 60000L);
        ConfigFetcher fetcher = new ConfigFetcher(scheduler, null, source);
        AtomicReference<Throwable> error = new AtomicReference<>();
        fetcher.fetchConfiguration(new ConfigFetcher.ConfigCallback() {
            @Override
            public void onResult(boolean success, String user) {
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        }, transport());
        scheduler.cancel(TaskScheduler.TaskType.Service);

        assertTrue(error.get() instanceof TaskScheduleException);
        assertFalse(fetcher.isFetching());
    }

    @Test
    public void configurationFetchFromAUrlThatCannotBeOpenedReportsAFailure() throws Exception {
        // No scheme, so no connection can be made for it.
        String base = "127.0.0.1:" + collector.getAddress().getPort();
        ApplicationConfig source = new ApplicationConfig(base, "app-1", base, false, "sid-1", null, null, false, new JSONObject());
        ConfigFetcher fetcher = new ConfigFetcher(new TaskScheduler(), null, source);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        fetcher.fetchConfiguration(new ConfigFetcher.ConfigCallback() {
            @Override
            public void onResult(boolean success, String user) {
                result.set(success + ":" + user);
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                result.set("error:" + e);
                done.countDown();
            }
        }, transport(base));

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("false:Network is unreachable", result.get());
    }

    @Test
    public void eventIsPostedToTheReportUrlWithTheSessionCookie() {
        HttpDispatcher dispatcher = transport();

        String json = "{\"event\":\"tap\",\"screen\":\"Login\"}";
        UUID correlation = UUID.randomUUID();
        TransferStats stats = new TransferStats();
        boolean accepted = dispatcher.sendEvent(json, "sid-1", 7, EventType.clickMap, correlation, "g1", stats);

        assertTrue(accepted);
        synchronized (received) {
            assertEquals("/thickclient/report/app-1/7", received.get("path"));
            // No encryption key is configured, so the event goes as it is.
            assertEquals(json, received.get("body"));
            assertTrue(received.get("cookie"), received.get("cookie").contains("CLSAPPID=app-1; CLSMOBILESID=sid-1; CLSHITID=7; CLSEVENT=userEvent"));
            assertEquals(correlation.toString(), received.get("uuid"));
            assertEquals("g1", received.get("group"));
        }
        assertEquals(json.length(), stats.getTotalSize());
    }

    @Test
    public void laterEventWithoutCorrelationCarriesNoCorrelationHeaders() {
        HttpDispatcher dispatcher = transport();

        assertTrue(dispatcher.sendEvent("{\"event\":\"tap\"}", "sid-1", 7, EventType.clickMap, UUID.randomUUID(), "g1", new TransferStats()));
        assertTrue(dispatcher.sendEvent("{\"event\":\"swipe\"}", "sid-1", 8, EventType.clickMap, null, null, new TransferStats()));

        synchronized (received) {
            assertEquals("/thickclient/report/app-1/8", received.get("path"));
            assertNull(received.get("uuid"));
            assertNull(received.get("group"));
        }
    }

    @Test
    public void configWithoutUserPropertiesIsParcelled() {
        ApplicationConfig config = new ApplicationConfig("http://collector", "app-1", "http://collector", false, "sid-1", null, null, false, null);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        ApplicationConfig read = ApplicationConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("app-1", read.getToken());
        assertEquals("sid-1", read.getSession());
    }
}
