// Stand-in for the bank's cards service as the credit-card world reads it (CardWorldApi.getCards and
// getNonBankCards): the session account's cards of bank.json with the totals of their current debits,
// which are charged on the 10th of next month (as plastic-cards/charges/related answers), with the account's
// total of them, and its cards of other issuers (bank.json's "partnerCards", the partner company's: each with
// its name, the day its figures are as of and its last charge, the sum of its "charged" debits that were charged last).
// transactionsType=previous with a cardSuffix: the card's last charge day (debitDateList), this month's 10th.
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
                // The last charge: the latest charge day (the 10th after a debit's month) among its charged debits.
                LocalDate lastCharge = null;
                BigDecimal lastSum = BigDecimal.ZERO;
                if (partner.has("charged")) {
                    for (JsonElement debit : partner.getAsJsonArray("charged")) {
                        LocalDate charge = CardsWorldEndpoints.chargeDay(debit.getAsJsonObject());
                        if (lastCharge == null || charge.isAfter(lastCharge)) {
                            lastCharge = charge;
                            lastSum = BigDecimal.ZERO;
                        }
                        if (charge.equals(lastCharge)) lastSum = lastSum.add(debit.getAsJsonObject().get("amount").getAsBigDecimal());
                    }
                }
                JsonObject card = new JsonObject();
                card.addProperty("cardIssuingSpCode", 1);
                card.addProperty("sourceFileCardIssuingCode", 11);
                card.addProperty("plasticCardNumberSuffix", number.substring(number.length() - 4));
                // The world shows this field as the card's title.
                card.addProperty("issuerCompanyCode", partner.get("name").getAsString());
                // The day the company's figures are as of.
                if (partner.has("updated")) card.addProperty("validityDate", Endpoints.ymd(BankData.date(partner.get("updated").getAsString())));
                if (lastCharge != null) {
                    card.addProperty("plasticCardPreviousDebitDate", Endpoints.ymd(lastCharge.toString()));
                    card.addProperty("totalCardPreviousAmt", Endpoints.amount(lastSum));
                }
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
            if ("previous".equals(request.query.get("transactionsType"))) {
                JsonObject month = new JsonObject();
                month.addProperty("debitMonth", Endpoints.ymd(LocalDate.now().withDayOfMonth(10).toString()));
                JsonArray months = new JsonArray();
                months.add(month);
                JsonObject body = new JsonObject();
                body.add("debitDateList", months);
                return server.json(body);
            }
            BigDecimal all = BigDecimal.ZERO;
            JsonArray cards = new JsonArray();
            for (BankData.Card card : account.cards) {
                BigDecimal sum = card.charges();
                all = all.add(sum);
                JsonObject identification = new JsonObject();
                identification.addProperty("cardSuffix", card.number.substring(card.number.length() - 4));
                identification.addProperty("cardVendorProductName", card.name);
                identification.addProperty("plasticCardImageCode", card.number.startsWith("4") ? "1" : card.number.startsWith("5") ? "2" : "3");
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
            JsonObject total = new JsonObject();
            total.addProperty("amount", Endpoints.amount(all));
            total.addProperty("currencyCode", "0");
            JsonArray totals = new JsonArray();
            totals.add(total);
            JsonObject booked = new JsonObject();
            booked.add("currencyAmount", totals);
            JsonObject accountTotals = new JsonObject();
            accountTotals.add("accountBookedBalances", booked);
            JsonObject body = new JsonObject();
            body.add("account", accountTotals);
            body.add("cards", cards);
            return server.json(body);
        });
    }
}
