// Stand-in for two of the bank's services, which can't be had, kept in memory by the bank server stand-in:
// - the mobile number collection of identification (OtpNetworkManager.initPhoneCollectionOtp /
//   verifyPhoneCollectionOtp): POST /<kba flow>/otpupdate/init sends a new 5-digit code to the number given
//   (kept where a test reads it, as a user reads the SMS); POST /<kba flow>/otpupdate/verify accepts only that
//   code for that number, once, and keeps the number as the user's mobile phone;
// - UP prepaid cards (UpCardNetworkManager): GET plastic-cards/plasticCards/upCard?view=balance lists the
//   "upCards" of the session account of bank.json with their balances; charge (money from the account to the
//   card) and disCharge (back to the account): POST (the card chosen: its limits, with the data and integrity
//   headers of the next steps), PUT step=2 (the amount checked against them), PUT step=3 (the amount moved:
//   a transaction on the account, the card's balance).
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
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PhoneCollectionAndUpCardsEndpoints {

    private static final String UP_CARD = "/ServerServices/plastic-cards/plasticCards/upCard";
    private static final String[] KBA_FLOWS = {"kbaoptional", "kbamandatory"};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The code and number of the last phone collection OTP sent, by user identifier. */
    private static final Map<String, String[]> sentCodes = new ConcurrentHashMap<>();
    /** UP cards by account id, as bank.json gives them, with their balances as they move. */
    private static final Map<String, List<UpCard>> upCards = new ConcurrentHashMap<>();

    static final class UpCard {
        String suffix;
        String name;
        BigDecimal balance;
        BigDecimal minAmount;
        BigDecimal maxAmount;
    }

    /** A charge or discharge started by step 1: the account, the card, and the amount of step 2. */
    private static final class Operation {
        final BankData.Account account;
        final UpCard card;
        final boolean charge;
        BigDecimal amount;

        Operation(BankData.Account account, UpCard card, boolean charge) {
            this.account = account;
            this.card = card;
            this.charge = charge;
        }
    }

    private PhoneCollectionAndUpCardsEndpoints() {
    }

    /** The last phone collection code the server sent to the user, or null if none is pending. */
    public static String codeSentTo(String identifier) {
        String[] sent = sentCodes.get(identifier);
        return sent == null ? null : sent[0];
    }

    /** Registers the routes with the data file's UP cards; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        sentCodes.clear();
        upCards.clear();
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : file.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            List<UpCard> cards = new ArrayList<>();
            if (account.has("upCards")) {
                for (JsonElement each : account.getAsJsonArray("upCards")) {
                    cards.add(server.gson.fromJson(each, UpCard.class));
                }
            }
            upCards.put(account.get("id").getAsString(), cards);
        }
        for (String flow : KBA_FLOWS) registerPhoneCollection(server, flow);
        registerUpCard(server);
    }

    private static void registerPhoneCollection(BankServer server, String flow) {
        server.route("POST", "/" + flow + "/otpupdate/init", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String phone = request.param("phone");
            if (phone == null || !phone.matches("0\\d{9}")) return BankServer.status(400, "no mobile number");
            String code = String.format("%05d", RANDOM.nextInt(100000));
            sentCodes.put(request.user.identifier, new String[]{code, phone});
            JsonObject body = new JsonObject();
            body.addProperty("target", request.param("target"));
            body.addProperty("referer", flow);
            return server.json(body);
        });
        server.route("POST", "/" + flow + "/otpupdate/verify", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String[] sent = sentCodes.get(request.user.identifier);
            boolean ok = sent != null && sent[0].equals(request.param("otp")) && sent[1].equals(request.param("phonenumber"));
            if (ok) {
                sentCodes.remove(request.user.identifier);
                synchronized (server.data) {
                    request.user.phoneNumberPrefix = sent[1].substring(0, 3);
                    request.user.phoneNumber = sent[1].substring(3);
                }
            }
            return server.json(Endpoints.caResponse(request.param("flow"), request.param("state"),
                    ok ? new JsonObject() : null, ok ? null : "5.1"));
        });
    }

    private static void registerUpCard(BankServer server) {
        AtomicInteger headers = new AtomicInteger(8800);
        Map<String, Operation> operations = new ConcurrentHashMap<>();

        server.route("GET", UP_CARD, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"balance".equals(request.query.get("view"))) return BankServer.status(404, "no such view");
            List<UpCard> cards = upCards.get(server.data.sessionAccount(request.user).id);
            if (cards == null || cards.isEmpty()) return new BankServer.Reply(204, "");
            JsonArray rows = new JsonArray();
            for (UpCard card : cards) {
                JsonObject row = new JsonObject();
                row.addProperty("plasticCardNumberSuffix", card.suffix);
                row.addProperty("partyComments", card.name);
                row.addProperty("plasticCardBalanceAmount", Endpoints.amount(card.balance));
                row.addProperty("maxAmount", Endpoints.amount(card.maxAmount));
                rows.add(row);
            }
            JsonObject body = new JsonObject();
            body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
            body.add("cards", rows);
            return server.json(body);
        });

        for (boolean charge : new boolean[]{true, false}) {
            String path = UP_CARD + (charge ? "/charge" : "/disCharge");
            server.route("POST", path, request -> {
                if (request.user == null) return Endpoints.unauthorized();
                BankData.Account account = server.data.sessionAccount(request.user);
                String suffix = Endpoints.text(request.json(), "plasticCardNumberSuffix");
                UpCard card = null;
                for (UpCard each : upCards.getOrDefault(account.id, List.of())) {
                    if (each.suffix.equals(suffix)) card = each;
                }
                if (card == null) return BankServer.status(400, "no such UP card");
                Operation operation = new Operation(account, card, charge);
                String dataHeader = "up" + headers.incrementAndGet();
                operations.put(dataHeader, operation);
                BankServer.Route next = step -> step(server, step, operations.get(dataHeader));
                server.route("PUT", path + "/" + dataHeader, next);
                BankServer.Reply reply = server.json(limits(server, operation));
                reply.headers.put("data-header", dataHeader);
                reply.headers.put("integrity-header", Integer.toHexString((dataHeader + suffix).hashCode()));
                return reply;
            });
        }
    }

    /** What step 1 answers: the card, its balance, and the least and most the amount may be. */
    private static JsonObject limits(BankServer server, Operation operation) {
        UpCard card = operation.card;
        JsonObject body = new JsonObject();
        body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
        body.addProperty("plasticCardNumberSuffix", card.suffix);
        body.addProperty("plasticCardBalanceAmount", Endpoints.amount(card.balance));
        body.addProperty("maxAmount", Endpoints.amount(card.maxAmount));
        body.addProperty("bracketMinAmount", Endpoints.amount(card.minAmount));
        if (operation.charge) {
            BigDecimal room = card.maxAmount.subtract(card.balance).max(BigDecimal.ZERO);
            body.addProperty("remainingMaxAmount", Endpoints.amount(room));
            body.addProperty("remainingLoadAmount", Endpoints.amount(room.min(available(server, operation.account))));
        } else {
            body.addProperty("remainingLoadAmount", Endpoints.amount(card.balance));
        }
        return body;
    }

    /** What the account can pay: its balance and credit limit. */
    private static BigDecimal available(BankServer server, BankData.Account account) {
        return server.data.balance(account).add(account.creditLimit).max(BigDecimal.ZERO);
    }

    /** Step 2 checks the amount and shows the card's balance after it; step 3 moves the amount. */
    private static BankServer.Reply step(BankServer server, BankServer.Request request, Operation operation) {
        if (request.user == null) return Endpoints.unauthorized();
        if (operation == null) return BankServer.status(400, "no UP card operation to go on with");
        String step = request.query.get("step");
        BigDecimal amount;
        try {
            amount = new BigDecimal(Endpoints.text(request.json(), "eventAmount"));
        } catch (RuntimeException e) {
            return BankServer.status(400, "no amount");
        }
        UpCard card = operation.card;
        synchronized (server.data) {
            BigDecimal most = operation.charge
                    ? card.maxAmount.subtract(card.balance).min(available(server, operation.account))
                    : card.balance;
            if ("2".equals(step)) {
                if (amount.compareTo(card.minAmount) < 0 || amount.compareTo(most) > 0) {
                    return BankServer.status(400, "the amount is out of the card's limits");
                }
                operation.amount = amount;
            } else if ("3".equals(step)) {
                if (operation.amount == null || operation.amount.compareTo(amount) != 0 || amount.compareTo(most) > 0) {
                    return BankServer.status(400, "the amount was not approved");
                }
                String description = (operation.charge ? "UP card charge " : "UP card discharge ") + card.suffix;
                operation.account.transactions.add(Endpoints.transaction(LocalDate.now().toString(), description,
                        operation.charge ? amount.negate() : amount));
                card.balance = operation.charge ? card.balance.add(amount) : card.balance.subtract(amount);
                operation.amount = null;
            } else {
                return BankServer.status(400, "unknown step");
            }
        }
        BigDecimal after = "2".equals(step)
                ? (operation.charge ? card.balance.add(amount) : card.balance.subtract(amount))
                : card.balance;
        JsonObject body = new JsonObject();
        body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
        body.addProperty("plasticCardNumberSuffix", card.suffix);
        body.addProperty("partyComments", card.name);
        body.addProperty("eventAmount", Endpoints.amount(amount));
        body.addProperty("maxAmount", Endpoints.amount(card.maxAmount));
        body.addProperty("bracketMinAmount", Endpoints.amount(card.minAmount));
        body.addProperty("actionExecutionMethodCode", "2".equals(step) ? "1" : "0");
        body.addProperty("plasticCardCurrentBalanceAmount", Endpoints.amount(after));
        return server.json(body);
    }
}
