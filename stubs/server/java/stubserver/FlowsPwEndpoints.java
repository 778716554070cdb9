// Stand-in for the bank's personal details service, which can't be had (updatePersonalInformation: the details
// lobby, the address and e-mail updates, and the city and street look-ups they search), and for its list of banks
// (the transfers' first step) and the list of the transfers made (the transfers lobby). Paths and bodies are
// those of UpdatePersonalInformationApi; the answers are computed from bank.json (the users' accounts and phone,
// "personalDetails" for their address and e-mails, "cities" with their streets, "banks") and the updates sent, kept in
// memory by the bank server stand-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FlowsPwEndpoints {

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

    private FlowsPwEndpoints() {
    }

    /** Registers the service with the details of bank.json; registering again starts anew. */
    public static void register(BankServer server) {
        JsonObject file = read();
        cities = file.has("cities") ? file.getAsJsonArray("cities") : new JsonArray();
        addresses.clear();
        emails.clear();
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
            body.addProperty("savedPhonesNumber", 1);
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
            synchronized (FlowsPwEndpoints.class) {
                if (newAddress != null) addresses.put(user.identifier, newAddress);
                if (body.has("emails") && !body.get("emails").isJsonNull()) emails.put(user.identifier, newEmails);
            }
            BankData.Account account = server.data.accountFor(user, null);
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

    /** A transfer of the lobby's list, read from its debit: the credited account, its holder, the amount and the day. */
    private static JsonObject transfer(BankServer server, BankData.Transaction debit, int number) {
        String credited = debit.description.substring(TRANSFER_TO.length()).trim();
        String[] parts = credited.split("-");
        JsonObject row = new JsonObject();
        row.addProperty("eventNumber", String.valueOf(number));
        if (parts.length == 3) {
            row.addProperty("creditedBankNumber", parts[0]);
            row.addProperty("creditedBranchNumber", parts[1]);
            row.addProperty("creditedAccountNumber", parts[2]);
        }
        String holder = null;
        for (BankData.User other : server.data.users) {
            if (other.accounts.contains(credited)) holder = other.firstName + " " + other.lastName;
        }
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

    private static JsonObject city(int code) {
        for (JsonElement element : cities) {
            if (number(element.getAsJsonObject(), "cityCode") == code) return element.getAsJsonObject();
        }
        return null;
    }

    private static BankData.User user(BankServer server, BankServer.Request request) {
        return request.user != null ? request.user : server.data.users.get(0);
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
