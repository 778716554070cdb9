// Stand-in for two of the bank's services, which can't be had:
// - the foreign-currency cash order's later steps (TerminalApi, in front of PersonalDetailsEndpoints' foreign-currency/orders,
//   whose order under way they read): PUT step=6 (the order's currency and amount checked; the account's holders who
//   may collect it), GET foreign-currency/beneficiaries (the collectors of the user's earlier orders who hold no
//   account), PUT step=7 (the collector and the delivery date, within 30 days, checked; the order's summary at the
//   currency's rate), PUT step=8 (the order placed: a serial number, and the account charged its price in shekels,
//   refused past the account's balance and credit line); the placed orders are kept by user;
// - the phone numbers of the personal details (updatePersonalInformation's phone flow, in front of PersonalDetailsEndpoints'
//   manageAddress): GET lists the user's phones (the main one is the user's phone of bank.json) and the phone
//   prefixes of bank.json's "phonePrefixes"; the one-time code of a new mobile phone (OtpApi's
//   bhuser/otp/mngaddress/create sends it to that phone, .../verify checks it once); POST keeps the phones sent, a
//   new mobile phone only once its code was checked, and the one marked main becomes the user's phone.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ForeignCashOrderEndpoints {

    private static final String ORDERS = "/ServerServices/foreign-currency/orders";
    private static final String BENEFICIARIES = "/ServerServices/foreign-currency/beneficiaries";
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** How many days ahead an order may be collected. */
    static final int DELIVERY_DAYS = 30;

    private static final String MANAGE = "/ServerServices/general/accounts/self/manageAddress";
    private static final String PHONE_CODE = "/ServerServices/general/refdata/bhuser/otp/mngaddress/";
    /** phoneType of a mobile phone, variousAddressCode of the main phone, detailsTypeCode of a phone, actionCode of a deleted row. */
    static final int MOBILE = 2;
    static final int MAIN = 7;
    static final int PHONE = 60;
    static final int DELETED = 5;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonArray phonePrefixes = new JsonArray();
    /** Each user's phones other than the main one ("prefix-number"), as updated so far; by the user's object, so reset() drops them. */
    private static final Map<BankData.User, List<String>> otherPhones = Collections.synchronizedMap(new WeakHashMap<>());
    /** The code last sent to a new phone, by user: code, prefix, number; and the new phones each user confirmed. */
    private static final Map<String, String[]> phoneCodes = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> confirmedPhones = new ConcurrentHashMap<>();

    /** The cash orders placed, by user identifier. */
    private static final Map<String, List<JsonObject>> placed = new ConcurrentHashMap<>();

    private ForeignCashOrderEndpoints() {
    }

    /** The cash orders the user placed, as the bank keeps them (a JSON array). */
    public static String ordersOf(String identifier) {
        JsonArray list = new JsonArray();
        for (JsonObject order : placed.getOrDefault(identifier, new ArrayList<>())) list.add(order);
        return list.toString();
    }

    /** Whether the user's cash order under way holds the banknotes chosen (PersonalDetailsEndpoints' step 4). */
    public static boolean banknotesHeld(String identifier) {
        JsonObject order = PersonalDetailsEndpoints.orders.get(identifier);
        return order != null && order.has("denominationData");
    }

    /** The one-time code last sent to a new phone of the user, or null. */
    public static String phoneCodeSentTo(String identifier) {
        String[] sent = phoneCodes.get(identifier);
        return sent == null ? null : sent[0];
    }

    /** Registers the routes; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        placed.clear();
        otherPhones.clear();
        phoneCodes.clear();
        confirmedPhones.clear();
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
        phonePrefixes = file.has("phonePrefixes") ? file.getAsJsonArray("phonePrefixes") : new JsonArray();
        registerCashOrder(server);
        registerPhones(server);
    }

    private static void registerCashOrder(BankServer server) {
        server.chain("PUT", ORDERS, request -> {
            String step = request.query.get("step");
            if (!"6".equals(step) && !"7".equals(step) && !"8".equals(step)) return null;
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject order = PersonalDetailsEndpoints.orders.get(request.user.identifier);
            if (order == null || !order.has("debitMethodCode")) return BankServer.status(400, "the amount and the way to charge it come first");
            JsonObject sent = request.json();
            if ("6".equals(step)) return holders(server, request.user, order, sent);
            if (!order.has("parties")) return BankServer.status(400, "the account holders come first");
            if ("7".equals(step)) return summary(server, order, sent);
            if (!order.has("beneficiaryFullName")) return BankServer.status(400, "the collector comes first");
            return place(server, request.user, order);
        });

        server.route("GET", BENEFICIARIES, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray list = new JsonArray();
            for (JsonObject order : placed.getOrDefault(request.user.identifier, new ArrayList<>())) {
                if (order.has("beneficiaryPhoneNumber") && !order.get("beneficiaryPhoneNumber").isJsonNull()) {
                    JsonObject beneficiary = new JsonObject();
                    for (String name : new String[]{"beneficiaryFullName", "beneficiaryPhoneNumberPrefix", "beneficiaryPhoneNumber"}) {
                        beneficiary.add(name, order.get(name));
                    }
                    beneficiary.add("beneficiaryPartyId", order.get("beneficiaryPartyShortId"));
                    if (!list.contains(beneficiary)) list.add(beneficiary);
                }
            }
            JsonObject body = new JsonObject();
            body.add("foreignCurrencyBeneficiaryDataList", list);
            return server.json(body);
        });
    }

    private static void registerPhones(BankServer server) {
        server.route("POST", PHONE_CODE + "create", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            String prefix = Endpoints.text(sent, "phoneNumberPrefix");
            String number = Endpoints.text(sent, "phoneNumber");
            if (type(prefix) != MOBILE || number == null || !number.matches("[1-9]\\d{6}")) return BankServer.status(400, "not a mobile phone");
            phoneCodes.put(request.user.identifier, new String[]{String.format("%06d", RANDOM.nextInt(1000000)), prefix, number});
            return server.json(new JsonObject());
        });
        server.route("PUT", PHONE_CODE + "verify", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            String[] code = phoneCodes.get(request.user.identifier);
            if (code == null || !code[1].equals(Endpoints.text(sent, "phoneNumberPrefix")) || !code[2].equals(Endpoints.text(sent, "phoneNumber"))
                    || !code[0].equals(Endpoints.text(sent, "oneTimePassword"))) {
                // Refused as the bank refuses a code: a CA answer whose error the code's step reads (1.7, the code is wrong).
                return server.json(Endpoints.caResponse("STEPUP", "OTPUPDATE", null, "1.7"));
            }
            phoneCodes.remove(request.user.identifier);
            confirmedPhones.computeIfAbsent(request.user.identifier, key -> new ArrayList<>()).add(code[1] + "-" + code[2]);
            return server.json(new JsonObject());
        });

        BankServer.Route details = server.routeOf("GET", MANAGE);
        server.route("GET", MANAGE, request -> {
            BankServer.Reply reply = details.handle(request);
            if (reply.status != 200 || request.user == null) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonArray phones = new JsonArray();
            phones.add(phone(request.user.phoneNumberPrefix + "-" + request.user.phoneNumber, MAIN, 1));
            for (String other : otherPhones.getOrDefault(request.user, new ArrayList<>())) phones.add(phone(other, 1, phones.size() + 1));
            body.add("phoneNumbers", phones);
            body.add("phonePrefixes", phonePrefixes.deepCopy());
            return server.json(body);
        });

        server.chain("POST", MANAGE, request -> {
            JsonObject sent = request.json();
            if (request.user == null || !sent.has("phoneNumbers") || !sent.get("phoneNumbers").isJsonArray()) return null;
            BankData.User user = request.user;
            List<String> known = new ArrayList<>(otherPhones.getOrDefault(user, new ArrayList<>()));
            known.add(user.phoneNumberPrefix + "-" + user.phoneNumber);
            String main = null;
            List<String> others = new ArrayList<>();
            for (JsonElement element : sent.getAsJsonArray("phoneNumbers")) {
                JsonObject row = element.getAsJsonObject();
                String prefix = Endpoints.text(row, "phoneNumberPrefix");
                String full = prefix + "-" + Endpoints.text(row, "phoneNumber");
                if (row.has("actionCode") && !row.get("actionCode").isJsonNull() && row.get("actionCode").getAsInt() == DELETED) continue;
                if (!known.contains(full)) {
                    if (type(prefix) == 0) return BankServer.status(400, "no such phone prefix: " + prefix);
                    if (type(prefix) == MOBILE && !confirmedPhones.getOrDefault(user.identifier, new ArrayList<>()).contains(full)) {
                        return BankServer.status(400, "the new mobile phone was not confirmed by a code");
                    }
                }
                if (row.has("variousAddressCode") && !row.get("variousAddressCode").isJsonNull() && row.get("variousAddressCode").getAsInt() == MAIN) main = full;
                else others.add(full);
            }
            if (main == null) return BankServer.status(400, "no main phone");
            synchronized (server.data) {
                user.phoneNumberPrefix = main.substring(0, main.indexOf('-'));
                user.phoneNumber = main.substring(main.indexOf('-') + 1);
            }
            otherPhones.put(user, others);
            confirmedPhones.remove(user.identifier);
            return null;
        });
    }

    /** A phone row as the personal details list it. */
    private static JsonObject phone(String full, int various, int id) {
        String prefix = full.substring(0, full.indexOf('-'));
        JsonObject row = new JsonObject();
        row.addProperty("addressId", id);
        row.addProperty("detailsTypeCode", PHONE);
        row.addProperty("variousAddressCode", various);
        row.addProperty("phoneNumberPrefix", prefix);
        row.addProperty("phoneNumber", full.substring(full.indexOf('-') + 1));
        row.addProperty("phoneType", type(prefix));
        row.addProperty("fullPhoneNumber", full);
        row.addProperty("selectedRowSwitch", various == MAIN ? 1 : 0);
        row.addProperty("addressStatus", 1);
        row.addProperty("actionCode", 0);
        return row;
    }

    /** The phoneType of a prefix of bank.json's "phonePrefixes", or 0 for no such prefix. */
    private static int type(String prefix) {
        for (JsonElement element : phonePrefixes) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("phoneNumberPrefix").getAsString().equals(prefix)) return item.get("phoneType").getAsInt();
        }
        return 0;
    }

    /** Step 6: the order as the app holds it must be the one under way; the holders of the account may collect it. */
    private static BankServer.Reply holders(BankServer server, BankData.User user, JsonObject order, JsonObject sent) {
        JsonObject currency = order.getAsJsonObject("currency");
        if (!sent.has("creditCurrencyCode") || sent.get("creditCurrencyCode").getAsInt() != currency.get("currencyCode").getAsInt()
                || !sent.has("eventAmount") || sent.get("eventAmount").getAsBigDecimal().compareTo(order.get("eventAmount").getAsBigDecimal()) != 0) {
            return BankServer.status(400, "not the order under way");
        }
        BankData.Account account = server.data.sessionAccount(user);
        JsonArray parties = new JsonArray();
        for (BankData.User holder : server.data.users) {
            if (!holder.accounts.contains(account.id)) continue;
            JsonObject party = new JsonObject();
            // The holder's ID number, as the summary names who collects the order by it.
            party.addProperty("partyShortId", holder.partyId);
            party.addProperty("partyFullName", holder.firstName + " " + holder.lastName);
            party.addProperty("partyId", holder.partyId);
            parties.add(party);
        }
        order.add("parties", parties);
        JsonObject body = new JsonObject();
        body.add("parties", parties);
        body.addProperty("phoneNumber", user.phoneNumber);
        body.addProperty("automaticCancellationDaysNumber", String.valueOf(DELIVERY_DAYS));
        body.addProperty("deliveryDate", LocalDate.now().format(YMD));
        return server.json(body);
    }

    /** Step 7: who collects the order and when; a collector who holds no account must give a phone. */
    private static BankServer.Reply summary(BankServer server, JsonObject order, JsonObject sent) {
        String name = Endpoints.text(sent, "beneficiaryFullName");
        String id = Endpoints.text(sent, "beneficiaryPartyShortId");
        boolean holder = false;
        for (JsonElement party : order.getAsJsonArray("parties")) {
            holder |= party.getAsJsonObject().get("partyShortId").getAsString().equals(id);
        }
        if (name == null || id == null || (!holder && Endpoints.text(sent, "beneficiaryPhoneNumber") == null)) {
            return BankServer.status(400, "no collector");
        }
        LocalDate delivery;
        try {
            delivery = LocalDate.parse(String.valueOf(Endpoints.text(sent, "deliveryDate")), YMD);
        } catch (DateTimeParseException e) {
            return BankServer.status(400, "no delivery date");
        }
        if (delivery.isBefore(LocalDate.now()) || delivery.isAfter(LocalDate.now().plusDays(DELIVERY_DAYS))) {
            JsonObject error = new JsonObject();
            error.addProperty("messageCode", "32");
            error.addProperty("messageException", "The order can be collected within " + DELIVERY_DAYS + " days");
            error.addProperty("severity", "E");
            return new BankServer.Reply(400, error.toString());
        }
        for (String field : new String[]{"beneficiaryFullName", "beneficiaryPartyShortId", "beneficiaryPhoneNumberPrefix", "beneficiaryPhoneNumber", "deliveryDate"}) {
            order.add(field, sent.get(field));
        }
        return server.json(result(order));
    }

    /** Step 8: the order placed and its price charged to the account. */
    private static BankServer.Reply place(BankServer server, BankData.User user, JsonObject order) {
        BankData.Account account = server.data.sessionAccount(user);
        if (order.get("debitMethodCode").getAsInt() != PersonalDetailsEndpoints.FROM_SHEKELS) return BankServer.status(400, "no foreign-currency account to charge");
        BigDecimal price = price(order);
        synchronized (server.data) {
            if (price.compareTo(server.data.balance(account).add(account.creditLimit)) > 0) {
                return BankServer.status(400, "the account's balance does not allow the order");
            }
            List<JsonObject> orders = placed.computeIfAbsent(user.identifier, key -> new ArrayList<>());
            order.addProperty("foreignCurrencyOrderSerialNumber", String.valueOf(7001 + orders.size()));
            account.transactions.add(Endpoints.transaction(LocalDate.now().toString(), "Foreign currency order "
                    + order.get("foreignCurrencyOrderSerialNumber").getAsString(), price.negate()));
            orders.add(order);
            PersonalDetailsEndpoints.orders.remove(user.identifier);
        }
        JsonObject body = result(order);
        body.addProperty("eventAmount", order.get("eventAmount").getAsInt());
        return server.json(body);
    }

    /** The order's fields that the summary and the placed order show. */
    private static JsonObject result(JsonObject order) {
        JsonObject currency = order.getAsJsonObject("currency");
        boolean shekels = order.get("debitMethodCode").getAsInt() == PersonalDetailsEndpoints.FROM_SHEKELS;
        JsonObject body = new JsonObject();
        body.addProperty("foreignCurrencyOrderSerialNumber", Endpoints.text(order, "foreignCurrencyOrderSerialNumber"));
        body.addProperty("eventAmount", Endpoints.amount(order.get("eventAmount").getAsBigDecimal()));
        body.addProperty("creditCurrencyCode", currency.get("currencyCode").getAsString());
        body.addProperty("creditCurrencyLongDescription", currency.get("currencyLongDescription").getAsString());
        body.addProperty("debitCurrencyCode", shekels ? PersonalDetailsEndpoints.SHEKEL : currency.get("currencyCode").getAsInt());
        body.addProperty("debitCurrencyLongDescription", shekels ? "Shekel" : currency.get("currencyLongDescription").getAsString());
        body.addProperty("calculatedDebitEventAmount", Endpoints.amount(price(order)));
        body.addProperty("currencyRate", currency.get("rate").getAsString());
        body.addProperty("beneficiaryFullName", Endpoints.text(order, "beneficiaryFullName"));
        body.addProperty("beneficiaryPartyShortId", Endpoints.text(order, "beneficiaryPartyShortId"));
        body.addProperty("deliveryDate", Endpoints.text(order, "deliveryDate"));
        body.addProperty("eventCommissionsTotalAmount", "0.00");
        JsonObject message = new JsonObject();
        message.addProperty("messageDescription", shekels ? "shekels" : currency.get("currencySwiftCode").getAsString());
        body.add("amountMessage", message);
        return body;
    }

    /** What the order costs: shekels at the currency's rate, or the amount itself in the currency. */
    private static BigDecimal price(JsonObject order) {
        BigDecimal amount = order.get("eventAmount").getAsBigDecimal();
        return order.get("debitMethodCode").getAsInt() == PersonalDetailsEndpoints.FROM_SHEKELS
                ? PersonalDetailsEndpoints.shekels(order.getAsJsonObject("currency"), amount) : amount;
    }
}
