// Stand-in for the bank's plastic-card orders service, which can't be had (the card actions flow,
// cancelCreditCardActions): the account's card orders of the last days, the details of one, and the
// cancellation of a pending one, kept in memory by the bank server stand-in. Paths and bodies are those of
// CancelCreditCardActionsApi; the answers are computed from the orders and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class CardOrdersEndpoints {

    private static final String ORDERS = "/ServerServices/plastic-cards/orders";

    private CardOrdersEndpoints() {
    }

    /** One card order as the bank keeps it; cancelled when cancellationIndication is 1. */
    static final class Order {
        final String eventSerialNumber;
        final String description;
        final String cardType;
        final String executingDate;
        final String executingTime;
        final String julianDay;
        int cancellationIndication;
        String cancellationDate = "";
        String cancellationTime = "";

        Order(String eventSerialNumber, String description, String cardType, LocalDateTime executed) {
            this.eventSerialNumber = eventSerialNumber;
            this.description = description;
            this.cardType = cardType;
            this.executingDate = executed.format(DateTimeFormatter.BASIC_ISO_DATE);
            this.executingTime = executed.format(DateTimeFormatter.ofPattern("HHmmss"));
            this.julianDay = String.valueOf(executed.getDayOfYear());
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("bankNumber", "12");
            o.addProperty("branchNumber", "600");
            o.addProperty("accountNumber", "123456");
            o.addProperty("customerActivityCode", 1);
            o.addProperty("customerActivityDesc", description);
            o.addProperty("executingDate", executingDate);
            o.addProperty("executingTime", executingTime);
            o.addProperty("plasticCardTypeDescription", cardType);
            o.addProperty("activityChannelTypeCode", "1");
            o.addProperty("internetDisplayVariousChannelDescription", "App");
            o.addProperty("cancellationIndication", cancellationIndication);
            o.addProperty("cancellationTime", cancellationTime);
            o.addProperty("cancellationDate", cancellationDate);
            o.addProperty("businessDay", executingDate);
            o.addProperty("executingBankNumber", "12");
            o.addProperty("executingBranchNumber", "600");
            o.addProperty("eventSerialNumber", eventSerialNumber);
            o.addProperty("julianDay", julianDay);
            o.addProperty("serverNumber", "1");
            return o;
        }
    }

    /**
     * Registers the orders service on the server with two pending orders placed today; registering again
     * starts from those orders anew.
     */
    public static void register(BankServer server) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        List<Order> orders = new ArrayList<>();
        orders.add(new Order("9001", "Additional card order", "Visa", now.minusHours(2)));
        orders.add(new Order("9002", "Card replacement", "Mastercard", now.minusHours(1)));

        server.route("GET", ORDERS, request -> list(server, orders));
        for (Order order : orders) {
            String path = ORDERS + "/" + order.eventSerialNumber;
            server.route("GET", path, request -> {
                if (!identifies(order, request.query.get("businessDay"), request.query.get("julianDay"),
                        request.query.get("serverNumber"))) {
                    return BankServer.status(400, "no such order");
                }
                JsonObject body = new JsonObject();
                body.add("plasticCardsOrder", order.json());
                JsonObject disclosure = new JsonObject();
                disclosure.addProperty("messageDescription", "Cancelling the order carries no commission.");
                body.add("fullDisclosureData", disclosure);
                return server.json(body);
            });
            server.route("PUT", path, request -> {
                JsonObject body = request.body.trim().startsWith("{")
                        ? JsonParser.parseString(request.body).getAsJsonObject() : new JsonObject();
                if (!identifies(order, text(body, "businessDay"), text(body, "julianDay"), text(body, "serverNumber"))) {
                    return BankServer.status(400, "no such order");
                }
                if (order.cancellationIndication == 1) return BankServer.status(409, "the order is already cancelled");
                LocalDateTime cancelled = LocalDateTime.now();
                order.cancellationIndication = 1;
                order.cancellationDate = cancelled.format(DateTimeFormatter.BASIC_ISO_DATE);
                order.cancellationTime = cancelled.format(DateTimeFormatter.ofPattern("HHmmss"));
                return list(server, orders);
            });
        }
    }

    private static BankServer.Reply list(BankServer server, List<Order> orders) {
        if (orders.isEmpty()) return new BankServer.Reply(204, "");
        JsonArray array = new JsonArray();
        for (Order order : orders) array.add(order.json());
        JsonObject body = new JsonObject();
        body.add("plasticCardsOrders", array);
        return server.json(body);
    }

    private static boolean identifies(Order order, String businessDay, String julianDay, String serverNumber) {
        return order.executingDate.equals(businessDay) && order.julianDay.equals(julianDay) && "1".equals(serverNumber);
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
