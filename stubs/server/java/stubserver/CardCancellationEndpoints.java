// Stand-in for the bank's credit card cancellation service, which can't be had (cancelCreditCard,
// CancelCreditCardApi), kept in memory by the bank server stand-in. On plastic-cards/plasticCards:
// - GET ?view=cancellationReasons: the reasons a card may be cancelled for ("cardCancellationReasons" of bank.json);
// - GET ?action=delete (with the reason; a holder's partyShortId, countryId and partyIdTypeCode optional): the
//   user as the cards' holder and the user's cards not cancelled yet (no content when none is left);
// - POST ?action=delete (the reason and the card's holder, type and last four digits): the card's branch, the
//   user's address and the ways the cancellation may be closed (the replacement of a lost card goes to a branch
//   only); GET ?action=delete&step=1 answers it again (back to step 1);
// - PUT ?action=delete&step=2 (the way and the branch chosen): the summary of the cancellation;
//   PUT ?action=delete&step=3: the card is cancelled, and the summary comes with the time it was done.
// The plasticCards paths also serve other views and actions through the routes registered before, which answer
// every request that is not one of these.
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
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

public final class CardCancellationEndpoints {

    private static final String CARDS = "/ServerServices/plastic-cards/plasticCards";

    /** The reason code of a lost or stolen card, whose replacement is handed over at a branch only. */
    static final String LOST = "10";
    /** deliveryAddressTypeCode: the account's branch, another branch, the holder's address. */
    static final String OWN_BRANCH = "1";
    static final String OTHER_BRANCH = "2";
    static final String ADDRESS = "3";
    /** The holder's involvement in the account: its owner. */
    static final String OWNER = "1";

    /** Numbers of the cards cancelled so far. */
    private static final Set<String> cancelled = new HashSet<>();
    private static JsonArray reasons = new JsonArray();
    private static JsonObject file = new JsonObject();
    /** The cancellation under way: its card, account, reason, and the way and branch of step 2. */
    private static BankData.Card card;
    private static BankData.Account account;
    private static JsonObject reason;
    private static String delivery;
    private static String deliveryBranch;

    private CardCancellationEndpoints() {
    }

    /** Whether the card was cancelled here, blocked for good. */
    static boolean cancelled(String number) {
        return cancelled.contains(number);
    }

