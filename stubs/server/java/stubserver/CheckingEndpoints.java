// Stand-in for the bank's cards service as the credit-card world reads it (CardWorldApi.getCards and
// getNonBankCards): the session account's cards of bank.json with the totals of their current debits,
// which are charged on the 10th of next month (as plastic-cards/charges/related answers), and its cards of
// other issuers (bank.json's "partnerCards", the partner company's).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

public final class CheckingEndpoints {

    private CheckingEndpoints() {
    }

    public static void register(BankServer server) {
        // The account's cards of the partner company ("partnerCards", issuer 1 by its own file 11) with the total
        // of their debits, charged on the 10th of next month.
        server.route("GET", "/ServerServices/cards/transactions-totals/non-bank-cards", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String chargeDate = Endpoints.ymd(LocalDate.now().plusMonths(1).withDayOfMonth(10).toString());
            JsonArray cards = new JsonArray();
            for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "partnerCards")) {
                JsonObject partner = element.getAsJsonObject();
                String number = partner.get("number").getAsString();
                BigDecimal sum = BigDecimal.ZERO;
                if (partner.has("debits")) {
                    for (JsonElement debit : partner.getAsJsonArray("debits")) sum = sum.add(debit.getAsJsonObject().get("amount").getAsBigDecimal());
                }
                JsonObject card = new JsonObject();
                card.addProperty("cardIssuingSpCode", 1);
                card.addProperty("sourceFileCardIssuingCode", 11);
                card.addProperty("plasticCardNumberSuffix", number.substring(number.length() - 4));
                card.addProperty("issuerCompanyCode", "1");
                card.addProperty("totalCardNextDateAmt", Endpoints.amount(sum));
                card.addProperty("plasticCardNextDebitDate", chargeDate);
                cards.add(card);
            }
            JsonObject body = new JsonObject();
            body.addProperty("additionalDetailsDisplaySwitch", "0");
            body.add("cards", cards);
            return server.json(body);
        });
        // transactionsType=currentOnly: each card with the national total of its debits not charged yet.
        server.route("GET", "/ServerServices/cards/transactions-totals", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String chargeDate = Endpoints.ymd(LocalDate.now().plusMonths(1).withDayOfMonth(10).toString());
            JsonArray cards = new JsonArray();
            for (BankData.Card card : account.cards) {
                BigDecimal sum = BigDecimal.ZERO;
                for (BankData.Transaction debit : card.debits) sum = sum.add(debit.amount);
                JsonObject identification = new JsonObject();
                identification.addProperty("cardSuffix", card.number.substring(card.number.length() - 4));
                identification.addProperty("cardVendorProductName", card.name);
                identification.addProperty("cardType", "1");
                identification.addProperty("statusCode", "0");
                identification.addProperty("cardIssuingSPCode", "1");
                identification.addProperty("cardIdServiceProvider", card.number);
                JsonObject total = new JsonObject();
                total.addProperty("currencyCode", "0");
                total.addProperty("debitDate", chargeDate);
                total.addProperty("debitedInd", false);
                total.addProperty("currentAmount", Endpoints.amount(sum));
                JsonArray national = new JsonArray();
                national.add(total);
                JsonObject balances = new JsonObject();
                balances.add("nationalTransactionsTotal", national);
                balances.add("internationalTransactionsTotal", new JsonArray());
                JsonObject data = new JsonObject();
                data.addProperty("creditLimitAmount", Endpoints.amount(card.limit));
                data.addProperty("creditLimitUtilizationAmount", Endpoints.amount(sum));
                data.addProperty("creditLimitUtilizationBalanceAmt", Endpoints.amount(card.limit.subtract(sum)));
                JsonObject item = new JsonObject();
                item.add("cardIdentification", identification);
                item.add("cardBookedBalances", balances);
                item.add("cardData", data);
                cards.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("cards", cards);
            return server.json(body);
        });
    }
}
