// Stand-in for the bank's services that the logged-in home's worlds read and that Endpoints.registerHome
// does not serve: the deposits world (the account's shekel deposits, its savings, their totals) and the
// foreign-currency deposits world. Paths and bodies are those of DepositsWorldApi and
// ForeignCurrencyDepositsApi; every answer is computed from the selected account of bank.json: a deposit is
// worth its principal with the interest accrued from its opening (money added later: from the day it was added)
// up to today (simple interest, 365 days a year); its savings plans are those of "savingDeposits"; whether each may be withdrawn from or added to is its
// "withdrawable" and "additions" there; the header's foreign-currency part is the account's "foreignCurrencyDeposits"
// revalued into shekels as the foreign-currency deposits world counts them. An account with none of either is answered with no content.
// A deposit's nickname is kept (in memory) under the text number the bank gives it, and its rows carry it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class HomeEndpoints {

    /** The number of the last text a deposit's nickname got. */
    private static final AtomicInteger nextTextId = new AtomicInteger(4100);

    private static final String DEPOSITS = "/ServerServices/deposits-and-savings/";

    private HomeEndpoints() {
    }

    public static void register(BankServer server) {
        // The shekel deposits (DepositsWorldVM.getPeriDeposits), one section of rows.
        server.route("GET", DEPOSITS + "deposits", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if (account.deposits.isEmpty()) return new BankServer.Reply(204, "");
            JsonArray rows = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            int serial = 0;
            for (BankData.Deposit deposit : account.deposits) {
                BigDecimal worth = worth(deposit);
                total = total.add(worth);
                String maturity = Endpoints.ymd(deposit.maturityDate);
                JsonObject row = new JsonObject();
                row.addProperty("shortProductName", deposit.name);
                row.addProperty("depositSerialId", String.valueOf(++serial));
                row.addProperty("principalAmount", Endpoints.amount(deposit.principal));
                row.addProperty("revaluedTotalAmount", Endpoints.amount(worth));
                row.addProperty("revaluedBalance", Endpoints.amount(worth));
                row.addProperty("statedAnnualInterestRate", deposit.interestRate.toPlainString());
                row.addProperty("nominalInterest", deposit.interestRate.toPlainString());
                row.addProperty("adjustedInterest", deposit.interestRate.toPlainString());
                row.addProperty("interestTypeCode", 1);
                row.addProperty("interestTypeDescription", "Fixed");
                row.addProperty("interestCreditingMethodDescription", "At maturity");
                row.addProperty("agreementOpeningDate", Endpoints.ymd(deposit.openDate));
                row.addProperty("paymentDate", maturity);
                row.addProperty("endExitDate", maturity);
                row.addProperty("periodUntilNextEvent", String.valueOf(
                        ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(deposit.maturityDate))));
                row.addProperty("timeUnitDescription", "days");
                row.addProperty("objectiveAmount", Endpoints.amount(deposit.objectiveAmount == null ? BigDecimal.ZERO : deposit.objectiveAmount));
                // A fixed rate has no variable part to describe.
                row.add("metadata", hidden("variableInterestDescription"));
                row.addProperty("withdrawalEnablingIndication", deposit.withdrawable ? 1 : 0);
                row.addProperty("additionEnablingIndication", deposit.additions ? 1 : 0);
                row.addProperty("detailedAccountTypeCode", "0");
                // A deposit the customer has not named yet has no text at the bank ("0").
                row.addProperty("partyTextId", deposit.partyTextId == null ? "0" : deposit.partyTextId);
                if (deposit.nickname != null) row.addProperty("productFreeText", deposit.nickname);
                rows.add(row);
            }
            JsonObject section = new JsonObject();
            section.addProperty("source", "israeliCurrencyDeposit");
            section.addProperty("depositsRevaluedAmount", Endpoints.amount(total));
            section.add("data", rows);
            JsonArray list = new JsonArray();
            list.add(section);
            JsonObject body = new JsonObject();
            body.add("list", list);
            return server.json(body);
        });

        // A deposit's nickname (PeriApi.saveNickname): its first one is a new text (partyTextId 0), which the bank
        // numbers; later ones patch that text (deposits-and-savings/{partyTextId}?patch=true).
        nickname(server, "0");

        // Savings plans (getSavingDeposits): the account's "savingDeposits" of bank.json, one section of rows.
        server.route("GET", DEPOSITS + "savingsDeposits", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray savings = WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "savingDeposits");
            if (savings.size() == 0) return new BankServer.Reply(204, "");
            JsonArray rows = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (com.google.gson.JsonElement element : savings) {
                JsonObject saving = element.getAsJsonObject();
                BigDecimal balance = saving.get("balance").getAsBigDecimal();
                total = total.add(balance);
                String maturity = Endpoints.ymd(BankData.date(saving.get("maturityDate").getAsString()));
                JsonObject row = new JsonObject();
                row.addProperty("shortSavingDepositName", saving.get("name").getAsString());
                row.addProperty("depositSerialId", saving.get("serialId").getAsString());
                row.addProperty("revaluedBalance", Endpoints.amount(balance));
                row.addProperty("objectiveAmount", Endpoints.amount(saving.get("objectiveAmount").getAsBigDecimal()));
                row.addProperty("principalAmount", Endpoints.amount(saving.get("principal").getAsBigDecimal()));
                row.addProperty("statedAnnualInterestRate", saving.get("interestRate").getAsString());
                row.addProperty("adjustedInterest", saving.get("interestRate").getAsString());
                row.addProperty("savingPeriod", saving.get("periodMonths").getAsString());
                row.addProperty("depositingMethodDescription", "Monthly standing order");
                row.addProperty("interestPaymentMethodDescription", "At maturity");
                row.addProperty("agreementOpeningDate", Endpoints.ymd(BankData.date(saving.get("openDate").getAsString())));
                row.addProperty("eventNumber", saving.get("serialId").getAsString());
                row.addProperty("paymentDate", maturity);
                row.addProperty("endExitDate", maturity);
                row.addProperty("withdrawalEnablingIndication", allows(saving, "withdrawable") ? 1 : 0);
                row.addProperty("additionEnablingIndication", allows(saving, "additions") ? 1 : 0);
                rows.add(row);
            }
            JsonObject section = new JsonObject();
            section.addProperty("source", "accountSavingDeposit");
            section.addProperty("revaluatedSavingDepositBalanceAmount", Endpoints.amount(total));
            section.add("data", rows);
            JsonArray list = new JsonArray();
            list.add(section);
            JsonObject body = new JsonObject();
            body.add("list", list);
            return server.json(body);
        });

        // The world's header (getTotalComposite): principal of all the account's deposits, and the worth of what its lists hold.
        server.route("GET", DEPOSITS + "composite", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            BigDecimal principal = BigDecimal.ZERO;
            for (BankData.Deposit deposit : account.deposits) {
                principal = principal.add(deposit.principal);
            }
            JsonObject body = new JsonObject();
            body.addProperty("principalBalanceAmount", Endpoints.amount(principal));
            body.addProperty("revaluatedDepositBalanceAmount", Endpoints.amount(depositsAndSavings(account)));
            body.addProperty("revaluatedForeignCurrencyDepositBalanceAmount",
                    Endpoints.amount(WorldTestsEndpoints.foreignDepositsWorth(WorldTestsEndpoints.read(), account.id)));
            return server.json(body);
        });

    }

    /** Row metadata that hides the named field of the row's details. */
    private static void nickname(BankServer server, String partyTextId) {
        server.route("PUT", DEPOSITS + partyTextId, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            List<BankData.Deposit> deposits = server.data.sessionAccount(request.user).deposits;
            int serial = body.has("productId") && !body.get("productId").isJsonNull() ? Integer.parseInt(body.get("productId").getAsString()) : 0;
            if (serial < 1 || serial > deposits.size()) return BankServer.status(400, "no such deposit");
            BankData.Deposit deposit = deposits.get(serial - 1);
            if (!partyTextId.equals(deposit.partyTextId == null ? "0" : deposit.partyTextId)) return BankServer.status(400, "no such text");
            String text = body.has("productFreeText") && !body.get("productFreeText").isJsonNull() ? body.get("productFreeText").getAsString().trim() : "";
            deposit.nickname = text.isEmpty() ? null : text;
            if (deposit.partyTextId == null) {
                deposit.partyTextId = String.valueOf(nextTextId.incrementAndGet());
                nickname(server, deposit.partyTextId);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("partyTextId", deposit.partyTextId);
            return server.json(reply);
        });
    }

    private static JsonObject hidden(String field) {
        JsonObject hide = new JsonObject();
        hide.addProperty("hidden", true);
        JsonObject attributes = new JsonObject();
        attributes.add(field, hide);
        JsonObject metadata = new JsonObject();
        metadata.add("attributes", attributes);
        return metadata;
    }

    /** Whether terms in bank.json (a saving's, a deposit product's) allow the action: its "withdrawable" or "additions". */
    static boolean allows(JsonObject terms, String action) {
        return terms.has(action) && terms.get(action).getAsBoolean();
    }

    /** What the deposits world lists for the account: its deposits' worth and its savings plans' balances (the world's total, What's new's card). */
    static BigDecimal depositsAndSavings(BankData.Account account) {
        return depositsAndSavings(account, LocalDate.now());
    }

    /** The same on the day (All balances' Deposits): a deposit or savings plan opened after it is not counted yet, a deposit with its interest up to it. */
    static BigDecimal depositsAndSavings(BankData.Account account, LocalDate day) {
        BigDecimal total = BigDecimal.ZERO;
        for (BankData.Deposit deposit : account.deposits) {
            if (!LocalDate.parse(deposit.openDate).isAfter(day)) total = total.add(worth(deposit, day));
        }
        for (com.google.gson.JsonElement saving : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "savingDeposits")) {
            JsonObject plan = saving.getAsJsonObject();
            if (!LocalDate.parse(BankData.date(plan.get("openDate").getAsString())).isAfter(day)) total = total.add(plan.get("balance").getAsBigDecimal());
        }
        return total;
    }

    /** Principal and the simple interest accrued from the opening day up to today (never past maturity). */
    static BigDecimal worth(BankData.Deposit deposit) {
        return worth(deposit, LocalDate.now());
    }

    /** What the deposit was worth on the day: its interest accrued up to that day (never past maturity). */
    static BigDecimal worth(BankData.Deposit deposit, LocalDate day) {
        // Before the day money was last added, the deposit was worth what it was then.
        if (deposit.before != null && day.isBefore(LocalDate.parse(deposit.interestFrom))) return worth(deposit.before, day);
        LocalDate maturity = LocalDate.parse(deposit.maturityDate);
        LocalDate until = day.isBefore(maturity) ? day : maturity;
        // Once money was added, the principal earns from that day on, besides what it had earned before.
        String from = deposit.interestFrom != null ? deposit.interestFrom : deposit.openDate;
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(from), until));
        BigDecimal interest = deposit.principal.multiply(deposit.interestRate)
                .multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
        if (deposit.accrued != null) interest = interest.add(deposit.accrued);
        return deposit.principal.add(interest).setScale(2, RoundingMode.HALF_UP);
    }

    /** Money added to a deposit today: it earns interest from today, and what the deposit earned so far is kept. */
    static void add(BankData.Deposit deposit, BigDecimal amount) {
        BankData.Deposit before = new BankData.Deposit();
        before.principal = deposit.principal;
        before.interestRate = deposit.interestRate;
        before.openDate = deposit.openDate;
        before.maturityDate = deposit.maturityDate;
        before.interestFrom = deposit.interestFrom;
        before.accrued = deposit.accrued;
        before.before = deposit.before;
        deposit.accrued = worth(deposit).subtract(deposit.principal);
        deposit.interestFrom = LocalDate.now().toString();
        deposit.principal = deposit.principal.add(amount);
        deposit.before = before;
    }

    /**
     * Money taken out of a deposit today: what is left, its interest so far with it, earns from today; before today it was
     * worth what it was then.
     */
    static void withdraw(BankData.Deposit deposit, BigDecimal amount) {
        add(deposit, amount.negate());
        deposit.principal = deposit.principal.add(deposit.accrued);
        deposit.accrued = null;
    }
}
