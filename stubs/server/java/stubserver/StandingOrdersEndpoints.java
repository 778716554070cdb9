// Stand-in for the bank's standing orders service, which can't be had (the direct debits lobby and its
// create, update and cancel flows, flows/directDebit: DirectDebitNetworkApi), and for the update of a debit
// authorization (chargeMyAccount/updatePermission: ChargeMyAccountUpdateApi). The standing orders are the
// session account's "standingOrders" of bank.json, kept here in memory from register() on; the branches of a
// bank (GeneralApi.getBranchesList) are those that bank.json's accounts and standing orders name. The
// debit-authorization paths are shared with DebitAuthorizationsEndpoints (one route a path): register this
// after it; the actions other than update go on to the route it registered.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class StandingOrdersEndpoints {

    private static final String ORDERS = "/ServerServices/current-account/standingOrders";
    private static final String BRANCHES = "/ServerServices/general/refdata/branches";

    /** The frequencies (each read after static text 4048, "every %@") and linkage methods a standing order may take, by code. */
    private static final String[] FREQUENCIES = {null, "month", "two months", "quarter", "six months", "year"};
    /** The months between two payments of each frequency. */
    private static final int[] MONTHS = {0, 1, 2, 3, 6, 12};
    private static final String[] LINKAGES = {"No linkage", "Consumer price index"};
    /** The bank's limits of one standing order's amount. */
    private static final int MIN_AMOUNT = 1;
    private static final int MAX_AMOUNT = 50000;
    /** The most payments a new standing order may have. */
    private static final int MAX_PAYMENTS = 999;
    private static final DateTimeFormatter YYYYMM = DateTimeFormatter.ofPattern("yyyyMM");

    /** Each account's standing orders (by account id), as created, updated and cancelled so far. */
    private static final Map<String, List<JsonObject>> orders = new HashMap<>();
    /** The order whose cancel or update was asked for and not yet approved, and each session's new order awaiting approval. */
    private static JsonObject pendingCancel;
    private static JsonObject pendingUpdate;
    private static final Map<String, JsonObject> pendingCreate = new java.util.concurrent.ConcurrentHashMap<>();
    /** The debit authorization whose update step 2 checked, with its new limits. */
    private static BankData.DebitAuthorization pendingAuthorization;
    /** The maximum of a debit authorization with no limit, as the app reads it. */
    static final String NO_LIMIT = "0.0";
    private static JsonObject authorizationChange;

    private StandingOrdersEndpoints() {
    }

    public static void register(BankServer server) throws IOException {
        orders.clear();
        pendingCancel = pendingUpdate = null;
        pendingCreate.clear();
        pendingAuthorization = null;
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonArray banks = file.has("banks") ? file.getAsJsonArray("banks") : new JsonArray();
        for (JsonElement element : file.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            List<JsonObject> list = new ArrayList<>();
            if (account.has("standingOrders")) {
                for (JsonElement order : account.getAsJsonArray("standingOrders")) list.add(order.getAsJsonObject().deepCopy());
            }
            orders.put(account.get("id").getAsString(), list);
        }

        // The lobby: the session account's standing orders; no content (204) when it has none.
        server.route("GET", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray list = new JsonArray();
            for (JsonObject order : ordersOf(server, request)) list.add(lobbyRow(order));
            return list.size() == 0 ? new BankServer.Reply(204, "") : server.json(list);
        });

        // Cancel, step 1 (action=delete): the order named, as it stands.
        server.route("POST", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"delete".equals(request.query.get("action"))) return BankServer.status(400, "unknown action");
            JsonObject order = find(server, request, request.json());
            if (order == null) return BankServer.status(400, "no such standing order");
            pendingCancel = order;
            JsonObject body = details(order);
            body.addProperty("standingOrderAmount", order.get("amount").getAsString());
            body.addProperty("executingFrequencyDescription", FREQUENCIES[order.get("executingFrequencyCode").getAsInt()]);
            body.addProperty("linkageMethodDescription", LINKAGES[order.get("linkageMethodCode").getAsInt()]);
            body.addProperty("paymentsNumber", order.get("paymentsNumber").getAsInt());
            body.addProperty("debitDayInMonth", String.valueOf(order.get("debitDayInMonth").getAsInt()));
            body.addProperty("startMonth", startMonth(order));
            body.addProperty("endDate", endDate(order));
            return server.json(body);
        });
        // Cancel, step 2: the order of step 1 is cancelled.
        server.route("PUT", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"delete".equals(request.query.get("action")) || !"2".equals(request.query.get("step"))) {
                return BankServer.status(400, "unknown action");
            }
            List<JsonObject> list = ordersOf(server, request);
            if (pendingCancel == null || !list.remove(pendingCancel)) return BankServer.status(400, "no cancellation to approve");
            JsonObject body = new JsonObject();
            body.addProperty("standingOrderAmount", pendingCancel.get("amount").getAsString());
            pendingCancel = null;
            return server.json(body);
        });

        // Create, step 1: the bank's limits and the first day a new order may start on.
        server.route("POST", ORDERS + "/create", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            LocalDate start = LocalDate.now().plusDays(1);
            JsonObject body = new JsonObject();
            body.addProperty("minStandingOrderAmount", MIN_AMOUNT);
            body.addProperty("maxStandingOrderAmount", MAX_AMOUNT);
            body.addProperty("paymentsNumber", MAX_PAYMENTS);
            body.addProperty("debitDayInMonth", start.getDayOfMonth());
            body.addProperty("startMonth", Integer.parseInt(start.format(YYYYMM)));
            body.add("executingFrequencyCode", frequencies(1));
            body.add("linkageMethodCode", linkages(0));
            return server.json(body);
        });
        // Create: step 2 checks the order asked for (amount within the limits, a frequency and a bank it knows),
        // step 3 approves it.
        server.route("PUT", ORDERS + "/create", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if ("3".equals(request.query.get("step"))) {
                JsonObject order = pendingCreate.remove(request.sessionToken);
                if (order == null) return BankServer.status(400, "no standing order to approve");
                List<JsonObject> list = ordersOf(server, request);
                order.addProperty("accountOrderId", server.data.sessionAccount(request.user).accountNumber()
                        + String.format("%03d", list.size() + 1));
                list.add(order);
                JsonObject body = new JsonObject();
                body.addProperty("standingOrderAmount", new BigDecimal(order.get("amount").getAsString()));
                body.addProperty("creditedAccountName", order.get("creditedAccountName").getAsString());
                body.addProperty("creditedBranchNumber", Integer.parseInt(order.get("creditedBranchNumber").getAsString()));
                body.addProperty("creditedAccountNumber", Integer.parseInt(order.get("creditedAccountNumber").getAsString()));
                body.addProperty("deliveryCreditedComment", order.get("description").getAsString());
                return server.json(body);
            }
            if (!"2".equals(request.query.get("step"))) return BankServer.status(404, "no such step");
            JsonObject asked = request.json();
            BankServer.Reply refused = check(asked.get("standingOrderAmount"), asked.get("executingFrequencyCode"));
            if (refused != null) return refused;
            String bankName = bankName(banks, asked.get("creditedBankNumber").getAsInt());
            if (bankName == null) return BankServer.status(203, "no bank has the number " + asked.get("creditedBankNumber"));
            JsonObject order = new JsonObject();
            order.addProperty("description", str(asked, "deliveryCreditedComment"));
            order.addProperty("creditedBankNumber", asked.get("creditedBankNumber").getAsInt());
            order.addProperty("creditedBranchNumber", String.valueOf(asked.get("creditedBranchNumber").getAsInt()));
            order.addProperty("creditedAccountNumber", str(asked, "creditedAccountNumber"));
            order.addProperty("creditedAccountName", str(asked, "creditedAccountName"));
            order.addProperty("amount", asked.get("standingOrderAmount").getAsString());
            order.addProperty("executingFrequencyCode", asked.get("executingFrequencyCode").getAsInt());
            order.addProperty("debitDayInMonth", asked.get("debitDayInMonth").getAsInt());
            order.addProperty("paymentsNumber", asked.get("paymentsNumber").getAsInt());
            order.addProperty("startMonth", str(asked, "startMonth"));
            order.addProperty("linkageMethodCode", asked.get("linkageMethodCode").getAsInt());
            pendingCreate.put(request.sessionToken, order);
            JsonObject body = new JsonObject();
            body.addProperty("creditedBankName", bankName);
            body.addProperty("creditedBranchNumber", asked.get("creditedBranchNumber").getAsInt());
            body.addProperty("creditedAccountNumber", Integer.parseInt(str(asked, "creditedAccountNumber")));
            body.addProperty("standingOrderAmount", order.get("amount").getAsString());
            body.addProperty("executingFrequencyDescription", FREQUENCIES[order.get("executingFrequencyCode").getAsInt()]);
            body.addProperty("paymentsNumber", order.get("paymentsNumber").getAsInt());
            body.addProperty("debitDayInMonth", order.get("debitDayInMonth").getAsInt());
            body.addProperty("startMonth", asked.has("startMonth") ? asked.get("startMonth").getAsString() : "");
            body.addProperty("endDate", Integer.parseInt(endDate(order)));
            body.addProperty("linkageMethodDescription", LINKAGES[order.get("linkageMethodCode").getAsInt()]);
            body.addProperty("deliveryCreditedComment", order.get("description").getAsString());
            return server.json(body);
        });
        // The flow's step back: the session's order awaiting approval is dropped.
        server.route("GET", ORDERS + "/create", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            pendingCreate.remove(request.sessionToken);
            return server.json(new JsonObject());
        });

        // Update, step 1: the order named, with what may be changed in it.
        server.route("POST", ORDERS + "/update", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject order = find(server, request, request.json());
            if (order == null) return BankServer.status(400, "no such standing order");
            JsonObject body = new JsonObject();
            body.add("standingOrderTypes", types(order));
            body.add("standingOrderDetails", orderDetails(order));
            body.add("executingFrequencyCode", frequencies(order.get("executingFrequencyCode").getAsInt()));
            body.add("linkageMethodCode", linkages(order.get("linkageMethodCode").getAsInt()));
            return server.json(body);
        });
        // Update: the draft (processData DRAFT) is checked and kept; DONE approves the draft kept.
        server.route("PUT", ORDERS + "/update", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            JsonObject process = asked.has("processData") ? asked.getAsJsonObject("processData") : new JsonObject();
            if (process.has("eventType") && "DONE".equals(process.get("eventType").getAsString())) {
                if (pendingUpdate == null || !ordersOf(server, request).contains(pendingUpdate.getAsJsonObject("order"))) {
                    return BankServer.status(400, "no update to approve");
                }
                JsonObject order = pendingUpdate.getAsJsonObject("order");
                for (Map.Entry<String, JsonElement> change : pendingUpdate.getAsJsonObject("change").entrySet()) {
                    order.add(change.getKey(), change.getValue());
                }
                pendingUpdate = null;
                return server.json(updateReply(order));
            }
            JsonObject order = find(server, request, asked.has("standingOrderTypes") ? asked.getAsJsonObject("standingOrderTypes") : new JsonObject());
            if (order == null) return BankServer.status(400, "no such standing order");
            JsonObject details = asked.has("standingOrderDetails") ? asked.getAsJsonObject("standingOrderDetails") : new JsonObject();
            BankServer.Reply refused = check(details.get("standingOrderAmount"), asked.get("executingFrequencyCode"));
            if (refused != null) return refused;
            JsonObject change = new JsonObject();
            change.addProperty("amount", new BigDecimal(details.get("standingOrderAmount").getAsString()).stripTrailingZeros().toPlainString());
            change.addProperty("executingFrequencyCode", asked.get("executingFrequencyCode").getAsInt());
            if (details.has("debitDayInMonth")) change.addProperty("debitDayInMonth", details.get("debitDayInMonth").getAsInt());
            if (details.has("paymentsNumber")) change.addProperty("paymentsNumber", Integer.parseInt(details.get("paymentsNumber").getAsString()));
            if (asked.has("linkageMethodCode")) change.addProperty("linkageMethodCode", Integer.parseInt(asked.get("linkageMethodCode").getAsString()));
            pendingUpdate = new JsonObject();
            pendingUpdate.add("order", order);
            pendingUpdate.add("change", change);
            JsonObject draft = order.deepCopy();
            for (Map.Entry<String, JsonElement> entry : change.entrySet()) draft.add(entry.getKey(), entry.getValue());
            return server.json(updateReply(draft));
        });
        // The flow's step back: the change awaiting approval is dropped.
        server.route("GET", ORDERS + "/update", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            pendingUpdate = null;
            return server.json(new JsonObject());
        });

        // The branches of a bank (bankNumber): those its accounts and the standing orders to it are held in.
        server.route("GET", BRANCHES, request -> {
            String bank = request.query.get("bankNumber");
            TreeSet<String> numbers = new TreeSet<>();
            for (BankData.Account account : server.data.accounts) {
                if (account.bankNumber().equals(bank)) numbers.add(account.branchNumber());
            }
            for (List<JsonObject> list : orders.values()) {
                for (JsonObject order : list) {
                    if (order.get("creditedBankNumber").getAsString().equals(bank)) numbers.add(order.get("creditedBranchNumber").getAsString());
                }
            }
            JsonArray branches = new JsonArray();
            for (String number : numbers) {
                JsonObject branch = new JsonObject();
                branch.addProperty("branchNumber", number);
                branch.addProperty("branchName", ChequebookOrdersEndpoints.branchName(number));
                branches.add(branch);
            }
            JsonObject body = new JsonObject();
            body.add("branches", branches);
            return server.json(body);
        });

    }

    /**
     * Updating a debit authorization (action=update): step 1 (POST) the authorization as it stands, step 2 (PUT)
     * checks the new limit and end date, step 3 (PUT) applies them. DebitAuthorizationsEndpoints' routes hand
     * this action on here.
     */
    static BankServer.Reply startAuthorizationUpdate(BankServer server, BankServer.Request request) {
        if (request.user == null) return Endpoints.unauthorized();
        BankData.DebitAuthorization authorization = authorization(server, request);
        if (authorization == null) return BankServer.status(400, "no such debit authorization");
        pendingAuthorization = authorization;
        LocalDate today = LocalDate.now();
        JsonObject body = new JsonObject();
        body.addProperty("institutionName", authorization.institutionName);
        body.addProperty("maxAmount", authorization.maxAmount);
        body.addProperty("endDate", BankData.DebitAuthorization.ymd(authorization.endDate));
        body.addProperty("minInputDate", Endpoints.ymd(today.plusDays(1).toString()));
        body.addProperty("maxInputDate", Endpoints.ymd(today.plusYears(ChequeTransactionsEndpoints.MAX_YEARS).toString()));
        body.addProperty("partyComments", authorization.partyComments);
        return server.json(body);
    }

    static BankServer.Reply approveAuthorizationUpdate(BankServer server, BankServer.Request request) throws IOException {
        if (request.user == null) return Endpoints.unauthorized();
        if (pendingAuthorization == null) return BankServer.status(400, "no debit authorization to update");
        if ("2".equals(request.query.get("step"))) {
            JsonObject asked = request.json();
            String max = str(asked, "maxAmount");
            try {
                if (!max.isEmpty() && new BigDecimal(max).signum() < 0) return BankServer.status(203, "the limit may not be negative");
            } catch (NumberFormatException e) {
                return BankServer.status(203, "the limit is not an amount: " + max);
            }
            authorizationChange = asked;
            return server.json(new JsonObject());
        }
        if (!"3".equals(request.query.get("step")) || authorizationChange == null) return BankServer.status(400, "nothing to approve");
        String max = str(authorizationChange, "maxAmount");
        // An empty limit is no limit, which the app reads as a maximum of 0.0.
        pendingAuthorization.maxAmount = max.isEmpty() ? NO_LIMIT : max;
        pendingAuthorization.endDate = Endpoints.iso(str(authorizationChange, "endDate"), null);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject body = new JsonObject();
        body.addProperty("institutionName", pendingAuthorization.institutionName);
        body.addProperty("maxAmount", pendingAuthorization.maxAmount);
        body.addProperty("endDate", BankData.DebitAuthorization.ymd(pendingAuthorization.endDate));
        body.addProperty("executingDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        body.addProperty("executingTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        pendingAuthorization = null;
        authorizationChange = null;
        return server.json(body);
    }

    private static BankData.DebitAuthorization authorization(BankServer server, BankServer.Request request) {
        for (BankData.DebitAuthorization authorization : server.data.sessionAccount(request.user).debitAuthorizations) {
            if (authorization.institutionPartyId.equals(request.query.get("institutionPartyId"))
                    && authorization.institutionSerialId.equals(request.query.get("institutionSerialId"))) {
                return authorization;
            }
        }
        return null;
    }

    private static List<JsonObject> ordersOf(BankServer server, BankServer.Request request) {
        return orders.computeIfAbsent(server.data.sessionAccount(request.user).id, id -> new ArrayList<>());
    }

    private static JsonObject find(BankServer server, BankServer.Request request, JsonObject asked) {
        String id = str(asked, "accountOrderId");
        for (JsonObject order : ordersOf(server, request)) {
            if (order.get("accountOrderId").getAsString().equals(id)) return order;
        }
        return null;
    }

    /** A refusal (203) of an amount outside the bank's limits or an unknown frequency, else null. */
    private static BankServer.Reply check(JsonElement amount, JsonElement frequency) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.getAsString());
        } catch (RuntimeException e) {
            return BankServer.status(203, "no amount");
        }
        if (value.compareTo(BigDecimal.valueOf(MIN_AMOUNT)) < 0 || value.compareTo(BigDecimal.valueOf(MAX_AMOUNT)) > 0) {
            return BankServer.status(203, "the amount must be between " + MIN_AMOUNT + " and " + MAX_AMOUNT);
        }
        int code;
        try {
            code = Integer.parseInt(frequency.getAsString());
        } catch (RuntimeException e) {
            code = 0;
        }
        if (code < 1 || code >= FREQUENCIES.length) return BankServer.status(203, "no such frequency");
        return null;
    }

    private static JsonObject lobbyRow(JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("recordStatusDescription", "Active");
        row.addProperty("recordStatusCode", "1");
        row.addProperty("standingOrderProductDescription", order.get("description").getAsString());
        row.addProperty("executingFrequencyDescription", FREQUENCIES[order.get("executingFrequencyCode").getAsInt()]);
        row.addProperty("debitDayInMonth", String.valueOf(order.get("debitDayInMonth").getAsInt()));
        row.addProperty("standingOrderAmount", order.get("amount").getAsString());
        row.addProperty("cancellationIndication", "1");
        row.addProperty("modificationIndication", "1");
        row.addProperty("creditedBankNumber", order.get("creditedBankNumber").getAsString());
        row.addProperty("transferDestinationReference", order.get("creditedBranchNumber").getAsString());
        row.addProperty("transferSubDestinationReference", order.get("creditedAccountNumber").getAsString());
        row.addProperty("accountOrderId", order.get("accountOrderId").getAsString());
        return row;
    }

    private static JsonObject details(JsonObject order) {
        JsonObject body = new JsonObject();
        body.addProperty("creditedBankNumber", order.get("creditedBankNumber").getAsInt());
        body.addProperty("creditedBranchNumber", order.get("creditedBranchNumber").getAsString());
        body.addProperty("creditedAccountNumber", order.get("creditedAccountNumber").getAsString());
        body.addProperty("creditedAccountName", order.get("creditedAccountName").getAsString());
        return body;
    }

    private static JsonObject types(JsonObject order) {
        JsonObject types = details(order);
        types.addProperty("creditedBranchNumber", Integer.parseInt(order.get("creditedBranchNumber").getAsString()));
        return types;
    }

    private static JsonObject orderDetails(JsonObject order) {
        JsonObject details = new JsonObject();
        details.addProperty("standingOrderAmount", order.get("amount").getAsString());
        details.addProperty("paymentsNumber", order.get("paymentsNumber").getAsInt());
        details.addProperty("debitDayInMonth", order.get("debitDayInMonth").getAsInt());
        details.addProperty("minStandingOrderAmount", MIN_AMOUNT);
        details.addProperty("maxStandingOrderAmount", MAX_AMOUNT);
        details.addProperty("executingDate", startMonth(order) + String.format("%02d", order.get("debitDayInMonth").getAsInt()));
        return details;
    }

    private static JsonObject updateReply(JsonObject order) {
        JsonObject body = new JsonObject();
        body.addProperty("linkageMethodDescription", LINKAGES[order.get("linkageMethodCode").getAsInt()]);
        body.addProperty("executingFrequencyDescription", FREQUENCIES[order.get("executingFrequencyCode").getAsInt()]);
        body.add("standingOrderDetails", orderDetails(order));
        body.add("standingOrderTypes", types(order));
        return body;
    }

    private static JsonObject frequencies(int code) {
        JsonArray values = new JsonArray();
        for (int i = 1; i < FREQUENCIES.length; i++) {
            JsonObject value = new JsonObject();
            value.addProperty("executingFrequencyCode", i);
            value.addProperty("executingFrequencyDescription", FREQUENCIES[i]);
            values.add(value);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("values", values);
        return body;
    }

    private static JsonObject linkages(int code) {
        JsonArray values = new JsonArray();
        for (int i = 0; i < LINKAGES.length; i++) {
            JsonObject value = new JsonObject();
            value.addProperty("linkageMethodCode", i);
            value.addProperty("linkageMethodDescription", LINKAGES[i]);
            values.add(value);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("values", values);
        return body;
    }

    /** The month (yyyyMM) the order started in: its startMonth is a date of the data file. */
    private static String startMonth(JsonObject order) {
        String start = str(order, "startMonth");
        if (start.length() == 6) return start;
        String date = BankData.date(start);
        return date == null || date.isEmpty() ? "" : LocalDate.parse(date).format(YYYYMM);
    }

    /** The day of the last payment (yyyyMMdd), or "0" for an order with no number of payments. */
    private static String endDate(JsonObject order) {
        int payments = order.get("paymentsNumber").getAsInt();
        String start = startMonth(order);
        if (payments <= 0 || start.isEmpty()) return "0";
        int months = (payments - 1) * MONTHS[order.get("executingFrequencyCode").getAsInt()];
        LocalDate first = LocalDate.parse(start + "01", DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate last = first.plusMonths(months);
        return last.withDayOfMonth(Math.min(order.get("debitDayInMonth").getAsInt(), last.lengthOfMonth())).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String bankName(JsonArray banks, int number) {
        for (JsonElement bank : banks) {
            if (bank.getAsJsonObject().get("bankNumber").getAsInt() == number) return bank.getAsJsonObject().get("bankName").getAsString();
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