    /** Registers the routes with no card cancelled; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        cancelled.clear();
        card = null;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        reasons = file.has("cardCancellationReasons") ? file.getAsJsonArray("cardCancellationReasons") : new JsonArray();

        server.chain("GET", CARDS, request -> {
            if ("cancellationReasons".equals(request.query.get("view"))) {
                if (request.user == null) return Endpoints.unauthorized();
                return reasons.size() == 0 ? new BankServer.Reply(204, "") : server.json(reasons);
            }
            if (!"delete".equals(request.query.get("action")) || request.query.containsKey("view")) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if ("1".equals(request.query.get("step"))) {
                if (card == null) return BankServer.status(400, "no card chosen");
                return server.json(branchInfo(server, request.user));
            }
            if (reason(request.query.get("cancellationReasonCode")) == null) return BankServer.status(400, "no such cancellation reason");
            String holder = request.query.get("partyShortId");
            if (holder != null && !holder.equals(String.valueOf(BillingDateEndpoints.shortId(server, request.user)))) {
                return BankServer.status(400, "no such card holder");
            }
            JsonArray cards = new JsonArray();
            for (BankData.Account each : server.data.accountsOf(request.user)) {
                for (BankData.Card c : each.cards) {
                    if (!cancelled.contains(c.number)) cards.add(card(server, request.user, c));
                }
            }
            if (cards.size() == 0) return new BankServer.Reply(204, "");
            JsonArray parties = new JsonArray();
            parties.add(party(server, request.user));
            JsonObject body = new JsonObject();
            body.add("parties", parties);
            body.add("plasticCards", cards);
            return server.json(body);
        });

        server.chain("POST", CARDS, request -> {
            if (!"delete".equals(request.query.get("action"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            JsonObject chosenReason = reason(text(body, "cancellationReasonCode"));
            if (chosenReason == null) return BankServer.status(400, "no such cancellation reason");
            if (!text(body, "partyShortId").equals(String.valueOf(BillingDateEndpoints.shortId(server, request.user)))) {
                return BankServer.status(400, "no such card holder");
            }
            String suffix = text(body, "plasticCardNumberSuffix");
            String type = text(body, "plasticCardTypeCode");
            for (BankData.Account each : server.data.accountsOf(request.user)) {
                for (BankData.Card c : each.cards) {
                    if (cancelled.contains(c.number) || !suffix(c.number).equals(suffix) || !String.valueOf(typeCode(c.number)).equals(type)) continue;
                    card = c;
                    account = each;
                    reason = chosenReason;
                    delivery = null;
                    deliveryBranch = null;
                    return server.json(branchInfo(server, request.user));
                }
            }
            return BankServer.status(400, "no card to cancel ends in " + suffix);
        });

        server.chain("PUT", CARDS, request -> {
            if (!"delete".equals(request.query.get("action"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if (card == null) return BankServer.status(400, "no card chosen");
            if ("2".equals(request.query.get("step"))) {
                JsonObject body = request.json();
                String way = text(body, "deliveryAddressTypeCode");
                String branch = text(body, "deliveryBranchNumber");
                if (!offered(way)) return BankServer.status(203, "the card can't be handed over that way");
                if (OWN_BRANCH.equals(way) && !branch.equals(account.branchNumber())) return BankServer.status(400, "not the account's branch");
                if (OTHER_BRANCH.equals(way) && !branch.matches("\\d+")) return BankServer.status(400, "no branch chosen");
                if (ADDRESS.equals(way) && address(request.user) == null) return BankServer.status(203, "no address to send the card to");
                delivery = way;
                deliveryBranch = ADDRESS.equals(way) ? null : branch;
                return server.json(summary(request.user, null));
            }
            if ("3".equals(request.query.get("step"))) {
                if (delivery == null) return BankServer.status(400, "no way chosen");
                cancelled.add(card.number);
                JsonObject done = summary(request.user, LocalDateTime.now(ZoneOffset.UTC).withNano(0));
                card = null;
                return server.json(done);
            }
            return BankServer.status(404, "no such step");
        });
    }

    private static JsonObject reason(String code) {
        for (JsonElement each : reasons) {
            if (each.getAsJsonObject().get("cancellationReasonCode").getAsString().equals(code)) return each.getAsJsonObject();
        }
        return null;
    }

    private static boolean lost() {
        return LOST.equals(reason.get("cancellationReasonCode").getAsString());
    }

    /** A lost card's replacement goes to a branch; another card may also be closed by post. */
    private static boolean offered(String way) {
        return OWN_BRANCH.equals(way) || OTHER_BRANCH.equals(way) || ADDRESS.equals(way) && !lost();
    }

    private static JsonObject party(BankServer server, BankData.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("partyIdTypeCode", String.valueOf(user.partyIdTypeCode));
        json.addProperty("countryId", String.valueOf(BillingDateEndpoints.ISSUE_COUNTRY));
        json.addProperty("partyShortId", String.valueOf(BillingDateEndpoints.shortId(server, user)));
        json.addProperty("partyFirstName", user.firstName);
        json.addProperty("partyLastName", user.lastName);
        json.addProperty("partyAccountInvolvementCode", OWNER);
        json.addProperty("accountRelationshipDescription", "Account owner");
        return json;
    }

    private static JsonObject card(BankServer server, BankData.User user, BankData.Card c) {
        JsonObject json = new JsonObject();
        json.addProperty("plasticCardTypeCode", String.valueOf(typeCode(c.number)));
        json.addProperty("plasticCardTypeDescription", c.name);
        json.addProperty("plasticCardNumberSuffix", suffix(c.number));
        json.addProperty("plasticCardImageCode", String.valueOf(typeCode(c.number)));
        json.addProperty("partyShortId", String.valueOf(BillingDateEndpoints.shortId(server, user)));
        json.addProperty("countryId", String.valueOf(BillingDateEndpoints.ISSUE_COUNTRY));
        json.addProperty("partyEnglishFirstName", user.firstName);
        json.addProperty("partyEnglishLastName", user.lastName);
        json.addProperty("debitDate", String.valueOf(BillingDateEndpoints.billingDay(c)));
        return json;
    }

