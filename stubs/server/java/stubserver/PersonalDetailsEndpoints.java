// Stand-in for the bank's personal details service, which can't be had (updatePersonalInformation: the details
// lobby, the address and e-mail updates, and the city and street look-ups they search), and for its list of banks
// (the transfers' first step) and the list of the transfers made (the transfers lobby). Paths and bodies are
// those of UpdatePersonalInformationApi; the answers are computed from bank.json (the users' accounts and phone,
// "personalDetails" for their address and e-mails, "cities" with their streets, "banks") and the updates sent, kept in
// memory by the bank server stand-in.
// It stands in too for the foreign-currency cash order (terminalexchange: TerminalApi's foreign-currency/orders steps
// 1 to 5 and exchange-rates), from bank.json's "foreignCurrencies" (rate, units and banknotes of each currency) and
// the user's accounts; each user's order is kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PersonalDetailsEndpoints {

    private static final String LOBBY = "/ServerServices/party-profile/accounts/address-details";
    private static final String MANAGE = "/ServerServices/general/accounts/self/manageAddress";
    private static final String CITIES = "/ServerServices/general/refdata/cities";
    private static final String BANKS = "/ServerServices/general/refdata/banks";
    private static final String TRANSFERS = "/ServerServices/current-account/transfers/v2";
    /** How the stand-in's transfers (Endpoints.registerTransfers) name the credited account in the debit. */
    private static final String TRANSFER_TO = "Transfer to ";

    /** detailsTypeCode of a street address and of a post-office box. */
    static final int STREET = 12;
    static final int POST_BOX = 20;
    /** actionCode of a row the user added, chose as the main one, deleted. */
    static final int ADDED = 2;
    static final int CHOSEN = 3;
    static final int DELETED = 5;

    /** Each user's address (one per user) and e-mails, as updated so far. */
    private static final Map<String, JsonObject> addresses = new HashMap<>();
    private static final Map<String, JsonArray> emails = new HashMap<>();
    private static JsonArray cities = new JsonArray();
    private static final String ORDERS = "/ServerServices/foreign-currency/orders";
    private static final String RATES = "/ServerServices/foreign-currency/exchange-rates";
    /** debitMethodCode of a charge to the current account in shekels, and to a foreign-currency account of the currency. */
    static final int FROM_SHEKELS = 1;
    static final int FROM_FOREIGN = 2;
    /** The shekel's currency code. */
    static final int SHEKEL = 1;
    private static JsonArray currencies = new JsonArray();
    /** Each user's cash order under way: its currency, amount and charge, as sent so far. */
    static final Map<String, JsonObject> orders = new HashMap<>();

    private PersonalDetailsEndpoints() {
    }

    /** Registers the service with the details of bank.json; registering again starts anew. */
    public static void register(BankServer server) {
        JsonObject file = read();
        cities = file.has("cities") ? file.getAsJsonArray("cities") : new JsonArray();
        addresses.clear();
        emails.clear();
        orders.clear();
        currencies = array(file, "foreignCurrencies");
        registerCashOrder(server);
        JsonObject details = file.has("personalDetails") ? file.getAsJsonObject("personalDetails") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : details.entrySet()) {
            JsonObject user = entry.getValue().getAsJsonObject();
            if (user.has("address")) addresses.put(entry.getKey(), address(user.getAsJsonObject("address")));
            emails.put(entry.getKey(), user.has("emails") ? user.getAsJsonArray("emails").deepCopy() : new JsonArray());
        }

        server.route("GET", LOBBY, request -> {
            BankData.User user = user(server, request);
            JsonObject body = new JsonObject();
            JsonObject address = new JsonObject();
            address.addProperty("accountAddress", addresses.containsKey(user.identifier) ? text(addresses.get(user.identifier)) : null);
            body.add("addressData", address);
            JsonObject phone = new JsonObject();
            phone.addProperty("fullPhoneNumber", user.phoneNumberPrefix + "-" + user.phoneNumber);
            body.add("phoneData", phone);
            JsonObject email = new JsonObject();
            JsonArray list = emails.getOrDefault(user.identifier, new JsonArray());
            email.addProperty("emailAddress", list.size() > 0 ? list.get(0).getAsString() : null);
            body.add("emailData", email);
            // the phones saved, as the details' phone list (ForeignCashOrderEndpoints in front of MANAGE) gives them
            JsonObject saved = JsonParser.parseString(server.routeOf("GET", MANAGE).handle(request).body).getAsJsonObject();
            body.addProperty("savedPhonesNumber", array(saved, "phoneNumbers").size());
            body.addProperty("savedEmailsNumber", list.size());
            return server.json(body);
        });

        server.route("GET", MANAGE, request -> server.json(retrieve(server, user(server, request))));

        server.route("POST", MANAGE, request -> {
            BankData.User user = user(server, request);
            JsonObject body = request.json();
            JsonObject newAddress = null;
            for (JsonElement element : array(body, "addresses")) {
                JsonObject row = element.getAsJsonObject();
                if (number(row, "actionCode") != ADDED) continue;
                String error = check(row);
                if (error != null) return BankServer.status(400, error);
                newAddress = address(row);
            }
            JsonArray newEmails = new JsonArray();
            JsonArray sent = array(body, "emails");
            for (JsonElement element : sent) {
                JsonObject row = element.getAsJsonObject();
                String email = string(row, "emailAddress");
                if (number(row, "actionCode") == DELETED || email == null || email.isEmpty()) continue;
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BankServer.status(400, "not an e-mail address: " + email);
                // The row chosen as the main one (or the one just added) leads the list.
                int action = number(row, "actionCode");
                if (action == CHOSEN || action == ADDED) newEmails.add(email);
            }
            for (JsonElement element : sent) {
                JsonObject row = element.getAsJsonObject();
                String email = string(row, "emailAddress");
                int action = number(row, "actionCode");
                if (action == DELETED || action == CHOSEN || action == ADDED || email == null || email.isEmpty()) continue;
                newEmails.add(email);
            }
            synchronized (PersonalDetailsEndpoints.class) {
                if (newAddress != null) addresses.put(user.identifier, newAddress);
                if (body.has("emails") && !body.get("emails").isJsonNull()) emails.put(user.identifier, newEmails);
            }
            BankData.Account account = server.data.accountFor(user, request.query.get("accountId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("bankNumber", Integer.parseInt(account.bankNumber()));
            reply.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
            reply.addProperty("accountNumber", Integer.parseInt(account.id.substring(account.id.lastIndexOf('-') + 1)));
            for (String messages : new String[] {"messages25", "messages26", "messages27"}) reply.add(messages, new JsonArray());
            for (String messages : new String[] {"messagesMap25", "messagesMap26", "messagesMap27"}) reply.add(messages, new JsonObject());
            return server.json(reply);
        });

        // The banks a transfer may go to (GeneralApi.getBanksList, the transfer's first step).
        JsonArray banks = file.has("banks") ? file.getAsJsonArray("banks") : new JsonArray();
        server.route("GET", BANKS, request -> {
            JsonObject body = new JsonObject();
            body.add("list", banks.deepCopy());
            return server.json(body);
        });

        // The transfers made from the session's account, newest first, a page at a time (the transfers lobby):
        // the debits the stand-in's transfers wrote; no content (204) when there are none.
        server.route("GET", TRANSFERS, request -> {
            BankData.User user = user(server, request);
            BankData.Account account = server.data.accountFor(user, request.query.get("accountId"));
            JsonArray made = new JsonArray();
            java.util.List<BankData.Transaction> debits = new java.util.ArrayList<>();
            synchronized (server.data) {
                for (BankData.Transaction transaction : account.transactions) {
                    if (transaction.description != null && transaction.description.startsWith(TRANSFER_TO)) debits.add(transaction);
                }
            }
            for (int i = debits.size() - 1; i >= 0; i--) made.add(transfer(server, debits.get(i), i + 1));
            int offset = parse(request.query.get("offset"), 0);
            int limit = parse(request.query.get("limit"), 50);
            if (offset >= made.size()) return new BankServer.Reply(204, "");
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(made.size(), offset + limit); i++) page.add(made.get(i));
            JsonObject body = new JsonObject();
            JsonObject metadata = new JsonObject();
            metadata.addProperty("next", offset + limit < made.size() ? String.valueOf(offset + limit) : null);
            body.add("metadata", metadata);
            body.add("transfers", page);
            return server.json(body);
        });

        // The app sends the prefix as it is typed, or Base64-encoded (the search dialogs' own listeners).
        server.route("GET", CITIES, request -> {
            String prefix = decoded(request.query.get("cityNamePrefix"));
            JsonArray found = new JsonArray();
            for (JsonElement element : cities) {
                JsonObject city = element.getAsJsonObject();
                if (!startsWith(string(city, "cityName"), prefix)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("cityName", string(city, "cityName"));
                row.addProperty("cityCode", number(city, "cityCode"));
                row.addProperty("cityToStreetsDivisionCode", 1);
                found.add(row);
            }
            JsonObject body = new JsonObject();
            body.add("cities", found);
            return server.json(body);
        });
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            server.route("GET", CITIES + "/" + number(city, "cityCode") + "/streets", request -> {
                String prefix = decoded(request.query.get("streetNamePrefix"));
                JsonArray found = new JsonArray();
                for (JsonElement street : city.getAsJsonArray("streets")) {
                    if (startsWith(string(street.getAsJsonObject(), "streetName"), prefix)) found.add(street.deepCopy());
                }
                JsonObject body = new JsonObject();
                body.add("streets", found);
                return server.json(body);
            });
        }
    }

    /** A transfer of the lobby's list, read from its debit: the credited account, its holder (or the name the transfer gave), the amount and the day. */
    private static JsonObject transfer(BankServer server, BankData.Transaction debit, int number) {
        String credited = debit.description.substring(TRANSFER_TO.length()).trim();
        String[] parts = credited.split("-");
        JsonObject row = new JsonObject();
        row.addProperty("eventNumber", String.valueOf(number));
        if (parts.length == 3) {
            row.addProperty("creditedBankNumber", parts[0]);
            row.addProperty("creditedBankName", OldTransfersAndMyMailEndpoints.bankName(server, parts[0]));
            row.addProperty("creditedBranchNumber", parts[1]);
            row.addProperty("creditedAccountNumber", parts[2]);
        }
        String holder = OldTransfersAndMyMailEndpoints.holder(server, credited);
        if (holder == null) holder = debit.beneficiaryName;
        row.addProperty("beneficiaryName", holder != null ? holder : credited);
        row.addProperty("creditedAccountName", holder);
        row.addProperty("eventAmount", Endpoints.amount(debit.amount.negate()));
        row.addProperty("executingDate", Endpoints.ymd(debit.date));
        row.addProperty("deliveryDate", Endpoints.ymd(debit.date));
        row.addProperty("executingTime", "120000");
        // A transfer the stand-in has executed: done, no longer cancellable.
        row.addProperty("eventStatusCode", 1);
        row.addProperty("eventStatusDescription", "Executed");
        row.addProperty("cancellationIndication", 0);
        return row;
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** What the address and e-mail steps start from: the user's accounts, address and e-mails. */
    private static JsonObject retrieve(BankServer server, BankData.User user) {
        JsonObject body = new JsonObject();
        JsonArray accounts = new JsonArray();
        for (BankData.Account account : server.data.accountsOf(user)) {
            JsonObject row = new JsonObject();
            row.addProperty("bankNumber", Integer.parseInt(account.bankNumber()));
            row.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
            row.addProperty("accountNumber", Integer.parseInt(account.id.substring(account.id.lastIndexOf('-') + 1)));
            row.addProperty("accountName", account.productLabel);
            row.addProperty("addressUpdateEntitlementSwitch", 1);
            accounts.add(row);
        }
        body.add("accounts", accounts);
        JsonArray addressRows = new JsonArray();
        if (addresses.containsKey(user.identifier)) addressRows.add(addresses.get(user.identifier).deepCopy());
        body.add("addresses", addressRows);
        JsonArray phones = new JsonArray();
        JsonObject phone = new JsonObject();
        phone.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
        phone.addProperty("phoneNumber", user.phoneNumber);
        phone.addProperty("fullPhoneNumber", user.phoneNumberPrefix + "-" + user.phoneNumber);
        phone.addProperty("selectedRowSwitch", 1);
        phone.addProperty("actionCode", 0);
        phones.add(phone);
        body.add("phoneNumbers", phones);
        JsonArray emailRows = new JsonArray();
        JsonArray list = emails.getOrDefault(user.identifier, new JsonArray());
        for (int i = 0; i < list.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("emailAddress", list.get(i).getAsString());
            row.addProperty("selectedRowSwitch", i == 0 ? 1 : 0);
            row.addProperty("actionCode", 0);
            emailRows.add(row);
        }
        body.add("emails", emailRows);
        body.add("systems", new JsonArray());
        body.add("phonePrefixes", new JsonArray());
        return body;
    }

    /** Why an added address can't be kept, or null: the city and street must be known, the building given. */
    private static String check(JsonObject row) {
        if (number(row, "detailsTypeCode") == POST_BOX) {
            return number(row, "postOfficeBox") > 0 ? null : "no post-office box";
        }
        JsonObject city = city(number(row, "cityCode"));
        if (city == null) return "no such city";
        boolean street = false;
        for (JsonElement element : city.getAsJsonArray("streets")) {
            if (String.valueOf(string(element.getAsJsonObject(), "streetCode")).equals(string(row, "streetCode"))) street = true;
        }
        if (!street) return "no such street in " + string(city, "cityName");
        return number(row, "buildingNumber") > 0 ? null : "no building number";
    }

    /** An address row as the bank keeps it, with its names looked up and its one-line text. */
    private static JsonObject address(JsonObject source) {
        JsonObject row = new JsonObject();
        int type = number(source, "detailsTypeCode") == POST_BOX ? POST_BOX : STREET;
        JsonObject city = city(number(source, "cityCode"));
        row.addProperty("addressId", 1);
        row.addProperty("detailsTypeCode", type);
        row.addProperty("cityCode", number(source, "cityCode"));
        row.addProperty("cityName", city != null ? string(city, "cityName") : string(source, "cityName"));
        if (type == STREET) {
            String streetName = string(source, "streetName");
            if (city != null) {
                for (JsonElement element : city.getAsJsonArray("streets")) {
                    JsonObject street = element.getAsJsonObject();
                    if (string(street, "streetCode").equals(string(source, "streetCode"))) streetName = string(street, "streetName");
                }
            }
            row.addProperty("streetCode", string(source, "streetCode"));
            row.addProperty("streetName", streetName);
            row.addProperty("buildingNumber", number(source, "buildingNumber"));
            row.addProperty("entranceNumber", string(source, "entranceNumber"));
            if (number(source, "apartmentNumber") > 0) row.addProperty("apartmentNumber", number(source, "apartmentNumber"));
        } else {
            row.addProperty("postOfficeBox", number(source, "postOfficeBox"));
        }
        row.addProperty("selectedRowSwitch", 1);
        row.addProperty("actionCode", 0);
        row.addProperty("accountAddress", text(row));
        return row;
    }

    /** The address on one line: "Dizengoff 50/4, Tel Aviv", or "P.O.B. 3310, Haifa". */
    private static String text(JsonObject row) {
        if (number(row, "detailsTypeCode") == POST_BOX) return "P.O.B. " + number(row, "postOfficeBox") + ", " + string(row, "cityName");
        String entrance = string(row, "entranceNumber");
        return string(row, "streetName") + " " + number(row, "buildingNumber")
                + (entrance != null && !entrance.isEmpty() ? entrance : "")
                + (number(row, "apartmentNumber") > 0 ? "/" + number(row, "apartmentNumber") : "")
                + ", " + string(row, "cityName");
    }

    /** The e-mail addresses the user has on file (bank.json's personalDetails, as updated since). */
    static synchronized JsonArray emailsOf(BankData.User user) {
        return emails.getOrDefault(user.identifier, new JsonArray()).deepCopy();
    }

    /** The user's address as the profile's contact details give it: one row with its one-line text, or none. */
    static synchronized JsonArray accountAddresses(BankData.User user) {
        JsonArray rows = new JsonArray();
        if (addresses.containsKey(user.identifier)) {
            JsonObject row = new JsonObject();
            row.addProperty("accountAddress", text(addresses.get(user.identifier)));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject city(int code) {
        for (JsonElement element : cities) {
            if (number(element.getAsJsonObject(), "cityCode") == code) return element.getAsJsonObject();
        }
        return null;
    }

    private static BankData.User user(BankServer server, BankServer.Request request) {
        if (request.user == null) throw new BankData.NoSession();
        return request.user;
    }

    /** The foreign-currency cash order's steps: open (the currencies), rate, amount, charge way, banknotes. */
    private static void registerCashOrder(BankServer server) {
        server.route("POST", ORDERS, request -> {
            JsonObject order = new JsonObject();
            orders.put(user(server, request).identifier, order);
            JsonArray values = new JsonArray();
            for (JsonElement element : currencies) values.add(currencyItem(element.getAsJsonObject()));
            JsonObject credit = new JsonObject();
            credit.add("values", values);
            JsonObject body = new JsonObject();
            body.add("creditCurrencyCode", credit);
            return server.json(body);
        });
        server.route("GET", RATES, request -> {
            JsonObject currency = currency(parse(request.query.get("currencyCode"), -1));
            if (currency == null) return BankServer.status(404, "no such currency");
            JsonObject body = new JsonObject();
            body.addProperty("currencyCode", string(currency, "currencyCode"));
            body.addProperty("determinatedRate", string(currency, "rate"));
            body.addProperty("fullRepresentativeCurrencyRate", string(currency, "rate"));
            body.addProperty("currencyUnitsQuantity", string(currency, "unitsQuantity"));
            return server.json(body);
        });
        server.route("PUT", ORDERS, request -> {
            BankData.User user = user(server, request);
            JsonObject order = orders.get(user.identifier);
            if (order == null) return BankServer.status(400, "no order under way");
            JsonObject sent = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
            String step = request.query.get("step");
            if ("3".equals(step)) return amount(server, user, order, sent);
            if ("5".equals(step)) return chargeWay(server, order, sent);
            if ("4".equals(step)) return banknotes(server, order, sent);
            return BankServer.status(404, "no such step: " + step);
        });
    }

    /**
     * Step 3: the amount, a whole number of the currency's smallest banknote (else a business block, 203, with one of
     * the codes the step shows as an amount's refusal); the ways it can be charged.
     */
    private static BankServer.Reply amount(BankServer server, BankData.User user, JsonObject order, JsonObject sent) {
        JsonObject currency = currency(number(sent, "creditCurrencyCode"));
        if (currency == null) return BankServer.status(400, "no such currency");
        BigDecimal amount = sent.has("eventAmount") && !sent.get("eventAmount").isJsonNull() ? sent.get("eventAmount").getAsBigDecimal() : BigDecimal.ZERO;
        int smallest = Integer.MAX_VALUE;
        for (JsonElement value : array(currency, "denominations")) smallest = Math.min(smallest, value.getAsInt());
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0
                || amount.toBigInteger().intValue() % smallest != 0) {
            JsonObject error = new JsonObject();
            error.addProperty("messageCode", "297");
            error.addProperty("messageException", "The amount must be a whole number of " + smallest + " " + string(currency, "currencySwiftCode") + " banknotes");
            error.addProperty("severity", "E");
            return new BankServer.Reply(203, error.toString());
        }
        order.add("currency", currency);
        order.addProperty("eventAmount", amount);
        JsonObject body = new JsonObject();
        body.addProperty("eventAmount", Endpoints.amount(amount));
        body.addProperty("calculatedDebitEventAmount", Endpoints.amount(shekels(currency, amount)));
        JsonArray ways = new JsonArray();
        ways.add(chargeItem(currency, FROM_SHEKELS));
        // a foreign-currency account of the user's, in the currency ordered, can pay it in that currency
        for (BankData.Account account : server.data.accountsOf(user)) {
            if (account.productLabel != null && account.productLabel.contains(string(currency, "currencySwiftCode"))) {
                ways.add(chargeItem(currency, FROM_FOREIGN));
                break;
            }
        }
        JsonObject debit = new JsonObject();
        debit.add("values", ways);
        body.add("debitMethodCode", debit);
        return server.json(body);
    }

    /** Step 5: the way chosen; what it charges and the banknotes the amount can be paid out in. */
    private static BankServer.Reply chargeWay(BankServer server, JsonObject order, JsonObject sent) {
        JsonObject currency = order.has("currency") ? order.getAsJsonObject("currency") : null;
        int way = number(sent, "debitMethodCode");
        if (currency == null || number(sent, "creditCurrencyCode") != number(currency, "currencyCode")) return BankServer.status(400, "the amount comes first");
        if (way != FROM_SHEKELS && way != FROM_FOREIGN) return BankServer.status(400, "no such charge way");
        order.addProperty("debitMethodCode", way);
        JsonObject body = new JsonObject();
        body.addProperty("debitMethodDescription", string(chargeItem(currency, way), "debitMethodDescription"));
        body.addProperty("debitCurrencyCode", way == FROM_SHEKELS ? SHEKEL : number(currency, "currencyCode"));
        body.addProperty("debitDetailedAccountTypeCode", way);
        BigDecimal amount = order.get("eventAmount").getAsBigDecimal();
        body.addProperty("calculatedDebitEventAmount", Endpoints.amount(way == FROM_SHEKELS ? shekels(currency, amount) : amount));
        JsonArray notes = new JsonArray();
        for (JsonElement value : array(currency, "denominations")) {
            JsonObject note = new JsonObject();
            note.addProperty("denominationValue", value.getAsInt());
            note.addProperty("denominationQuantity", 0);
            notes.add(note);
        }
        body.add("denominationData", notes);
        body.addProperty("banknoteLinkDisplaySwitch", 1);
        return server.json(body);
    }

    /** Step 4: the banknotes chosen, of the currency's values, adding up to the amount. */
    private static BankServer.Reply banknotes(BankServer server, JsonObject order, JsonObject sent) {
        JsonObject currency = order.has("currency") ? order.getAsJsonObject("currency") : null;
        if (currency == null) return BankServer.status(400, "the amount comes first");
        int total = 0;
        for (JsonElement element : array(sent, "denominationData")) {
            JsonObject note = element.getAsJsonObject();
            boolean known = false;
            for (JsonElement value : array(currency, "denominations")) known |= value.getAsInt() == number(note, "denominationValue");
            if (!known) return BankServer.status(400, "no such banknote");
            total += number(note, "denominationValue") * number(note, "denominationQuantity");
        }
        if (total != number(sent, "eventAmount") || total != order.get("eventAmount").getAsBigDecimal().intValue()) {
            return BankServer.status(400, "the banknotes do not add up to the amount");
        }
        order.add("denominationData", array(sent, "denominationData").deepCopy());
        return server.json(new JsonObject());
    }

    private static JsonObject currencyItem(JsonObject currency) {
        JsonObject item = new JsonObject();
        for (String name : new String[]{"currencyCode", "currencySwiftCode", "currencyLongDescription", "currencyShortedDescription", "currencySymbol"}) {
            item.add(name, currency.get(name));
        }
        return item;
    }

    private static JsonObject chargeItem(JsonObject currency, int way) {
        JsonObject item = new JsonObject();
        item.addProperty("debitMethodCode", way);
        item.addProperty("currencyCode", way == FROM_SHEKELS ? SHEKEL : number(currency, "currencyCode"));
        item.addProperty("debitMethodDescription", way == FROM_SHEKELS ? "From the current account, in shekels"
                : "From the " + string(currency, "currencySwiftCode") + " account");
        return item;
    }

    /** What the amount costs in shekels at the currency's rate, per its units. */
    static BigDecimal shekels(JsonObject currency, BigDecimal amount) {
        BigDecimal units = new BigDecimal(Math.max(1, number(currency, "unitsQuantity")));
        return amount.multiply(new BigDecimal(string(currency, "rate"))).divide(units, 2, RoundingMode.HALF_UP);
    }

    private static JsonObject currency(int code) {
        for (JsonElement element : currencies) {
            if (number(element.getAsJsonObject(), "currencyCode") == code) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject read() {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static int number(JsonObject object, String name) {
        try {
            return object.has(name) && !object.get(name).isJsonNull() ? (int) object.get(name).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The prefix as sent, or its Base64 decoding when it is that. */
    private static String decoded(String value) {
        if (value == null) return "";
        String trimmed = value.trim();
        try {
            String text = new String(Base64.getMimeDecoder().decode(trimmed), StandardCharsets.UTF_8);
            if (!text.isEmpty() && text.chars().noneMatch(c -> c == 0xFFFD || Character.isISOControl(c))
                    && !trimmed.equals(text) && trimmed.matches("[A-Za-z0-9+/=\\s]+") && trimmed.length() % 4 == 0) {
                return text;
            }
        } catch (IllegalArgumentException e) {
            // not Base64: the prefix as typed
        }
        return trimmed;
    }

    private static boolean startsWith(String name, String prefix) {
        return name != null && name.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
    }
}
