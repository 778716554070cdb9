// Stand-in for the bank's services that the card SDK's Block my card calls (BlockMyCreditCardApiWSO2), which can't
// be had, computed from stubs/server/data/bank.json, the stand-in's state and the request:
// - GET bnhp-api/credit-card-order-activity/cust-data-cards/card-data/v2/cards/limited/self: the cards that the
//   logged-in customer holds (retrieveTypeCode byCustomerId, partyTypeRelation 1: as their holder) in all the
//   customer's accounts, of the companies (operationalCompanyCode, 0 for all) and card kinds (cardIndicatorCode, 1
//   a bank card, 2 a direct-debit card) asked for, each active (cardStatusHapoalim 2); a card cancelled in the card
//   cancellation (CardCancellationEndpoints) is blocked and no longer listed; no content when none is left.
// - GET bnhp-api/credit-card-order-activity/card-order/date-manager/v1/freeze-date-range: how many days (periodTypeCode
//   2) a lost card (cardStatReasonBranotec 51, the one reason whose card is frozen rather than blocked) of the company
//   (cardIssuingSpCode) stays frozen: from one day to two, or three when the second day is a Saturday, on which the
//   bank is closed.
// The flow's texts (FREEZE/...) come from CardSdkEndpoints' messages route and stubs/server/data/card_order_messages.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public final class BlockCardEndpoints {

    private static final String API = "/bnhp-api/credit-card-order-activity/";
    /** The company that operates the bank's cards, as the card SDK's answers name it. */
    static final String COMPANY = "1";
    /** The reason of a lost card: the card is frozen for a few days, while it may still be found. */
    static final String LOST = "51";
    /** cardStatusHapoalim of an active card; cardTypeCode of a bank card. */
    static final int ACTIVE = 2;
    static final int BANK_CARD = 1;

    private BlockCardEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", API + "cust-data-cards/card-data/v2/cards/limited/self", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"byCustomerId".equals(request.query.get("retrieveTypeCode"))) return BankServer.status(400, "unknown retrieveTypeCode");
            String company = request.query.getOrDefault("operationalCompanyCode", "0");
            List<String> kinds = Arrays.asList(request.query.getOrDefault("cardIndicatorCode", "").split(","));
            JsonArray cards = new JsonArray();
            // The customer is the holder of the cards of the accounts that the customer owns.
            boolean holder = "1".equals(request.query.get("partyTypeRelation"));
            for (String accountId : holder ? request.user.accounts : java.util.Collections.<String>emptyList()) {
                for (BankData.Card card : server.data.accountFor(request.user, accountId).cards) {
                    if (CardCancellationEndpoints.cancelled(card.number) || !("0".equals(company) || COMPANY.equals(company))
                            || !kinds.contains(String.valueOf(BANK_CARD))) continue;
                    String suffix = card.number.substring(card.number.length() - 4);
                    JsonObject item = new JsonObject();
                    item.addProperty("creditCardSerialId", card.number);
                    item.addProperty("cardVendorProductName", card.name);
                    item.addProperty("plasticCardImageCode", card.number.startsWith("4") ? 270 : 262);
                    item.addProperty("suffixPlasticCardNumber", suffix);
                    item.addProperty("cardSuffix", suffix);
                    item.addProperty("partyFirstName", request.user.firstName);
                    item.addProperty("partyLastName", request.user.lastName);
                    item.addProperty("cardStatusHapoalim", ACTIVE);
                    item.addProperty("operationalCompanyCode", COMPANY);
                    item.addProperty("cardTypeCode", BANK_CARD);
                    cards.add(item);
                }
            }
            if (cards.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("data", cards);
            return server.json(body);
        });
        server.route("GET", API + "card-order/date-manager/v1/freeze-date-range", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!COMPANY.equals(request.query.get("cardIssuingSpCode"))) return BankServer.status(400, "no such card company");
            if (!"2".equals(request.query.get("periodTypeCode"))) return BankServer.status(400, "the period is given in days only");
            if (!LOST.equals(request.query.get("cardStatReasonBranotec"))) return BankServer.status(400, "only a lost card is frozen");
            int days = LocalDate.now().plusDays(2).getDayOfWeek() == DayOfWeek.SATURDAY ? 3 : 2;
            JsonObject data = new JsonObject();
            data.addProperty("minPeriodFreezeCard", 1);
            data.addProperty("maxPeriodFreezeCard", days);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return server.json(body);
        });
    }
}
