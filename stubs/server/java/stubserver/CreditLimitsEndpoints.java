// Stand-in for the bank's current-account credit limits service, which can't be had (GeneralApi.getInterestInfo:
// the current account world's interest "?" dialog): the credit line of the account that the request names
// (accountId), from bank.json's "creditLimit" of that account, as of today, the line valid for a year from today,
// with one bracket from zero to the line at the bank's rate for credit lines, and the rate charged above the line;
// an account with no credit line gets only the rate above the line.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class CreditLimitsEndpoints {

    private static final String LIMITS = "/ServerServices/current-account/creditLimits";
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.BASIC_ISO_DATE;
    /** The yearly rate of a credit line, and the one charged on what is drawn above the line. */
    static final BigDecimal LINE_RATE = new BigDecimal("7.50");
    static final BigDecimal ABOVE_LINE_RATE = new BigDecimal("15.50");

    private CreditLimitsEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", LIMITS, request -> {
            if (!"details".equals(request.query.get("view"))) return BankServer.status(400, "no such view");
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            LocalDate validUntil = LocalDate.now().plusYears(1);
            int line = account.creditLimit.intValue();
            JsonObject body = new JsonObject();
            body.addProperty("validityDate", LocalDate.now().format(YYYYMMDD));
            body.addProperty("formattedValidityDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            body.addProperty("currentAccountLimitsAmount", line);
            body.addProperty("creditLimitsCounter", line > 0 ? 1 : 0);
            if (line > 0) {
                JsonObject first = new JsonObject();
                first.addProperty("limitName", "Current account credit line");
                first.addProperty("creditLimitAmount", line);
                first.addProperty("currentAccountLimitExpiration", Integer.parseInt(validUntil.format(YYYYMMDD)));
                first.add("bracketInterests", brackets("0", String.valueOf(line), LINE_RATE));
                first.add("messages", new JsonArray());
                body.add("firstCreditLimit", first);
            }
            JsonObject above = new JsonObject();
            above.addProperty("limitName", "Above the credit line");
            above.add("bracketInterests", brackets(String.valueOf(line), String.valueOf(line), ABOVE_LINE_RATE));
            JsonArray messages = new JsonArray();
            JsonObject message = new JsonObject();
            message.addProperty("messageCode", 1);
            message.addProperty("messageDescription", "Drawing above the credit line is charged at " + ABOVE_LINE_RATE.toPlainString() + "% a year");
            messages.add(message);
            above.add("messages", messages);
            body.add("exceptionCreditLimit", above);
            return server.json(body);
        });
    }

    private static JsonArray brackets(String min, String max, BigDecimal rate) {
        JsonObject bracket = new JsonObject();
        bracket.addProperty("bracketMinAmount", min);
        bracket.addProperty("bracketMaxAmount", max);
        bracket.addProperty("nominalInterestRate", rate.toPlainString());
        bracket.addProperty("adjustedInterest", effective(rate).toPlainString());
        JsonArray list = new JsonArray();
        list.add(bracket);
        return list;
    }

    /** The yearly rate compounded monthly, in percent to two places. */
    static BigDecimal effective(BigDecimal nominal) {
        BigDecimal monthly = BigDecimal.ONE.add(nominal.divide(new BigDecimal(1200), MathContext.DECIMAL64));
        return monthly.pow(12, MathContext.DECIMAL64).subtract(BigDecimal.ONE).multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
    }
}
