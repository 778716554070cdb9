// Stand-in for the bank's servers, which can't be had: one local HTTP server (the JDK's
// com.sun.net.httpserver) that serves the static JSON files and HTML pages under stubs/server/static and the REST
// calls the app makes, each answer computed from the request and the data of stubs/server/data/bank.json. The
// bank site's pages that the app shows in SsoWebViewActivity (ng-portals-embed/..., any query) are each a plain
// page naming the page asked for.
// Tests start it in-process (BankServer.shared(): one server for the run, on 8888 when free; start(0) for a
// server of their own); the start command runs main with a port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BankServer {

    /** The session cookie the app keeps as its CA cookie and sends back on every call. */
    static final String SESSION_COOKIE = "SMSESSION";

    private static BankServer shared;

    private final HttpServer server;
    private final ExecutorService executor;
    private final File root;
    private final File staticRoot;
    volatile BankData data;
    final Gson gson = new GsonBuilder().serializeNulls().create();
    /** Routes are also registered while the server answers (an order's own routes, as it is opened). */
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The data-headers that answers issued, with the integrity-header issued with each. */
    private final Map<String, String> dataHeaders = new ConcurrentHashMap<>();

    interface Route {
        Reply handle(Request request) throws IOException;
    }

    /** One request as the routes see it: path, query, form, body, and the logged-in user. */
    static final class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        String body = "";
        /** The request's headers by lower-case name (the first value of each). */
        Map<String, String> headers = new HashMap<>();
        String sessionToken;
        BankData.User user;

        String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        JsonObject json() {
            return body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        }
    }

    static final class Reply {
        final int status;
        final String body;
        /** A body that is no text (an image), sent as it is in place of body; its type goes in the headers. */
        byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private BankServer(int port, File root) throws IOException {
        this.root = root;
        data = BankData.load(new File(root, "data/bank.json"));
        staticRoot = new File(root, "static").getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "bank-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        Endpoints.register(this);
        Endpoints.registerHome(this);
        Endpoints.registerLoans(this);
        LoansEndpoints.register(this);
        ImmediateCreditEndpoints.register(this);
        CreditLobbyEndpoints.register(this);
        LoanDeferralEndpoints.register(this);
        Endpoints.registerTransfers(this);
        LoginPartRoutes.register(this);
        ChequebookOrdersEndpoints.register(this);
        CardlessWithdrawalEndpoints.register(this);
        CardOrdersEndpoints.register(this);
        DebitAuthorizationsEndpoints.register(this);
        StandingOrdersEndpoints.register(this);
        BillingDateEndpoints.register(this);
        DepositOrdersAndCardsEndpoints.register(this);
        IsracardEndpoints.register(this);
        UserNameRecoveryEndpoints.register(this);
        DailyDepositWithdrawalEndpoints.register(this);
        HomeEndpoints.register(this);
        WorldsMoreEndpoints.register(this);
        CheckingEndpoints.register(this);
        CardsWorldEndpoints.register(this);
        CardSdkEndpoints.register(this);
        BlockCardEndpoints.register(this);
        CurrentAccountEndpoints.register(this);
        CreditLimitsEndpoints.register(this);
        ChequeTransactionsEndpoints.register(this);
        WrittenComEndpoints.register(this);
        PersonalDetailsEndpoints.register(this);
        PasswordResetEndpoints.register(this);
        WhatsNewEndpoints.register(this);
        OperationalMessagesEndpoints.register(this);
        WorldTestsEndpoints.register(this);
        MortgageEndpoints.register(this);
        FxEndpoints.register(this);
        OpenNewDepositEndpoints.register(this);
        PersonalAssistantEndpoints.register(this);
        ChequeScanAndOpenBankingEndpoints.register(this);
        ExpressLoanLobbyEndpoints.register(this);
        WebMailAndServletsEndpoints.register(this);
        OnBoardingFormsEndpoints.register(this);
        ChequesAndDocumentsEndpoints.register(this);
        OldProxyEndpoints.register(this);
        PhoneCollectionAndUpCardsEndpoints.register(this);
        OldProxyAppointmentsEndpoints.register(this);
        OldProxyDepositsAndExchangeEndpoints.register(this);
        CustodyChequesEndpoints.register(this);
        OldTransfersAndMyMailEndpoints.register(this);
        CardCancellationEndpoints.register(this);
        ContactAfterLoginEndpoints.register(this);
        OldProxyWorldsEndpoints.register(this);
        OldProxyThirdPartyTransferEndpoints.register(this);
        DeviceIdentityEndpoints.register(this);
        FutureTransfersEndpoints.register(this);
        ClubsAndDebitAuthorizationsEndpoints.register(this);
        MarketingMailAndBranchesEndpoints.register(this);
        MoneyMovesEndpoints.register(this);
        DailyDepositsEndpoints.register(this);
        ServiceRegistrationsEndpoints.register(this);
        ForeignCashOrderEndpoints.register(this);
        CardlessWithdrawalCancelEndpoints.register(this);
        ProfileSettingsEndpoints.register(this);
        PointOfSaleEndpoints.register(this);
    }

    /** Starts the server on localhost; port 0 takes a free port (see getPort()). */
    public static BankServer start(int port) throws IOException {
        BankServer bankServer = new BankServer(port, root());
        bankServer.server.start();
        return bankServer;
    }

    /**
     * One server for the whole test run, started at the first call on the default port (which the bundled
     * static files' links name), or on a free port while another holds it. The app's network
     * managers are Kotlin objects that keep the base URL they were first built with, so every test of
     * a run must talk to the same server; reset() gives each test the data file's state again.
     */
    public static synchronized BankServer shared() throws IOException {
        if (shared == null) {
            try {
                shared = start(8888);
            } catch (java.net.BindException taken) {
                shared = start(0);
            }
        }
        return shared;
    }

    /** Back to the data file's state: its balances, no sessions, no failed logins. */
    public synchronized void reset() throws IOException {
        data = BankData.load(new File(root, "data/bank.json"));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL of the server started on its default port, which the static files' links name. */
    static final String DEFAULT_URL = "http://localhost:8888/";

    /** The base URL of both the REST calls and the static files, e.g. http://localhost:8888/. */
    public String getUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Usage: BankServer [port] (default 8888; 0 takes a free port). Prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
        BankServer bankServer = start(port);
        System.out.println("Bank server stand-in at " + bankServer.getUrl());
    }

    /** stubs/server, from the system property stubserver.root or found from the working folder up. */
    static File root() {
        String property = System.getProperty("stubserver.root");
        if (property != null) return new File(property);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server");
            if (new File(candidate, "data/bank.json").isFile()) return candidate;
        }
        throw new IllegalStateException("stubs/server not found; set -Dstubserver.root");
    }

    void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** The route registered for the method and path, or null: a later route may hand other requests on to it. */
    Route routeOf(String method, String path) {
        return routes.get(method + " " + path);
    }

    /** Registers a route in front of the one registered before it for the method and path: where it answers null, that one answers. */
    void chain(String method, String path, Route own) {
        Route previous = routeOf(method, path);
        route(method, path, request -> {
            Reply reply = own.handle(request);
            if (reply != null) return reply;
            return previous != null ? previous.handle(request) : status(404, "no such service: " + request.method + " " + request.path);
        });
    }

    Reply json(Object body) {
        return new Reply(200, gson.toJson(body));
    }

    static Reply status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("messageException", message);
        body.addProperty("severity", "E");
        return new Reply(status, body.toString());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            BankData.requestAccountId.set(request.query.get("accountId"));
            Route route = routes.get(request.method + " " + request.path);
            if (route == null) route = withDataHeader(request);
            if (route != null) {
                reply = route.handle(request);
            } else if ("GET".equals(request.method) && request.path.startsWith(SITE_PAGES)) {
                reply = sitePage(request.path);
            } else if ("GET".equals(request.method)) {
                reply = staticFile(request.path);
            } else {
                reply = status(404, "no such service: " + request.method + " " + request.path);
            }
        } catch (BankData.NoSession e) {
            reply = Endpoints.unauthorized();
        } catch (RuntimeException e) {
            reply = status(500, String.valueOf(e));
        }
        String dataHeader = reply.headers.get("data-header");
        if (dataHeader != null) dataHeaders.put(dataHeader, String.valueOf(reply.headers.get("integrity-header")));
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply.status != 204) out.write(bytes);
        }
    }

    /**
     * A request marked add_integrity_header goes with the last data-header the app was issued as its path's last
     * segment (AddDataHeaderAndIntegrityInterceptor): where that segment and the request's integrity-header are a
     * pair issued here, the request is its route's without the segment.
     */
    private Route withDataHeader(Request request) {
        int slash = request.path.lastIndexOf('/');
        String integrity = dataHeaders.get(request.path.substring(slash + 1));
        if (request.headers.get("add_integrity_header") == null || integrity == null || !integrity.equals(request.headers.get("integrity-header"))) return null;
        request.path = request.path.substring(0, slash);
        return routes.get(request.method + " " + request.path);
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        parsePairs(exchange.getRequestURI().getRawQuery(), request.query);
        try (InputStream in = exchange.getRequestBody()) {
            request.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(request.body, request.form);
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) request.sessionToken = pair[1];
                }
            }
        }
        request.user = data.session(request.sessionToken);
        return request;
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            // A repeated key (BaseInterceptor appends appId even when the path has one) keeps the first value.
            into.putIfAbsent(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Where the bank site's pages are that the app opens in SsoWebViewActivity (e.g. ng-portals-embed/rb/he/mails). */
    static final String SITE_PAGES = "/ng-portals-embed/";

    /** A page of the bank's site: a plain page that names it (e.g. "rb/he/mails"). */
    private static Reply sitePage(String path) {
        String name = URLDecoder.decode(path.substring(SITE_PAGES.length()), StandardCharsets.UTF_8)
                .replace("&", "&amp;").replace("<", "&lt;");
        Reply reply = new Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>The bank's site: " + name + "</title></head><body><h1>The bank's site</h1><p>This is the page "
                + name + ".</p></body></html>");
        reply.headers.put("Content-Type", "text/html;charset=UTF-8");
        return reply;
    }

    /** A file under stubs/server/static, by its path; nothing outside that folder. */
    private Reply staticFile(String path) throws IOException {
        File file = new File(staticRoot, URLDecoder.decode(path, StandardCharsets.UTF_8)).getCanonicalFile();
        // A folder is its index page (the site's address is its home page).
        if (file.isDirectory()) file = new File(file, "index.html");
        if (!file.toPath().startsWith(staticRoot.toPath()) || !file.isFile()) {
            return status(404, "no such file: " + path);
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String text = new String(bytes, StandardCharsets.UTF_8);
        // The static JSON names the documents it links at the default address; they point at this server's.
        if (file.getName().endsWith(".json") && text.contains(DEFAULT_URL)) text = text.replace(DEFAULT_URL, getUrl());
        Reply reply = new Reply(200, text);
        if (file.getName().endsWith(".html")) reply.headers.put("Content-Type", "text/html;charset=UTF-8");
        if (file.getName().endsWith(".pdf")) {
            // A document goes as its bytes, not as text.
            reply.bytes = bytes;
            reply.headers.put("Content-Type", "application/pdf");
        }
        return reply;
    }

}
