// Stand-in for the card code recovery of cards issued by the partner card company (issuer code 3), which can't be
// had, kept in memory by the bank server stand-in: such a card's code is shown after a one-time code, not sent by SMS.
// - GET plastic-cards/plasticCards?view=codeRecovery (the list of Ft2Endpoints) also lists the "partnerCards" of the
//   user's accounts in bank.json;
// - POST ...plasticCards?view=codeRecovery (a partner card chosen) answers the one way to have its code: an online
//   one-time code (delivery type 5); other cards are answered by Ft2Endpoints;
// - POST cards/retrieve-bankcard-pin/initiation (the chosen partner card) sends the one-time code to the user's
//   phone and answers the request's id, the masked phone number and a token.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class IsracardEndpoints {

    private static final String CARDS = "/ServerServices/plastic-cards/plasticCards";
    private static final String INITIATION = "/ServerServices/cards/retrieve-bankcard-pin/initiation";
    /** The partner company's issuer code (as FlowsaoEndpoints names the issuers) and the online one-time code's delivery type. */
    static final String ISSUER = "3";
    static final String ONLINE_OTP = "5";

    /** Partner cards by account id, as bank.json gives them. */
    private static final Map<String, List<JsonObject>> partnerCards = new HashMap<>();
    /** The partner card chosen for code recovery. */
    private static JsonObject chosen;

    private IsracardEndpoints() {
    }

    /** Registers the routes (after Ft2Endpoints, whose code recovery answers the other cards); registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        partnerCards.clear();
        chosen = null;
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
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
            return server.json(json);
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
