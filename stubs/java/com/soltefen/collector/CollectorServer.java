// Stand-in for the session-capture agent's collector server (its upload server can't be had):
// a small HTTP receiver on 127.0.0.1 that keeps every request the agent sends so that a test can
// read it. It knows the applications registered with it: GET /thickclient/configuration/{appId}
// answers the configuration registered for that application, POST /thickclient/report/{appId}/...
// takes an upload; an unknown application gets 404, as the agent expects.
package com.soltefen.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CollectorServer {

    /**
     * One request as it arrived.
     */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, String> configurations = new ConcurrentHashMap<>();
    private final List<Received> received = new ArrayList<>();

    public CollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/thickclient/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                receive(exchange);
            }
        });
        server.start();
    }

    /**
     * The base url the agent is given, e.g. http://127.0.0.1:40123.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Makes the application known, with the configuration its agent is to receive.
     */
    public void registerApplication(String appId, String configurationJson) {
        configurations.put(appId, configurationJson);
    }

    /**
     * Waits until at least count requests have arrived, or the timeout passes; returns what has
     * arrived.
     */
    public List<Received> awaitRequests(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) break;
                received.wait(left);
            }
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void receive(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        synchronized (received) {
            received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestURI().getQuery(),
                    exchange.getRequestHeaders(), body));
            received.notifyAll();
        }
        String[] parts = path.split("/");
        // "", "thickclient", kind, appId, ...
        String kind = parts.length > 2 ? parts[2] : "";
        String appId = parts.length > 3 ? parts[3] : null;
        String configuration = appId != null ? configurations.get(appId) : null;
        if (configuration == null) {
            answer(exchange, 404, "");
        } else if ("configuration".equals(kind) && "GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 200, configuration);
        } else if ("report".equals(kind) && "POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 200, "{}");
        } else {
            answer(exchange, 400, "");
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
