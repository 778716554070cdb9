// Stand-in for three of the bank's services, which can't be had, kept in memory by the bank server stand-in:
// - deposit orders (DepositsWorldApi, depositStatus): GET deposits-and-savings/deposits/orders?view=status lists
//   the session account's requests made while the stand-in runs (opening, adding to or withdrawing from a deposit,
//   executed at once), newest first, then its "depositOrders" of bank.json (no content when none); a pending order
//   whose value date is still to come may be cancelled: POST ...orders?action=delete&referenceNumber= (step 1, the
//   order as it stands, with the data and integrity headers of step 2) and PUT ...orders/<data header>?action=delete&step=2
//   (the order of step 1 is cancelled);
// - credit card activation (CreditCardActivationApi): GET plastic-cards/plasticCards?view=activation lists the
//   "cardsToActivate" of the user's accounts not yet activated; PUT ...plasticCards?action=activate activates
//   the one whose type and last four digits the body gives;
// - credit card code recovery by SMS (RestoreCreditCardCodeApi): GET ...plasticCards?view=codeRecovery lists the
//   user's cards; POST (the card chosen) answers the ways to send its code: SMS to the user's phone of
//   bank.json; PUT step=2 (the number chosen) answers what will be sent where (with the step's title and comment),
//   step=3 sends it (with the comment on what comes next), GET step=1 goes back to the card.
// The plasticCards paths also serve other views through the routes registered before (billing date), which
// answer every request that is not one of these.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class DepositOrdersAndCardsEndpoints {

    private static final String ORDERS = "/ServerServices/deposits-and-savings/deposits/orders";
    private static final String CARDS = "/ServerServices/plastic-cards/plasticCards";
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

    /** cancellationIndication of an order that may still be cancelled; cancellationStatusCode of a cancelled one. */
    static final int CANCELLABLE = 2;
    static final int CANCELLED = 9;
    /** deliveryAddressTypeCode of an SMS to a mobile phone. */
    static final String SMS = "4";

    /** Deposit orders by account id, and cards waiting for activation by account id, as bank.json gives them. */
    private static final Map<String, List<JsonObject>> orders = new HashMap<>();
    private static final Map<String, List<JsonObject>> toActivate = new HashMap<>();
    /** The orders made while the stand-in runs, newest first, by account (of the data's state: reset() drops them). */
    private static final Map<BankData.Account, List<JsonObject>> made = Collections.synchronizedMap(new WeakHashMap<>());
    /** Numbers of the cards activated so far. */
    private static final Set<String> activated = new HashSet<>();
    /** The order whose cancellation step 1 showed; the card chosen for code recovery and the SMS of step 2. */
    private static JsonObject pendingCancel;
    private static BankData.Card recoveryCard;
    private static JsonObject recoverySms;

    private DepositOrdersAndCardsEndpoints() {
    }

    /** Registers the routes with the data file's orders and cards; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        orders.clear();
        made.clear();
        toActivate.clear();
        activated.clear();
        pendingCancel = null;
        recoveryCard = null;
        recoverySms = null;
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : file.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            orders.put(account.get("id").getAsString(), list(account, "depositOrders"));
            toActivate.put(account.get("id").getAsString(), list(account, "cardsToActivate"));
        }

        server.route("GET", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"status".equals(request.query.get("view"))) return BankServer.status(404, "no such view");
            BankData.Account account = server.data.sessionAccount(request.user);
            List<JsonObject> list = new ArrayList<>(made.getOrDefault(account, List.of()));
            list.addAll(orders.get(account.id));
            if (list.isEmpty()) return new BankServer.Reply(204, "");
            JsonArray rows = new JsonArray();
            for (JsonObject order : list) rows.add(status(order));
            JsonObject body = new JsonObject();
            body.add("depositsOrderStatusData", rows);
            return server.json(body);
        });

        server.route("POST", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"delete".equals(request.query.get("action"))) return BankServer.status(400, "unknown action");
            JsonObject order = null;
            for (JsonObject each : orders.get(server.data.sessionAccount(request.user).id)) {
                if (each.get("referenceNumber").getAsString().equals(request.query.get("referenceNumber"))) order = each;
            }
            if (order == null) return BankServer.status(400, "no such deposit order");
            if (cancellation(order) != CANCELLABLE) return BankServer.status(203, "the order can no longer be cancelled");
            pendingCancel = order;
            // The pair the app sends back with step 2: the data header as the path's last segment.
            BankServer.Reply reply = server.json(status(order));
            reply.headers.put("data-header", dataHeader(order));
            reply.headers.put("integrity-header", Integer.toHexString(status(order).toString().hashCode()));
            return reply;
        });

        BankServer.Route cancel = request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"delete".equals(request.query.get("action")) || !"2".equals(request.query.get("step"))) {
                return BankServer.status(400, "unknown action");
            }
            JsonObject order = pendingCancel;
            if (order == null || !orders.get(server.data.sessionAccount(request.user).id).contains(order)
                    || !request.path.equals(ORDERS) && !request.path.equals(ORDERS + "/" + dataHeader(order))) {
                return BankServer.status(400, "no cancellation to approve");
            }
            order.addProperty("status", "cancelled");
            pendingCancel = null;
            return server.json(status(order));
        };
        server.route("PUT", ORDERS, cancel);
        for (List<JsonObject> list : orders.values()) {
            for (JsonObject order : list) server.route("PUT", ORDERS + "/" + dataHeader(order), cancel);
        }

        server.chain("GET", CARDS, request -> {
            String view = request.query.get("view");
            if ("activation".equals(view)) {
                if (request.user == null) return Endpoints.unauthorized();
                JsonArray cards = new JsonArray();
                for (JsonObject card : waiting(server, request.user)) cards.add(activationCard(server, request.user, card));
                return cards.size() == 0 ? new BankServer.Reply(204, "") : server.json(cards);
            }
            if (!"codeRecovery".equals(view)) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if ("1".equals(request.query.get("step"))) {
                if (recoveryCard == null) return BankServer.status(400, "no card chosen");
                recoverySms = null;
                return server.json(recovery(request.user, recoveryCard));
            }
            JsonArray cards = new JsonArray();
            for (BankData.Account account : server.data.accountsOf(request.user)) {
                for (BankData.Card card : account.cards) {
                    JsonObject json = new JsonObject();
                    json.addProperty("plasticCardTypeDescription", card.name);
                    json.addProperty("plasticCardNumberSuffix", suffix(card.number));
                    json.addProperty("partyFirstName", request.user.firstName);
                    json.addProperty("partyLastName", request.user.lastName);
                    json.addProperty("plasticCardTypeCode", String.valueOf(typeCode(card.number)));
                    json.addProperty("plasticCardImageCode", String.valueOf(typeCode(card.number)));
                    cards.add(json);
                }
            }
            return cards.size() == 0 ? new BankServer.Reply(204, "") : server.json(cards);
        });

        server.chain("POST", CARDS, request -> {
            if (!"codeRecovery".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            String suffix = text(body, "plasticCardNumberSuffix");
            String type = text(body, "plasticCardTypeCode");
            BankData.Card card = null;
            for (BankData.Account account : server.data.accountsOf(request.user)) {
                for (BankData.Card each : account.cards) {
                    if (suffix(each.number).equals(suffix) && String.valueOf(typeCode(each.number)).equals(type)) card = each;
                }
            }
            if (card == null) return BankServer.status(400, "no such card");
            recoveryCard = card;
            recoverySms = null;
            return server.json(recovery(request.user, card));
        });

        server.chain("PUT", CARDS, request -> {
            if ("activate".equals(request.query.get("action"))) return activate(server, request);
            if (!"codeRecovery".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if (recoveryCard == null) return BankServer.status(400, "no card chosen");
            if ("2".equals(request.query.get("step"))) {
                JsonObject body = request.json();
                if (!SMS.equals(text(body, "deliveryAddressTypeCode"))) return BankServer.status(203, "the code is sent by SMS only");
                // The user's one mobile number of bank.json is number 1.
                if (!"1".equals(text(body, "indexOfPhone"))) return BankServer.status(400, "no such phone number");
                recoverySms = sms(request.user, recoveryCard, null);
                return server.json(recoverySms);
            }
            if ("3".equals(request.query.get("step"))) {
                if (recoverySms == null) return BankServer.status(400, "no phone number chosen");
                JsonObject sent = sms(request.user, recoveryCard, LocalDateTime.now().withNano(0));
                recoveryCard = null;
                recoverySms = null;
                return server.json(sent);
            }
            return BankServer.status(404, "no such step");
        });
    }

    /**
     * A deposit request executed now (activityTypeCode 1 money into the deposit, 2 out of it), for the value date
     * given (ISO), listed from now on.
     */
    static void executed(BankData.Account account, String productName, int activityTypeCode, BigDecimal amount, String valueDate) {
        LocalDateTime now = LocalDateTime.now();
        synchronized (made) {
            long reference = 0, event = 0;
            List<List<JsonObject>> all = new ArrayList<>(orders.values());
            all.addAll(made.values());
            for (List<JsonObject> list : all) {
                for (JsonObject order : list) {
                    reference = Math.max(reference, order.get("referenceNumber").getAsLong());
                    event = Math.max(event, order.get("eventNumber").getAsLong());
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("referenceNumber", String.valueOf(reference + 1));
            order.addProperty("eventNumber", event + 1);
            order.addProperty("productName", productName);
            order.addProperty("activityTypeCode", activityTypeCode);
            order.addProperty("amount", amount);
            order.addProperty("executingDate", now.toLocalDate().toString());
            order.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
            order.addProperty("valueDate", valueDate);
            order.addProperty("status", "executed");
            made.computeIfAbsent(account, key -> new ArrayList<>()).add(0, order);
        }
    }

    private static List<JsonObject> list(JsonObject account, String name) {
        List<JsonObject> list = new ArrayList<>();
        if (account.has(name)) {
            for (JsonElement each : account.getAsJsonArray(name)) list.add(each.getAsJsonObject().deepCopy());
        }
        return list;
    }

    /** The data header of an order's cancellation, which step 1 hands out and step 2's path ends with. */
    private static String dataHeader(JsonObject order) {
        return "cancel-" + order.get("referenceNumber").getAsString();
    }

    /** A pending order may be cancelled until its value date. */
    private static int cancellation(JsonObject order) {
        boolean pending = "pending".equals(order.get("status").getAsString());
        return pending && LocalDate.parse(BankData.date(order.get("valueDate").getAsString())).isAfter(LocalDate.now()) ? CANCELLABLE : 0;
    }

    private static JsonObject status(JsonObject order) {
        String state = order.get("status").getAsString();
        LocalDate executing = LocalDate.parse(BankData.date(order.get("executingDate").getAsString()));
        LocalDate value = LocalDate.parse(BankData.date(order.get("valueDate").getAsString()));
        int type = order.get("activityTypeCode").getAsInt();
        String time = order.get("time").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("referenceNumber", order.get("referenceNumber").getAsString());
        json.addProperty("eventNumber", order.get("eventNumber").getAsInt());
        json.addProperty("fullProductName", order.get("productName").getAsString());
        json.addProperty("depositingAmount", order.get("amount").getAsBigDecimal().stripTrailingZeros().toPlainString());
        json.addProperty("activityTypeCode", type);
        json.addProperty("actionDescription", type == 1 ? "Deposit" : "Withdrawal");
        json.addProperty("executingDate", executing.format(YMD));
        json.addProperty("formattedExecutingDate", executing.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        json.addProperty("createTimezone", Integer.parseInt(time.replace(":", "") + "00"));
        json.addProperty("formattedCreateTimezone", time);
        json.addProperty("valueDate", value.format(YMD));
        json.addProperty("formattedValueDate", value.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        json.addProperty("orderStatusDescription",
                "cancelled".equals(state) ? "Cancelled" : "executed".equals(state) ? "Executed" : "Waiting for execution");
        json.addProperty("cancellationIndication", cancellation(order));
        if ("cancelled".equals(state)) json.addProperty("cancellationStatusCode", CANCELLED);
        json.addProperty("variousChannelDescription", "Mobile app");
        json.addProperty("currencyCode", 1);
        return json;
    }

    private static List<JsonObject> waiting(BankServer server, BankData.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (BankData.Account account : server.data.accountsOf(user)) {
            for (JsonObject card : toActivate.getOrDefault(account.id, new ArrayList<>())) {
                if (!activated.contains(card.get("number").getAsString())) list.add(card);
            }
        }
        return list;
    }

    private static JsonObject activationCard(BankServer server, BankData.User user, JsonObject card) {
        String number = card.get("number").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("plasticCardImageCode", String.valueOf(typeCode(number)));
        json.addProperty("plasticCardTypeCode", String.valueOf(typeCode(number)));
        json.addProperty("plasticCardTypeDescription", card.get("name").getAsString());
        json.addProperty("partyFirstName", user.firstName);
        json.addProperty("partyLastName", user.lastName);
        json.addProperty("partyShortId", String.valueOf(BillingDateEndpoints.shortId(server, user)));
        json.addProperty("partyIdTypeCode", String.valueOf(user.partyIdTypeCode));
        json.addProperty("plasticCardNumberSuffix", suffix(number));
        return json;
    }

    /** The card waiting for activation whose type and last four digits the body gives is activated. */
    private static BankServer.Reply activate(BankServer server, BankServer.Request request) {
        if (request.user == null) return Endpoints.unauthorized();
        JsonObject body = request.json();
        String suffix = text(body, "plasticCardNumberSuffix");
        String type = text(body, "plasticCardTypeCode");
        for (BankData.Account account : server.data.accountsOf(request.user)) {
            for (JsonObject card : toActivate.getOrDefault(account.id, new ArrayList<>())) {
                String number = card.get("number").getAsString();
                if (activated.contains(number) || !suffix(number).equals(suffix) || !String.valueOf(typeCode(number)).equals(type)) continue;
                activated.add(number);
                JsonObject json = new JsonObject();
                json.addProperty("partySerialId", BillingDateEndpoints.shortId(server, request.user));
                json.addProperty("partyBankNumber", Integer.parseInt(account.bankNumber()));
                json.addProperty("plasticCardNumberSuffix", suffix(number));
                json.addProperty("bankNumber", Integer.parseInt(account.bankNumber()));
                json.addProperty("activityFlowActionCode", 1);
                json.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
                json.addProperty("plasticCardTypeCode", String.valueOf(typeCode(number)));
                json.addProperty("branotecBankPlasticCardGroupCode", typeCode(number));
                json.addProperty("partyShortId", BillingDateEndpoints.shortId(server, request.user));
                json.addProperty("accountNumber", Integer.parseInt(account.accountNumber()));
                json.addProperty("partyIdTypeCode", request.user.partyIdTypeCode);
                json.add("metadata", metadata("The " + card.get("name").getAsString() + " card ending in " + suffix(number)
                        + " is active"));
                return server.json(json);
            }
        }
        return BankServer.status(203, "No card waiting for activation ends in " + suffix);
    }

    /** The ways to send the chosen card's code: an SMS to the user's mobile phone. */
    private static JsonObject recovery(BankData.User user, BankData.Card card) {
        JsonObject option = new JsonObject();
        option.addProperty("deliveryAddressTypeCode", SMS);
        option.addProperty("deliveryAddressTypeDescription", "SMS");
        option.addProperty("defaultTraitSwitch", "1");
        JsonArray options = new JsonArray();
        options.add(option);
        JsonObject phone = new JsonObject();
        phone.addProperty("index", "1");
        phone.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
        phone.addProperty("phoneNumber", user.phoneNumber);
        phone.addProperty("phoneNumberIncludePrefix", user.phoneNumberPrefix + user.phoneNumber);
        phone.addProperty("defaultTraitSwitch", "1");
        JsonArray phones = new JsonArray();
        phones.add(phone);
        JsonObject json = new JsonObject();
        json.add("deliveryOptions", options);
        json.add("mobileNumbersForSMSOptions", phones);
        json.addProperty("creditCardSerialId", card.number.substring(0, 6));
        json.addProperty("plasticCardNumberSuffix", suffix(card.number));
        json.addProperty("cardIssuingSpCode", String.valueOf(typeCode(card.number)));
        json.addProperty("cardIdSP", "");
        json.addProperty("operationalCompanyRequestId", "");
        return json;
    }

    /** The SMS with the card's code: to the user's phone (masked), sent when executed is given. */
    private static JsonObject sms(BankData.User user, BankData.Card card, LocalDateTime executed) {
        String phone = user.phoneNumber;
        JsonObject json = new JsonObject();
        json.addProperty("plasticCardTypeDescription", card.name);
        json.addProperty("partyFirstName", user.firstName);
        json.addProperty("partyLastName", user.lastName);
        json.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
        json.addProperty("phoneNumber", phone);
        // The number without its prefix, masked but for its last three digits; the app puts the prefix before it.
        json.addProperty("phoneNumberWithMusk",
                "*".repeat(Math.max(0, phone.length() - 3)) + phone.substring(Math.max(0, phone.length() - 3)));
        // The first step's title, and the comment (message code 56) under it, or under the last step's "What's next?".
        json.addProperty("partyComments", "We will send the PIN code of your " + card.name + " card ending in " + suffix(card.number)
                + " by SMS to the mobile phone number the bank holds for " + user.firstName + " " + user.lastName);
        JsonObject comment = new JsonObject();
        comment.addProperty("messageCode", "56");
        comment.addProperty("messageDescription", executed == null
                ? "The code is sent only to this number. To change it, update your personal details first."
                : "The SMS reaches your phone within a few minutes. Keep the code apart from the card and share it with no one.");
        json.add("message", comment);
        if (executed != null) {
            json.addProperty("executingDate", executed.format(YMD));
            json.addProperty("executingTime", executed.format(DateTimeFormatter.ofPattern("HHmmss")));
        }
        return json;
    }

    private static JsonObject metadata(String message) {
        JsonObject text = new JsonObject();
        text.addProperty("messageDescription", message);
        text.addProperty("messageCode", "0");
        JsonArray messages = new JsonArray();
        messages.add(text);
        JsonObject metadata = new JsonObject();
        metadata.add("messages", messages);
        return metadata;
    }

    private static String suffix(String number) {
        return number.substring(number.length() - 4);
    }

    /** The card's issuer, from the first digit of its number (4 Visa, 5 Mastercard), as the billing date service gives it. */
    private static int typeCode(String number) {
        return number.startsWith("4") ? 1 : number.startsWith("5") ? 2 : 3;
    }

    private static String text(JsonObject body, String name) {
        return java.util.Objects.requireNonNullElse(Endpoints.text(body, name), "");
    }
}