    /** Step 1's answer: the card's branch, the holder's address and the ways offered for the reason chosen. */
    private static JsonObject branchInfo(BankServer server, BankData.User user) {
        String own = account.branchNumber();
        String to = deliveryBranch != null ? deliveryBranch : own;
        JsonObject json = new JsonObject();
        json.addProperty("branchNumber", own);
        json.addProperty("branchName", ChequebookOrdersEndpoints.branchName(own));
        json.addProperty("deliveryBranchNumber", to);
        json.addProperty("deliveryBranchName", ChequebookOrdersEndpoints.branchName(to));
        json.addProperty("partyFullAddress", address(user));
        JsonArray options = new JsonArray();
        options.add(option(OWN_BRANCH, own, true, "Your branch"));
        options.add(option(OTHER_BRANCH, "", false, "Another branch"));
        if (offered(ADDRESS) && address(user) != null) options.add(option(ADDRESS, "", false, "Your address"));
        json.add("deliveryOptions", options);
        return json;
    }

    private static JsonObject option(String code, String branch, boolean byDefault, String description) {
        JsonObject json = new JsonObject();
        json.addProperty("deliveryAddressTypeCode", code);
        json.addProperty("deliveryBranchNumber", branch);
        json.addProperty("defaultTraitSwitch", byDefault ? "1" : "0");
        json.addProperty("deliveryAddressTypeDescription", description);
        return json;
    }

    /** Steps 2 and 3: what is cancelled, why, and where the holder gets the card's replacement or closes it. */
    private static JsonObject summary(BankData.User user, LocalDateTime executed) {
        String where = ADDRESS.equals(delivery) ? address(user) : "branch " + deliveryBranch + " - " + ChequebookOrdersEndpoints.branchName(deliveryBranch);
        JsonObject json = new JsonObject();
        json.addProperty("plasticCardTypeDescription", card.name);
        json.addProperty("cancellationReasonDescription", reason.get("cancellationReasonDescription").getAsString());
        json.addProperty("partyComments", "The " + card.name + " card ending in " + suffix(card.number)
                + (executed != null ? " is cancelled" : " will be cancelled") + (lost() ? "; its replacement awaits you at " : "; hand it over at ") + where);
        if (ADDRESS.equals(delivery)) json.addProperty("partyFullAddress", address(user));
        JsonArray messages = new JsonArray();
        JsonObject message = new JsonObject();
        message.addProperty("messageCode", "820");
        message.addProperty("screenCommentText", reason.get("cancellationReasonExplanation").getAsString());
        messages.add(message);
        json.add("messages", messages);
        if (executed != null) {
            json.addProperty("executingDate", executed.format(DateTimeFormatter.BASIC_ISO_DATE));
            json.addProperty("executingTime", executed.format(DateTimeFormatter.ofPattern("HH:mm")));
            json.addProperty("formattedExecutingDate", executed.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));
        }
        return json;
    }

    /** The user's street address of bank.json ("Dizengoff 50, Tel Aviv"), or null without one. */
    private static String address(BankData.User user) {
        if (!file.has("personalDetails") || !file.getAsJsonObject("personalDetails").has(user.identifier)) return null;
        JsonObject address = file.getAsJsonObject("personalDetails").getAsJsonObject(user.identifier).getAsJsonObject("address");
        if (address == null || !address.has("streetCode")) return null;
        for (JsonElement each : file.getAsJsonArray("cities")) {
            JsonObject city = each.getAsJsonObject();
            if (city.get("cityCode").getAsInt() != address.get("cityCode").getAsInt()) continue;
            for (JsonElement street : city.getAsJsonArray("streets")) {
                if (street.getAsJsonObject().get("streetCode").getAsString().equals(address.get("streetCode").getAsString())) {
                    return street.getAsJsonObject().get("streetName").getAsString() + " " + address.get("buildingNumber").getAsString()
                            + ", " + city.get("cityName").getAsString();
                }
            }
        }
        return null;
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
