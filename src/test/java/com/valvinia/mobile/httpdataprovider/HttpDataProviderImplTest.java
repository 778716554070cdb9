package com.valvinia.mobile.httpdataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.valvinia.mobile.apachehttpclient.DefaultHttpClientFactoryImpl;
import com.valvinia.mobile.apachehttpclient.HttpClientFactory;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.cache.CacheWithMetaDataSimplestImpl;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.mappers.SimpleJsonReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The JSON data provider: a request is posted as a form to the server, its answer is mapped by
 * the request's reader, and a cachable request asked again with the same parameters is answered
 * from the cache without a second call.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDataProviderImplTest {

    /** The answer type the reader maps to. */
    public static class Balance {
        public String account;
        public String amount;
    }

    private HttpServer server;
    private final AtomicInteger calls = new AtomicInteger();
    private final List<String> bodies = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            calls.incrementAndGet();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
            synchronized (bodies) { bodies.add(body.toString("UTF-8")); }
            byte[] answer = "{\"account\":\"12-345\",\"amount\":\"100.50\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder implements DataRequestCallback {
        Object success;
        Throwable exception;
        public void onSuccess(Object response) { success = response; }
        public void onError(Object response) { }
        public boolean isError(Object response) { return false; }
        public void onException(Throwable ex) { exception = ex; }
    }

    private DefaultHttpDataRequest request() {
        DefaultHttpDataRequest request = new DefaultHttpDataRequest();
        request.setHttpMethod(HttpDataRequest.HttpMethod.POST);
        request.setHttpServerURL("http://localhost:" + server.getAddress().getPort() + "/Branotec/jsonproxy");
        request.getParams().put("operation", "balance");
        request.getParams().put("accountNumber", "12-345");
        request.setInputStreamToObject(new SimpleJsonReader(Balance.class));
        request.setCachable(true);
        return request;
    }

    private void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (recorder.success == null && recorder.exception == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Balance balanceOf(Object response) {
        Object first = response instanceof List ? ((List<?>) response).get(0) : response;
        return (Balance) first;
    }

    private static HttpDataProviderImpl provider() {
        return Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(CacheWithMetaData.class).to(CacheWithMetaDataSimplestImpl.class);
                bind(HttpClientFactory.class).to(DefaultHttpClientFactoryImpl.class);
            }
        }).getInstance(HttpDataProviderImpl.class);
    }

    @Test
    public void postsTheRequestMapsTheAnswerAndAnswersTheSameRequestFromTheCache() throws Exception {
        HttpDataProviderImpl provider = provider();

        Recorder first = new Recorder();
        provider.requestDataAsync(request(), first);
        await(first);

        assertEquals(null, first.exception);
        assertNotNull(first.success);
        Balance balance = balanceOf(first.success);
        assertEquals("12-345", balance.account);
        assertEquals("100.50", balance.amount);
        assertEquals(1, calls.get());
        assertTrue(bodies.get(0).contains("operation=balance"));
        assertTrue(bodies.get(0).contains("accountNumber=12-345"));

        Recorder second = new Recorder();
        provider.requestDataAsync(request(), second);

        assertNotNull(second.success);
        assertEquals("100.50", balanceOf(second.success).amount);
        assertEquals(1, calls.get());
    }

    @Test
    public void clearingTheCacheByOperationSendsTheRequestAgain() throws Exception {
        HttpDataProviderImpl provider = provider();
        Recorder first = new Recorder();
        provider.requestDataAsync(request(), first);
        await(first);
        assertEquals(1, calls.get());

        provider.getCache().clearAllByType("balance");

        Recorder second = new Recorder();
        provider.requestDataAsync(request(), second);
        await(second);
        assertEquals(2, calls.get());
        assertEquals("100.50", balanceOf(second.success).amount);
    }
}
