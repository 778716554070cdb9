// Stand-in for the bank's credit-card billing date service, which can't be had (changing a card's monthly
// billing date, changeBillingDate): the card holders of the logged-in user, their cards, the choice of a new
// billing day (step 3's details) and its approval, kept in memory by the bank server stand-in. Paths and bodies
// are those of ChangeBillingDateNetworkApi; the answers are computed from the user and the cards of bank.json
// and from the billing days approved.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public final class BillingDateEndpoints {

    private static final String PARTIES = "/ServerServices/plastic-cards/parties";
    private static final String CARDS = "/ServerServices/plastic-cards/plasticCards";

    /** The days of the month the bank bills credit cards on. */
    static final int[] BILLING_DAYS = {2, 10, 15, 20};
    /** The day a card is billed on until its holder chooses another. */
    static final int DEFAULT_BILLING_DAY = 10;
    /** Israel, the country of issue of the holders' ids. */
    static final int ISSUE_COUNTRY = 1;

    private BillingDateEndpoints() {
    }

    /** Billing day per card number, and the change chosen in step 2 and not yet approved. */
    private static final Map<String, Integer> billingDays = new HashMap<>();
    private static BankData.Card chosenCard;
    private static int chosenDay;

    /** Registers the service on the server with every card on its default day; registering again starts anew. */
    public static void register(BankServer server) {
        billingDays.clear();
        chosenCard = null;

        server.route("GET", PARTIES, request -> {
            BankData.User user = user(server, request);
            if (user == null) return BankServer.status(401, "not logged in");
            JsonObject party = new JsonObject();
            party.addProperty("partyFirstName", user.firstName);
            party.addProperty("partyLastName", user.lastName);
            party.addProperty("partyIdTypeCode", user.partyIdTypeCode);
            party.addProperty("partyShortId", shortId(server, user));
            party.addProperty("issueCountryCode", ISSUE_COUNTRY);
            party.addProperty("accountRelationshipDescription", "Account owner");
            JsonArray parties = new JsonArray();
            parties.add(party);
            JsonArray days = new JsonArray();
            for (int day : BILLING_DAYS) {
                JsonObject date = new JsonObject();
                date.addProperty("partyPreferredDebitDate", day);
                days.add(date);
            }
            JsonObject reply = new JsonObject();
            reply.add("parties", parties);
            reply.add("partyPreferredDebitDates", days);
            reply.add("metadata", metadata());
            return server.json(reply);
        });

        server.route("GET", CARDS, request -> {
            BankData.User user = user(server, request);
            if (user == null) return BankServer.status(401, "not logged in");
            if (!String.valueOf(shortId(server, user)).equals(request.query.get("partyShortId"))) {
                return BankServer.status(400, "no such card holder");
            }
            JsonArray cards = new JsonArray();
            for (BankData.Account account : server.data.accountsOf(user)) {
                for (BankData.Card card : account.cards) cards.add(card(card));
            }
            return server.json(cards);
        });

        server.route("POST", CARDS, request -> {
            BankData.User user = user(server, request);
            if (user == null) return BankServer.status(401, "not logged in");
            JsonObject body = request.json();
            String suffix = body.has("plasticCardNumberSuffix") ? body.get("plasticCardNumberSuffix").getAsString() : "";
            int day = body.has("requestedDebitDate") ? body.get("requestedDebitDate").getAsInt() : 0;
            BankData.Card card = null;
            for (BankData.Account account : server.data.accountsOf(user)) {
                for (BankData.Card each : account.cards) {
                    if (each.number.endsWith(suffix) && !suffix.isEmpty()) card = each;
                }
            }
            if (card == null) return BankServer.status(400, "no such card");
            if (!offered(day)) return BankServer.status(203, "the bank bills cards on the 2nd, 10th, 15th or 20th");
            if (day == billingDay(card)) return BankServer.status(203, "the card is already billed on the " + day + "th");
            chosenCard = card;
            chosenDay = day;
            return server.json(details(user, card, day, null));
        });

        server.route("PUT", CARDS, request -> {
            BankData.User user = user(server, request);
            if (user == null) return BankServer.status(401, "not logged in");
            if (chosenCard == null) return BankServer.status(400, "no billing date to approve");
            billingDays.put(chosenCard.number, chosenDay);
            JsonObject reply = details(user, chosenCard, chosenDay, LocalDateTime.now().withNano(0));
            chosenCard = null;
            return server.json(reply);
        });
    }

    private static BankData.User user(BankServer server, BankServer.Request request) {
        return request.user;
    }

    /** The holder's short id: the user's place in bank.json, counted from 1. */
    static int shortId(BankServer server, BankData.User user) {
        return server.data.users.indexOf(user) + 1;
    }

    static int billingDay(BankData.Card card) {
        return billingDays.getOrDefault(card.number, DEFAULT_BILLING_DAY);
    }

    private static boolean offered(int day) {
        for (int each : BILLING_DAYS) if (each == day) return true;
        return false;
    }

    /** The card's issuer, from the first digit of its number (4 Visa, 5 Mastercard). */
    private static int typeCode(BankData.Card card) {
        return card.number.startsWith("4") ? 1 : card.number.startsWith("5") ? 2 : 3;
    }

    private static String issuer(BankData.Card card) {
        return new String[]{"Visa", "Mastercard", "Isracard"}[typeCode(card) - 1];
    }

    private static JsonObject card(BankData.Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("plasticCardTypeCode", typeCode(card));
        json.addProperty("plasticCardTypeDescription", card.name);
        json.addProperty("issuerCompanyCode", typeCode(card));
        json.addProperty("issuerCompanyDescription", issuer(card));
        json.addProperty("plasticCardNumberSuffix", card.number.substring(card.number.length() - 4));
        json.addProperty("debitDate", String.valueOf(billingDay(card)));
        json.addProperty("plasticCardImageCode", String.valueOf(typeCode(card)));
        return json;
    }

    private static JsonObject details(BankData.User user, BankData.Card card, int day, LocalDateTime executed) {
        JsonObject json = card(card);
        json.addProperty("debitDate", billingDay(card));
        json.addProperty("requestedDebitDate", day);
        json.addProperty("partyFirstName", user.firstName);
        json.addProperty("partyLastName", user.lastName);
        // The new day holds from the card's next billing, on that day of next month.
        json.addProperty("validityDate", Integer.parseInt(LocalDate.now().plusMonths(1).withDayOfMonth(day).format(DateTimeFormatter.BASIC_ISO_DATE)));
        if (executed != null) {
            json.addProperty("executingDate", Integer.parseInt(executed.format(DateTimeFormatter.BASIC_ISO_DATE)));
            json.addProperty("executingTime", executed.format(DateTimeFormatter.ofPattern("HHmmss")));
        }
        json.add("messages", new JsonArray());
        return json;
    }

    private static JsonObject metadata() {
        JsonObject metadata = new JsonObject();
        metadata.add("messages", new JsonArray());
        return metadata;
    }
}
