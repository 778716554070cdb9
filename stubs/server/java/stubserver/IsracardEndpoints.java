// Stand-in for the card code recovery of cards issued by the partner card company (issuer code 3), which can't be
// had, kept in memory by the bank server stand-in: such a card's code is shown after a one-time code, not sent by SMS.
// - GET plastic-cards/plasticCards?view=codeRecovery (the list of DepositOrdersAndCardsEndpoints) also lists the "partnerCards" of the
//   user's accounts in bank.json;
// - POST ...plasticCards?view=codeRecovery (a partner card chosen) answers the one way to have its code: an online
//   one-time code (delivery type 5); other cards are answered by DepositOrdersAndCardsEndpoints;
// - POST cards/retrieve-bankcard-pin/initiation (the chosen partner card) sends the one-time code to the user's
//   phone and answers the request's id, the masked phone number and a token;
// - POST cards/retrieve-bankcard-pin/validate-otp (that token, request id and the code the user typed) checks the
//   code once and answers a one-time token and the key (tek: IV text and Base64 AES key) that the card's code comes
//   in under; a wrong code is a business block (203) with message code 1, which the step reads as a code to type
//   again;
// - POST /bbproxypart/rest/getpartnercode (the partner company's server: that one-time token, once) answers the
//   card's code, computed per card from its number, AES/CBC encrypted under that key; the app reaches it through
//   InitServerConfig's isracardUrl, and each request is logged (partnerLog()).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class IsracardEndpoints {

    private static final String CARDS = "/ServerServices/plastic-cards/plasticCards";
    private static final String INITIATION = "/ServerServices/cards/retrieve-bankcard-pin/initiation";
    private static final String VALIDATE = "/ServerServices/cards/retrieve-bankcard-pin/validate-otp";
    private static final String PARTNER_CODE = "/bbproxypart/rest/getpartnercode";
    private static final String TEK_SEPARATOR = "##########";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The partner company's issuer code (as BillingDateEndpoints names the issuers) and the online one-time code's delivery type. */
    static final String ISSUER = "3";
    static final String ONLINE_OTP = "5";

    /** Partner cards by account id, as bank.json gives them. */
    private static final Map<String, List<JsonObject>> partnerCards = new HashMap<>();
    /** The partner card chosen for code recovery. */
    private static JsonObject chosen;
    /** The one-time code sent, by user: code, request id, token, the card's last four digits. */
    private static final Map<String, String[]> sentCodes = new HashMap<>();
    /** What a checked code lets the partner's server answer, by one-time token: the card, the IV text and the key. */
    private static final Map<String, Object[]> grants = new HashMap<>();
    /** The partner's server's log: one line a request, the card whose code it answered or why it refused. */
    private static final List<String> partnerLog = new ArrayList<>();

    private IsracardEndpoints() {
    }

    /** The one-time code last sent to the user, or null if none is pending. */
    public static synchronized String codeSentTo(String identifier) {
        String[] sent = sentCodes.get(identifier);
        return sent == null ? null : sent[0];
    }

    /** The partner's server's log since the routes were registered. */
    public static synchronized List<String> partnerLog() {
        return new ArrayList<>(partnerLog);
    }

    /** The code of the partner card that ends in those four digits, as the partner company holds it, or null. */
    public static String codeOfCard(String suffix) {
        for (List<JsonObject> cards : partnerCards.values()) {
            for (JsonObject card : cards) {
                if (suffix(card).equals(suffix)) return cardCode(card.get("number").getAsString());
            }
        }
        return null;
    }

    /** A card's code: four digits computed from its number. */
    private static String cardCode(String number) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(number.getBytes(StandardCharsets.UTF_8));
            return String.format("%04d", ((hash[0] & 0xff) << 8 | (hash[1] & 0xff)) % 10000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the routes (after DepositOrdersAndCardsEndpoints, whose code recovery answers the other cards); registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        partnerCards.clear();
        chosen = null;
        synchronized (IsracardEndpoints.class) {
            sentCodes.clear();
            grants.clear();
            partnerLog.clear();
        }
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
        for (JsonElement element : file.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            List<JsonObject> list = new ArrayList<>();
            if (account.has("partnerCards")) {
                for (JsonElement each : account.getAsJsonArray("partnerCards")) list.add(each.getAsJsonObject());
            }
            partnerCards.put(account.get("id").getAsString(), list);
        }

        BankServer.Route earlier = server.routeOf("GET", CARDS);
        server.route("GET", CARDS, request -> {
            BankServer.Reply reply = earlier != null ? earlier.handle(request) : BankServer.status(404, "no such view");
            if (!"codeRecovery".equals(request.query.get("view")) || request.query.containsKey("step")
                    || request.user == null || reply.status != 200 && reply.status != 204) {
                return reply;
            }
            JsonArray cards = reply.status == 200 ? JsonParser.parseString(reply.body).getAsJsonArray() : new JsonArray();
            for (JsonObject card : cardsOf(server, request.user)) {
                JsonObject json = new JsonObject();
                json.addProperty("plasticCardTypeDescription", card.get("name").getAsString());
                json.addProperty("plasticCardNumberSuffix", suffix(card));
                json.addProperty("partyFirstName", request.user.firstName);
                json.addProperty("partyLastName", request.user.lastName);
                json.addProperty("plasticCardTypeCode", ISSUER);
                json.addProperty("plasticCardImageCode", ISSUER);
                cards.add(json);
            }
            return cards.size() == 0 ? new BankServer.Reply(204, "") : server.json(cards);
        });

        server.chain("POST", CARDS, request -> {
            if (!"codeRecovery".equals(request.query.get("view")) || request.user == null) return null;
            JsonObject body = request.json();
            JsonObject card = find(server, request.user, Endpoints.text(body, "plasticCardNumberSuffix"));
            if (card == null || !ISSUER.equals(Endpoints.text(body, "plasticCardTypeCode"))) return null;
            chosen = card;
            JsonObject option = new JsonObject();
            option.addProperty("deliveryAddressTypeCode", ONLINE_OTP);
            option.addProperty("deliveryAddressTypeDescription", "One-time code");
            option.addProperty("defaultTraitSwitch", "1");
            JsonArray options = new JsonArray();
            options.add(option);
            JsonObject json = new JsonObject();
            json.add("deliveryOptions", options);
            json.add("mobileNumbersForSMSOptions", new JsonArray());
            json.addProperty("creditCardSerialId", card.get("number").getAsString().substring(0, 6));
            json.addProperty("plasticCardNumberSuffix", suffix(card));
            json.addProperty("cardIssuingSpCode", ISSUER);
            json.addProperty("cardIdSP", card.get("number").getAsString().substring(6, 12));
            json.addProperty("operationalCompanyRequestId", "");
            return server.json(json);
        });

        server.route("POST", INITIATION, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            JsonObject card = chosen;
            if (card == null || !suffix(card).equals(Endpoints.text(body, "plasticCardNumberSuffix"))
                    || !ISSUER.equals(Endpoints.text(body, "cardIssuingSpCode"))) {
                return BankServer.status(400, "no partner card chosen");
            }
            String phone = request.user.phoneNumber;
            JsonObject json = new JsonObject();
            json.addProperty("operationalCompanyRequestId", UUID.randomUUID().toString());
            json.addProperty("maskedPhoneNumber", request.user.phoneNumberPrefix + "-"
                    + "*".repeat(Math.max(0, phone.length() - 3)) + phone.substring(Math.max(0, phone.length() - 3)));
            json.addProperty("token", UUID.randomUUID().toString());
            synchronized (IsracardEndpoints.class) {
                sentCodes.put(request.user.identifier, new String[]{String.format("%06d", RANDOM.nextInt(1000000)),
                        json.get("operationalCompanyRequestId").getAsString(), json.get("token").getAsString(), suffix(card)});
            }
            return server.json(json);
        });

        server.route("POST", VALIDATE, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            synchronized (IsracardEndpoints.class) {
                String[] sent = sentCodes.get(request.user.identifier);
                if (sent == null || !sent[1].equals(Endpoints.text(body, "operationalCompanyRequestId"))
                        || !sent[2].equals(Endpoints.text(body, "token"))) {
                    return BankServer.status(400, "no one-time code sent");
                }
                if (!sent[0].equals(Endpoints.text(body, "oneTimePassword"))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("messageCode", "1");
                    error.addProperty("messageException", "The code is wrong");
                    error.addProperty("severity", "E");
                    return new BankServer.Reply(203, error.toString());
                }
                sentCodes.remove(request.user.identifier);
                byte[] key = new byte[16];
                RANDOM.nextBytes(key);
                String iv = UUID.randomUUID().toString();
                String token = UUID.randomUUID().toString();
                grants.put(token, new Object[]{find(server, request.user, sent[3]), iv, key});
                JsonObject json = new JsonObject();
                json.addProperty("oneTimeToken", token);
                json.addProperty("tek", iv + TEK_SEPARATOR + Base64.getEncoder().encodeToString(key));
                json.addProperty("operationalCompanyRequestId", sent[1]);
                return server.json(json);
            }
        });

        // The partner company's server: no session of the bank, only the one-time token.
        server.route("POST", PARTNER_CODE, request -> {
            Object[] grant;
            synchronized (IsracardEndpoints.class) {
                grant = grants.remove(String.valueOf(Endpoints.text(request.json(), "token")));
                partnerLog.add(grant == null ? "getpartnercode: no such token" : "getpartnercode: card " + suffix((JsonObject) grant[0]));
            }
            if (grant == null) return BankServer.status(401, "no such token");
            try {
                byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(((String) grant[1]).getBytes(StandardCharsets.UTF_8)), 16);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) grant[2], "AES"), new IvParameterSpec(iv));
                String code = cardCode(((JsonObject) grant[0]).get("number").getAsString());
                JsonObject json = new JsonObject();
                json.addProperty("encryptedPin", Base64.getEncoder().encodeToString(cipher.doFinal(code.getBytes(StandardCharsets.UTF_8))));
                return server.json(json);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static List<JsonObject> cardsOf(BankServer server, BankData.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (BankData.Account account : server.data.accountsOf(user)) list.addAll(partnerCards.getOrDefault(account.id, List.of()));
        return list;
    }

    private static JsonObject find(BankServer server, BankData.User user, String suffix) {
        for (JsonObject card : cardsOf(server, user)) {
            if (suffix(card).equals(suffix)) return card;
        }
        return null;
    }

    private static String suffix(JsonObject card) {
        String number = card.get("number").getAsString();
        return number.substring(number.length() - 4);
    }
}
