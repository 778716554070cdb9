// Stand-in for the bank's cards service as a card's screen in the credit-card world reads it (CardWorldApi):
// - GET cards/transactions (cardSuffix, and statementDate=yyyyMM for a month's statement): the card's debits of
//   bank.json. Without a month, the debits not charged yet (charged on the 10th of next month, as
//   cards/transactions-totals answers); with a month, the card's "charged" debits that were charged on the 10th
//   of that month (a debit is charged on the 10th of the month after its own), and the debits not charged yet
//   when the month is next month's. A statements' request (cardType given) without a month asks for the last
//   statement, this month's. A month with no debits is answered with no content.
// - GET cards/non-bank-cards (actionTypeCode 1: the company's website, 2: its app; cardIssuingSpCode and
//   sourceFileCardIssuingCode name the company): the address that bank.json's "cardIssuers" gives.
// - The card SDK's concentration of credit limits, GET bnhp-api/information-only/cards-channels/v1/utilization:
//   the session account's cards, each with its limit and what its debits not charged yet use of it, and the
//   total of the limits.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;

public final class CardsWorldEndpoints {

    private CardsWorldEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", "/bnhp-api/information-only/cards-channels/v1/utilization", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray cards = new JsonArray();
            BigDecimal limits = BigDecimal.ZERO;
            for (BankData.Card card : account.cards) {
                BigDecimal used = card.charges();
                limits = limits.add(card.limit);
                String suffix = card.number.substring(card.number.length() - 4);
                JsonObject item = new JsonObject();
                item.addProperty("cardNumber", Integer.parseInt(suffix));
                item.addProperty("cardStatusCode", 0);
                item.addProperty("accountNumber", Integer.parseInt(account.id.substring(account.id.lastIndexOf('-') + 1)));
                item.addProperty("cardTypeCode", 1);
                item.addProperty("cardTypeDescription", card.name);
                item.addProperty("creditLimitAmount", card.limit);
                item.addProperty("batchCreditLimitUtilizationAmount", used);
                item.addProperty("brandCode", card.number.startsWith("4") ? 2 : card.number.startsWith("5") ? 1 : 3);
                item.addProperty("cardHolderCustomerSwitch", true);
                item.addProperty("plasticCardImageCode", card.number.startsWith("4") ? 1 : card.number.startsWith("5") ? 2 : 3);
                item.addProperty("cardVendorProductName", card.name);
                item.addProperty("suffixPlasticCardNumber", suffix);
                item.addProperty("cardSuffix", suffix);
                item.addProperty("partyFirstName", request.user.firstName);
                item.addProperty("partyLastName", request.user.lastName);
                item.addProperty("creditCardSerialId", card.number);
                cards.add(item);
            }
            if (cards.size() == 0) return new BankServer.Reply(204, "");
            JsonObject data = new JsonObject();
            data.addProperty("totalCreditLimitAmount", limits);
            data.add("cardsData", cards);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return server.json(body);
        });
        server.route("GET", "/ServerServices/cards/transactions", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String suffix = request.query.get("cardSuffix");
            BankData.Card card = null;
            for (BankData.Card each : account.cards) {
                if (suffix != null && each.number.endsWith(suffix)) card = each;
            }
            if (card == null) return BankServer.status(404, "no such card");

            LocalDate coming = LocalDate.now().plusMonths(1).withDayOfMonth(10);
            String month = request.query.get("statementDate");
            if ((month == null || month.isEmpty()) && request.query.get("cardType") != null) {
                month = YearMonth.from(coming.minusMonths(1)).toString().replace("-", "");
            }
            JsonArray groups = new JsonArray();
            if (month == null || month.isEmpty() || YearMonth.from(coming).toString().replace("-", "").equals(month)) {
                JsonArray details = new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                for (BankData.Transaction debit : card.debits) {
                    details.add(detail(debit.date, debit.description, debit.amount, coming));
                    sum = sum.add(debit.amount);
                }
                if (details.size() > 0) groups.add(group(coming, false, sum, details));
            }
            if (month != null && !month.isEmpty()) {
                LocalDate charge = LocalDate.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)), 10);
                JsonArray details = new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonElement element : charged(account.id, card.number)) {
                    JsonObject debit = element.getAsJsonObject();
                    if (!chargeDay(debit).equals(charge)) continue;
                    BigDecimal amount = debit.get("amount").getAsBigDecimal();
                    details.add(detail(BankData.date(debit.get("date").getAsString()), debit.get("description").getAsString(), amount, charge));
                    sum = sum.add(amount);
                }
                if (details.size() > 0) groups.add(group(charge, !charge.isAfter(LocalDate.now()), sum, details));
            }
            if (groups.size() == 0) return new BankServer.Reply(204, "");

            JsonObject identification = new JsonObject();
            identification.addProperty("cardSuffix", card.number.substring(card.number.length() - 4));
            identification.addProperty("cardVendorProductName", card.name);
            identification.addProperty("cardType", "1");
            identification.addProperty("cardIssuingSPCode", "1");
            identification.addProperty("cardIdServiceProvider", card.number);
            JsonObject result = new JsonObject();
            result.add("cardIdentification", identification);
            result.add("nationalTransactions", groups);
            result.add("internationalTransactions", new JsonArray());
            JsonObject body = new JsonObject();
            body.add("card", result);
            return server.json(body);
        });
        server.route("GET", "/ServerServices/cards/non-bank-cards", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String action = request.query.get("actionTypeCode");
            for (JsonElement element : WorldTestsEndpoints.read().getAsJsonArray("cardIssuers")) {
                JsonObject issuer = element.getAsJsonObject();
                if (!issuer.get("cardIssuingSpCode").getAsString().equals(request.query.get("cardIssuingSpCode"))
                        || !issuer.get("sourceFileCardIssuingCode").getAsString().equals(request.query.get("sourceFileCardIssuingCode"))) continue;
                String key = "1".equals(action) ? "site" : "2".equals(action) ? "app" : null;
                if (key == null) return BankServer.status(400, "unknown actionTypeCode");
                JsonObject body = new JsonObject();
                body.addProperty("url", issuer.get(key).getAsString());
                return server.json(body);
            }
            return BankServer.status(404, "no such card company");
        });
    }

    /** The day a debit of bank.json is charged: the 10th of the month after its own. */
    static LocalDate chargeDay(JsonObject debit) {
        return LocalDate.parse(BankData.date(debit.get("date").getAsString())).plusMonths(1).withDayOfMonth(10);
    }

    /** The card's debits of earlier statements ("charged" of the card in bank.json). */
    private static JsonArray charged(String accountId, String number) {
        for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), accountId, "cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("number").getAsString().equals(number) && card.has("charged")) return card.getAsJsonArray("charged");
        }
        return new JsonArray();
    }

    private static JsonObject group(LocalDate charge, boolean debited, BigDecimal sum, JsonArray details) {
        JsonObject total = new JsonObject();
        total.addProperty("currencyCode", "0");
        total.addProperty("debitDate", Endpoints.ymd(charge.toString()));
        total.addProperty("debitedInd", debited);
        total.addProperty("currentAmount", Endpoints.amount(sum));
        total.addProperty("previousAmount", Endpoints.amount(sum));
        JsonObject group = new JsonObject();
        group.add("transactionsTotal", total);
        group.add("transactionsDetails", details);
        return group;
    }

    private static JsonObject detail(String date, String description, BigDecimal amount, LocalDate charge) {
        JsonObject merchant = new JsonObject();
        merchant.addProperty("merchantName", description);
        JsonObject money = new JsonObject();
        money.addProperty("amount", Endpoints.amount(amount));
        money.addProperty("currencyCode", "0");
        JsonObject detail = new JsonObject();
        detail.addProperty("eventDate", Endpoints.ymd(date));
        detail.addProperty("debitDate", Endpoints.ymd(charge.toString()));
        detail.add("merchantDetails", merchant);
        detail.add("currencyAmount", money);
        detail.addProperty("originalAmount", Endpoints.amount(amount));
        detail.addProperty("eventCurrencyCode", "0");
        return detail;
    }
}
