// Stand-in for the bank's mortgage services behind a mortgage card of the mortgage world (MortgageWorldApi):
// GET credit-and-mortgage/mortgages/{serial} gives the mortgage file's property address, its borrowers with
// their addresses and the account that pays it, and .../mortgages/{serial}/payments the monthly payments the
// account made (on the day of the month the mortgage was executed, the last twelve, newest first). Each
// mortgage of bank.json ("mortgages" of an account) gets its two routes; a user who does not hold the account
// gets no mortgage. Also the balance breakdown of a track (sub-loan) that the mortgages list sends (track()).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public final class MortgageEndpoints {

    private static final String MORTGAGES = "/ServerServices/credit-and-mortgage/mortgages/";
    /** How many of the past payments the payments service gives. */
    static final int PAYMENTS = 12;

    private MortgageEndpoints() {
    }

    public static void register(BankServer server) {
        JsonObject bank = WorldTestsEndpoints.read();
        for (JsonElement a : bank.getAsJsonArray("accounts")) {
            String accountId = a.getAsJsonObject().get("id").getAsString();
            for (JsonElement m : WorldTestsEndpoints.rawList(bank, accountId, "mortgages")) {
                String serial = m.getAsJsonObject().get("serialId").getAsString();
                server.route("GET", MORTGAGES + serial, request -> {
                    JsonObject mortgage = held(request, accountId, serial);
                    if (mortgage == null) return request.user == null ? Endpoints.unauthorized() : BankServer.status(404, "no mortgage " + serial);
                    BankData.Account account = server.data.account(accountId);
                    JsonObject property = mortgage.getAsJsonObject("property");
                    JsonArray parties = new JsonArray();
                    for (JsonElement b : mortgage.getAsJsonArray("borrowers")) {
                        JsonObject borrower = b.getAsJsonObject();
                        JsonObject party = new JsonObject();
                        party.add("partyFirstName", borrower.get("firstName"));
                        party.add("partyLastName", borrower.get("lastName"));
                        party.add("streetName", borrower.get("street"));
                        party.add("buildingNumber", borrower.get("building"));
                        party.add("cityName", borrower.get("city"));
                        party.addProperty("partyRelationshipCode", 1);
                        parties.add(party);
                    }
                    JsonObject paying = new JsonObject();
                    paying.addProperty("payingBankNumber", account.bankNumber());
                    paying.addProperty("payingBranchNumber", account.branchNumber());
                    paying.addProperty("payingAccountNumber", account.accountNumber());
                    JsonArray payingAccounts = new JsonArray();
                    payingAccounts.add(paying);
                    JsonObject body = new JsonObject();
                    body.add("streetName", property.get("street"));
                    body.add("buildingNumber", property.get("building"));
                    body.add("cityName", property.get("city"));
                    body.add("partyInMortgage", parties);
                    body.add("payingAccountData", payingAccounts);
                    return server.json(body);
                });
                server.route("GET", MORTGAGES + serial + "/payments", request -> {
                    JsonObject mortgage = held(request, accountId, serial);
                    if (mortgage == null) return request.user == null ? Endpoints.unauthorized() : BankServer.status(404, "no mortgage " + serial);
                    LocalDate executed = LocalDate.parse(mortgage.get("executingDate").getAsString());
                    String amount = Endpoints.amount(mortgage.get("monthlyPayment").getAsBigDecimal());
                    JsonArray payments = new JsonArray();
                    for (LocalDate day = lastPayment(executed); payments.size() < PAYMENTS && day.isAfter(executed); day = day.minusMonths(1)) {
                        JsonObject payment = new JsonObject();
                        payment.addProperty("paymentDate", Endpoints.ymd(day.toString()));
                        payment.addProperty("paymentAmount", amount);
                        payments.add(payment);
                    }
                    if (payments.size() == 0) return new BankServer.Reply(204, "");
                    return server.json(payments);
                });
            }
        }
    }

    /** The mortgage of bank.json when the request's user holds its account, else null. */
    private static JsonObject held(BankServer.Request request, String accountId, String serial) {
        if (request.user == null || !request.user.accounts.contains(accountId)) return null;
        for (JsonElement m : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), accountId, "mortgages")) {
            if (m.getAsJsonObject().get("serialId").getAsString().equals(serial)) return m.getAsJsonObject();
        }
        return null;
    }

    /** The last monthly payment day up to today: the day of the month the mortgage was executed on. */
    static LocalDate lastPayment(LocalDate executed) {
        return executed.plusMonths(ChronoUnit.MONTHS.between(executed, LocalDate.now()));
    }

    /**
     * A track's balance breakdown into the sub-loan's fields. What it owes (balance, linked) is its principal,
     * the interest accrued since the last payment (at its rate, by the day) and its deferred interest, each with
     * its linkage: the rise of the mortgage's current index over the track's base index.
     */
    static void track(JsonObject mortgage, JsonObject raw, JsonObject subLoan) {
        BigDecimal balance = raw.get("balance").getAsBigDecimal();
        BigDecimal base = raw.get("baseIndex").getAsBigDecimal();
        BigDecimal ratio = mortgage.get("currentIndex").getAsBigDecimal().divide(base, 10, RoundingMode.HALF_UP);
        BigDecimal owed = balance.divide(ratio, 2, RoundingMode.HALF_UP);
        long days = ChronoUnit.DAYS.between(lastPayment(LocalDate.parse(mortgage.get("executingDate").getAsString())), LocalDate.now());
        BigDecimal interest = owed.multiply(raw.get("interestRate").getAsBigDecimal()).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
        BigDecimal deferred = raw.has("deferredInterest") ? raw.get("deferredInterest").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal principal = owed.subtract(interest).subtract(deferred);
        BigDecimal rise = ratio.subtract(BigDecimal.ONE);
        BigDecimal principalLinkage = principal.multiply(rise).setScale(2, RoundingMode.HALF_UP);
        BigDecimal interestLinkage = interest.multiply(rise).setScale(2, RoundingMode.HALF_UP);
        BigDecimal deferredLinkage = balance.subtract(owed).subtract(principalLinkage).subtract(interestLinkage);
        subLoan.addProperty("basicIndexValue", base.toPlainString());
        subLoan.addProperty("principalBalanceAmount", Endpoints.amount(principal));
        subLoan.addProperty("principalLinkageAmount", Endpoints.amount(principalLinkage));
        subLoan.addProperty("amountAndLinkageOfPrincipal", Endpoints.amount(principal.add(principalLinkage)));
        subLoan.addProperty("interestAmount", Endpoints.amount(interest));
        subLoan.addProperty("interestLinkageAmount", Endpoints.amount(interestLinkage));
        subLoan.addProperty("interestAndLinkageTotalAmount", Endpoints.amount(interest.add(interestLinkage)));
        subLoan.addProperty("deferredInterestAmount", Endpoints.amount(deferred));
        subLoan.addProperty("deferredInterestLinkageAmount", Endpoints.amount(deferredLinkage));
        subLoan.addProperty("amountAndLinkageOfInterestDeferred", Endpoints.amount(deferred.add(deferredLinkage)));
        subLoan.addProperty("principalAndInterestAndInterestDeferredTotalAmount", Endpoints.amount(owed));
        subLoan.addProperty("sumOfPrincipalAndCurrentLinkageAndDeferredLinkageAmount", Endpoints.amount(balance.subtract(owed)));
        subLoan.addProperty("revaluedBalance", Endpoints.amount(balance));
    }
}
