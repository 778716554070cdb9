// Stand-in for two parts of the bank's transfers service (TransfersTo3rdNetworkManager), which can't be had:
// - the transfer between my accounts: step 1 (POST current-account/transfers, answered by the route already
//   there) also lists the user's other accounts ("accounts": branch, account number, label) that the money can
//   go to; steps 2 and 3 are the transfers' own (Endpoints.registerTransfers);
// - transfers dated in the future ("futureTransfers" of bank.json: the paying account, the credited one, the
//   amount, the day and the event number): the lobby's list (GET current-account/transfers/v2) shows the
//   session account's ones first, pending and cancellable until cancelled; cancelling takes step 1 (POST
//   current-account/cancelTransfers?action=delete&eventNumber=) and then step 2 (PUT with step=2) for the same
//   event in the same session, after which the bank lists it as cancelled. Cancellations last until the bank's
//   data is reset.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FutureTransfersEndpoints {

    private static final String TRANSFERS = "/ServerServices/current-account/transfers";
    private static final String LIST = "/ServerServices/current-account/transfers/v2";
    private static final String CANCEL = "/ServerServices/current-account/cancelTransfers";

    /** The routes this file put in front of others, each with the route it answers through. */
    private static final Map<BankServer.Route, BankServer.Route> wrapped = new WeakHashMap<>();
    /** The future transfers cancelled, by event number, for each state of the bank's data (a reset starts anew). */
    private static final Map<BankData, Map<String, String>> cancelled = new WeakHashMap<>();
    /** The event each session asked to cancel (step 1), awaiting step 2. */
    private static final Map<String, String> asked = new ConcurrentHashMap<>();

    private FutureTransfersEndpoints() {
    }

    public static void register(BankServer server) {
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
        JsonArray future = file.has("futureTransfers") ? file.getAsJsonArray("futureTransfers") : new JsonArray();

        BankServer.Route step1 = inner(server, "POST", TRANSFERS);
        own(server, "POST", TRANSFERS, step1, request -> {
            BankServer.Reply reply = step1.handle(request);
            if (reply.status != 200 || request.user == null || !"1".equals(request.query.get("step")) || request.query.containsKey("token")) return reply;
            BankData.Account paying = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray accounts = new JsonArray();
            for (BankData.Account account : server.data.accountsOf(request.user)) {
                if (account == paying) continue;
                JsonObject item = new JsonObject();
                item.addProperty("productLabel", account.productLabel);
                item.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
                item.addProperty("accountNumber", Integer.parseInt(account.accountNumber()));
                accounts.add(item);
            }
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            body.add("accounts", accounts);
            return server.json(body);
        });

        BankServer.Route list = inner(server, "GET", LIST);
        own(server, "GET", LIST, list, request -> {
            BankServer.Reply reply = list.handle(request);
            String offset = request.query.get("offset");
            if (request.user == null || (reply.status != 200 && reply.status != 204) || (offset != null && !"0".equals(offset.trim()))) return reply;
            JsonObject body = reply.status == 204 ? new JsonObject() : JsonParser.parseString(reply.body).getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonObject transfer : of(server, future, request)) rows.add(row(server, transfer));
            if (body.has("transfers")) rows.addAll(body.getAsJsonArray("transfers"));
            if (rows.size() == 0) return reply;
            body.add("transfers", rows);
            return server.json(body);
        });

        server.route("POST", CANCEL, request -> {
            if (request.user == null) return BankServer.status(401, "not logged in");
            String event = request.query.get("eventNumber");
            if (!"delete".equals(request.query.get("action")) || pending(server, future, request, event) == null) {
                return BankServer.status(400, "no pending transfer " + event + " to cancel");
            }
            asked.put(request.sessionToken, event);
            return server.json(new JsonObject());
        });
        server.route("PUT", CANCEL, request -> {
            if (request.user == null) return BankServer.status(401, "not logged in");
            String event = request.query.get("eventNumber");
            if (!"2".equals(request.query.get("step")) || event == null || !asked.remove(request.sessionToken, event)) {
                return BankServer.status(400, "cancelling a transfer starts with its step 1");
            }
            synchronized (cancelled) {
                if (pending(server, future, request, event) == null) return BankServer.status(400, "transfer " + event + " is no longer pending");
                cancelled.computeIfAbsent(server.data, data -> new ConcurrentHashMap<>()).put(event, LocalDate.now().toString());
            }
            return server.json(new JsonObject());
        });
    }

    /** The route a path answers through before this file's own (registering again does not stack). */
    private static BankServer.Route inner(BankServer server, String method, String path) {
        BankServer.Route current = server.routeOf(method, path);
        synchronized (wrapped) {
            return wrapped.getOrDefault(current, current);
        }
    }

    private static void own(BankServer server, String method, String path, BankServer.Route inner, BankServer.Route own) {
        synchronized (wrapped) {
            wrapped.put(own, inner);
        }
        server.route(method, path, own);
    }

    /** The future transfers from the request's account. */
    private static java.util.List<JsonObject> of(BankServer server, JsonArray future, BankServer.Request request) {
        BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
        java.util.List<JsonObject> own = new java.util.ArrayList<>();
        for (JsonElement element : future) {
            if (account.id.equals(Endpoints.text(element.getAsJsonObject(), "account"))) own.add(element.getAsJsonObject());
        }
        return own;
    }

    /** The request account's future transfer of that event number if it is still pending (dated after today and not cancelled). */
    private static JsonObject pending(BankServer server, JsonArray future, BankServer.Request request, String event) {
        for (JsonObject transfer : of(server, future, request)) {
            if (!Endpoints.text(transfer, "eventNumber").equals(event) || cancelledOn(server, event) != null) continue;
            if (BankData.date(Endpoints.text(transfer, "date")).compareTo(LocalDate.now().toString()) > 0) return transfer;
        }
        return null;
    }

    private static String cancelledOn(BankServer server, String event) {
        synchronized (cancelled) {
            Map<String, String> events = cancelled.get(server.data);
            return events != null ? events.get(event) : null;
        }
    }

    /** A future transfer as the lobby's list gives it: pending and cancellable, or cancelled on the day it was. */
    private static JsonObject row(BankServer server, JsonObject transfer) {
        String credited = Endpoints.text(transfer, "credited");
        String[] parts = credited.split("-");
        String holder = OldTransfersAndMyMailEndpoints.holder(server, credited);
        String date = BankData.date(Endpoints.text(transfer, "date"));
        String cancelledOn = cancelledOn(server, Endpoints.text(transfer, "eventNumber"));
        JsonObject row = new JsonObject();
        row.addProperty("eventNumber", Endpoints.text(transfer, "eventNumber"));
        row.addProperty("creditedBankNumber", parts[0]);
        row.addProperty("creditedBankName", OldTransfersAndMyMailEndpoints.bankName(server, parts[0]));
        row.addProperty("creditedBranchNumber", parts[1]);
        row.addProperty("creditedAccountNumber", parts[2]);
        row.addProperty("beneficiaryName", holder != null ? holder : credited);
        row.addProperty("creditedAccountName", holder);
        row.addProperty("eventAmount", Endpoints.amount(new BigDecimal(Endpoints.text(transfer, "amount"))));
        row.addProperty("deliveryDate", Endpoints.ymd(date));
        row.addProperty("executingDate", Endpoints.ymd(cancelledOn != null ? cancelledOn : date));
        row.addProperty("executingTime", "120000");
        row.addProperty("eventStatusCode", cancelledOn != null ? 4 : 1);
        row.addProperty("eventStatusDescription", cancelledOn != null ? "Cancelled" : "To be executed");
        row.addProperty("cancellationIndication", cancelledOn != null ? 0 : 1);
        return row;
    }
}
