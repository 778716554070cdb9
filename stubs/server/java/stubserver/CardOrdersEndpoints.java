// Stand-in for the bank's plastic-card orders service, which can't be had (the card actions flow,
// cancelCreditCardActions): the account's card orders of the last days (bank.json), the details of one,
// and the cancellation of a pending one, kept in the bank server stand-in's data. Paths and bodies are
// those of CancelCreditCardActionsApi; the answers are computed from the orders and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

public final class CardOrdersEndpoints {

    private static final String ORDERS = "/ServerServices/plastic-cards/orders";
    /** The customer activity of a plastic-card order, which its customer may cancel while it is pending. */
    static final int CARD_ORDER = 21000;

    private CardOrdersEndpoints() {
    }

    private static JsonObject json(BankData.Account account, BankData.CardOrder order) {
        String executingDate = order.placed.format(DateTimeFormatter.BASIC_ISO_DATE);
        JsonObject o = new JsonObject();
        o.addProperty("bankNumber", account.bankNumber());
        o.addProperty("branchNumber", account.branchNumber());
        o.addProperty("accountNumber", account.accountNumber());
        o.addProperty("customerActivityCode", CARD_ORDER);
        o.addProperty("customerActivityDesc", order.description);
        o.addProperty("executingDate", executingDate);
        o.addProperty("executingTime", order.placed.format(DateTimeFormatter.ofPattern("HHmmss")));
        o.addProperty("plasticCardTypeDescription", order.cardType);
        o.addProperty("activityChannelTypeCode", "1");
        o.addProperty("internetDisplayVariousChannelDescription", "App");
        // As the app reads it: 1 while the order can still be cancelled, 0 once it is.
        o.addProperty("cancellationIndication", order.cancellationIndication == 1 ? 0 : 1);
        o.addProperty("cancellationTime", order.cancellationTime);
        o.addProperty("cancellationDate", order.cancellationDate);
        o.addProperty("businessDay", executingDate);
        o.addProperty("executingBankNumber", account.bankNumber());
        o.addProperty("executingBranchNumber", account.branchNumber());
        o.addProperty("eventSerialNumber", order.eventSerialNumber);
        o.addProperty("julianDay", String.valueOf(order.placed.getDayOfYear()));
        o.addProperty("serverNumber", "1");
        return o;
    }

    /**
     * Registers the orders service on the server: the orders of the logged-in user's default account, as
     * bank.json gives them; server.reset() brings them back.
     */
    public static void register(BankServer server) {
        server.route("GET", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            return list(server, server.data.sessionAccount(request.user));
        });
        Set<String> serials = new HashSet<>();
        for (BankData.Account account : server.data.accounts) {
            for (BankData.CardOrder order : account.cardOrders) serials.add(order.eventSerialNumber);
        }
        for (String serial : serials) {
            String path = ORDERS + "/" + serial;
            server.route("GET", path, request -> {
                if (request.user == null) return Endpoints.unauthorized();
                BankData.Account account = server.data.sessionAccount(request.user);
                BankData.CardOrder order = find(account, serial, request.query.get("businessDay"),
                        request.query.get("julianDay"), request.query.get("serverNumber"));
                if (order == null) return BankServer.status(400, "no such order");
                JsonObject body = new JsonObject();
                body.add("plasticCardsOrder", json(account, order));
                JsonObject disclosure = new JsonObject();
                disclosure.addProperty("messageDescription", "Cancelling the order carries no commission.");
                disclosure.addProperty("collectionTermCommissionTotal", "0.00");
                body.add("fullDisclosureData", disclosure);
                return server.json(body);
            });
            server.route("PUT", path, request -> {
                if (request.user == null) return Endpoints.unauthorized();
                JsonObject body = request.body.trim().startsWith("{")
                        ? JsonParser.parseString(request.body).getAsJsonObject() : new JsonObject();
                BankData.Account account = server.data.sessionAccount(request.user);
                BankData.CardOrder order = find(account, serial, text(body, "businessDay"), text(body, "julianDay"),
                        text(body, "serverNumber"));
                if (order == null) return BankServer.status(400, "no such order");
                if (order.cancellationIndication == 1) return BankServer.status(409, "the order is already cancelled");
                LocalDateTime cancelled = LocalDateTime.now();
                order.cancellationIndication = 1;
                order.cancellationDate = cancelled.format(DateTimeFormatter.BASIC_ISO_DATE);
                order.cancellationTime = cancelled.format(DateTimeFormatter.ofPattern("HHmmss"));
                return list(server, account);
            });
        }
    }

    private static BankServer.Reply list(BankServer server, BankData.Account account) {
        if (account.cardOrders.isEmpty()) return new BankServer.Reply(204, "");
        JsonArray array = new JsonArray();
        for (BankData.CardOrder order : account.cardOrders) array.add(json(account, order));
        JsonObject body = new JsonObject();
        body.add("plasticCardsOrders", array);
        return server.json(body);
    }

    /** The account's order with that serial number, if the day, julian day and server number name it. */
    private static BankData.CardOrder find(BankData.Account account, String serial, String businessDay,
                                           String julianDay, String serverNumber) {
        for (BankData.CardOrder order : account.cardOrders) {
            if (order.eventSerialNumber.equals(serial)
                    && order.placed.format(DateTimeFormatter.BASIC_ISO_DATE).equals(businessDay)
                    && String.valueOf(order.placed.getDayOfYear()).equals(julianDay) && "1".equals(serverNumber)) {
                return order;
            }
        }
        return null;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
