// Stand-in for the bank's cancellation of a cardless cash withdrawal, which can't be had (the lobby of the
// withdrawMoneyNoCard flow; WithdrawMoneyNoCardApi.cancelWithdraw and cancelWithdrawSecondCall):
// - POST .../cardless-cash-withdrawal/cancellation takes the eventNumber of one of the account's open requests
//   (as CardlessWithdrawalEndpoints lists them) and answers with the data and integrity headers of the second call;
// - PATCH .../cardless-cash-withdrawal/cancellation/<data header> cancels it: the amount is back on the account.
// The request list is chained: it gives the open requests the status the lobby reads (3: open, may be
// cancelled) and what is left to withdraw of them, and the cancelled ones theirs (30: cancelled on the
// execution date, which becomes the day of the cancellation), with nothing left to withdraw and no code;
// the lobby offers to repeat them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CardlessWithdrawalCancelEndpoints {

    private static final String WITHDRAWAL = "/ServerServices/payments/transfers/cardless-cash-withdrawal";
    /** The status code of a request cancelled by the customer. */
    private static final int CANCELLED = 30;

    private CardlessWithdrawalCancelEndpoints() {
    }

    /** Registers the cancellation in front of the request list registered before it; registering again starts anew. */
    public static void register(BankServer server) {
        AtomicInteger headers = new AtomicInteger(9100);
        Map<String, LocalDate> cancelled = new ConcurrentHashMap<>();
        Map<String, JsonObject> pending = new ConcurrentHashMap<>();

        BankServer.Route list = server.routeOf("GET", WITHDRAWAL);
        server.route("GET", WITHDRAWAL, request -> listed(server, list, request, cancelled));

        server.route("POST", WITHDRAWAL + "/cancellation", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String eventNumber = Endpoints.text(request.json(), "eventNumber");
            JsonObject item = null;
            for (JsonElement each : requests(server, list, request, cancelled)) {
                JsonObject one = each.getAsJsonObject();
                if (one.get("eventNumber").getAsString().equals(eventNumber)
                        && one.getAsJsonObject("eventStatusCode").get("code").getAsInt() != CANCELLED) item = one;
            }
            if (item == null) return BankServer.status(400, "no such open request");
            String dataHeader = "wc" + headers.incrementAndGet();
            pending.put(dataHeader, item);
            String accountId = server.data.accountFor(request.user, request.query.get("accountId")).id;
            server.route("PATCH", WITHDRAWAL + "/cancellation/" + dataHeader, patch -> {
                if (patch.user == null) return Endpoints.unauthorized();
                BankData.Account account = server.data.accountFor(patch.user, patch.query.get("accountId"));
                JsonObject open = pending.remove(dataHeader);
                if (open == null || !account.id.equals(accountId) || cancelled.putIfAbsent(key(open), LocalDate.now()) != null) {
                    return BankServer.status(400, "no cancellation to go on with");
                }
                synchronized (server.data) {
                    account.transactions.add(Endpoints.transaction(LocalDate.now().toString(),
                            "Cash withdrawal without a card cancelled", open.get("eventAmount").getAsBigDecimal()));
                }
                return server.json(new JsonObject());
            });
            BankServer.Reply reply = server.json(new JsonObject());
            reply.headers.put("data-header", dataHeader);
            reply.headers.put("integrity-header", Integer.toHexString((dataHeader + eventNumber).hashCode()));
            return reply;
        });
    }

    /** One request, whatever its code becomes: its number and when it was made. */
    private static String key(JsonObject item) {
        return item.get("eventNumber").getAsString() + "/" + item.get("executionDate").getAsString()
                + "/" + item.get("executionTime").getAsString();
    }

    /** The requests of the list route's answer to the request (all dates), as the lobby reads them. */
    private static JsonArray requests(BankServer server, BankServer.Route list, BankServer.Request request,
                                      Map<String, LocalDate> cancelled) throws IOException {
        BankServer.Request all = new BankServer.Request();
        all.method = "GET";
        all.path = WITHDRAWAL;
        all.user = request.user;
        all.sessionToken = request.sessionToken;
        if (request.query.containsKey("accountId")) all.query.put("accountId", request.query.get("accountId"));
        BankServer.Reply reply = listed(server, list, all, cancelled);
        return reply.status == 200 ? JsonParser.parseString(reply.body).getAsJsonObject()
                .getAsJsonArray("withdrawlRequestDetailsList") : new JsonArray();
    }

    private static BankServer.Reply listed(BankServer server, BankServer.Route list, BankServer.Request request,
                                           Map<String, LocalDate> cancelled) throws IOException {
        BankServer.Reply reply = list.handle(request);
        if (reply.status != 200) return reply;
        JsonArray listed = new JsonArray();
        for (JsonElement each : JsonParser.parseString(reply.body).getAsJsonObject().getAsJsonArray("withdrawlRequestDetailsList")) {
            JsonObject item = each.getAsJsonObject();
            LocalDate cancelledOn = cancelled.get(key(item));
            if (cancelledOn != null) {
                JsonObject status = new JsonObject();
                status.addProperty("code", CANCELLED);
                item.add("eventStatusCode", status);
                item.addProperty("executionDate", Integer.parseInt(cancelledOn.format(DateTimeFormatter.BASIC_ISO_DATE)));
                item.addProperty("withdrawalBalance", 0);
                item.addProperty("withdrawalAvailableAmount", 0);
                item.addProperty("cancellationIndication", 1);
                item.remove("verificationPassword");
            } else if (!item.has("eventStatusCode")) {
                JsonObject status = new JsonObject();
                status.addProperty("code", 3);
                item.add("eventStatusCode", status);
                BigDecimal amount = item.get("eventAmount").getAsBigDecimal();
                item.addProperty("withdrawalBalance", amount);
                item.addProperty("withdrawalAvailableAmount", amount);
            }
            listed.add(item);
        }
        if (listed.size() == 0) return new BankServer.Reply(204, "");
        JsonObject body = new JsonObject();
        body.add("withdrawlRequestDetailsList", listed);
        return server.json(body);
    }
}
