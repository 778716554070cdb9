// Stand-in for the money that the bank's foreign-currency and deposit services move, which can't be had, kept in
// memory by the bank server stand-in from register() on (BankServer.reset() drops it with the data's state):
// - the currency exchange and the foreign-currency transfer that FxEndpoints quotes and executes: its lists of
//   foreign-currency accounts (GET foreign-currency/exchange, GET foreign-currency/transfer) and the transfer's
//   opening (POST foreign-currency/transfer) give the balances with what was moved here; a quote or summary
//   (PUT ... step=2) that needs more than the paying account holds is refused, and its execution (PUT ... step=3)
//   moves the amounts: the shekel side as a transaction of the account, a foreign side in its foreign-currency
//   account, and a transfer's credit to the bank's account (in shekels at the currency's rate where that account
//   has no account in the currency);
// - withdrawing from a shekel deposit and adding to one (DepositWithdrawalApi, deposits-and-savings/deposits): the
//   withdrawal's first step (POST ?view=withdrawal, answered by PasswordResetEndpoints) and the addition's (POST or, back,
//   GET ?type=existing: the deposit's terms, the account's balance as the most that may be added) choose the deposit by
//   its serial id (its place in the account's list, from 1); step 2 (PUT ?view=withdrawal or ?type=existing, step=2)
//   checks the amount (a withdrawal at most the principal, the whole of it when so asked; an addition at most the
//   account's balance), step 3 moves it between the deposit's principal and the account.
// Registering again puts the routes in front of the same ones as before.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

public final class MoneyMovesEndpoints {

    private static final String EXCHANGE = "/ServerServices/foreign-currency/exchange";
    private static final String TRANSFER = "/ServerServices/foreign-currency/transfer";
    private static final String DEPOSITS = "/ServerServices/deposits-and-savings/deposits";

    /** What was moved here in the foreign-currency accounts, by account (of the data's state: reset() drops it) and currency. */
    private static final Map<BankData.Account, Map<Integer, BigDecimal>> foreignMoves = Collections.synchronizedMap(new WeakHashMap<>());
    /** The routes put in front here, and the ones they stand in front of, by "method path". */
    private static final Map<String, BankServer.Route> installed = new HashMap<>();
    private static final Map<String, BankServer.Route> behind = new HashMap<>();

    /** A withdrawal or addition under way: the deposit (its serial id) and, from step 2, the amount. */
    private static final class Asked {
        int serial;
        BigDecimal amount;
    }

    private static final Map<String, Asked> asked = new ConcurrentHashMap<>();

    /** Works on a 200 answer of the route before: changes its body, or answers a refusal instead (non-null). */
    private interface After {
        BankServer.Reply handle(BankServer.Request request, BankData.Account account, JsonObject body);
    }

    private MoneyMovesEndpoints() {
    }

    /** Puts the routes in front of those registered before on the same paths; registering again starts anew. */
    public static void register(BankServer server) {
        foreignMoves.clear();
        asked.clear();
        After lists = (request, account, body) -> {
            if (request.query.containsKey("step") || !body.has("foreignAccountTypeDataList")) return null;
            for (JsonElement element : body.getAsJsonArray("foreignAccountTypeDataList")) {
                JsonObject item = element.getAsJsonObject();
                BigDecimal moved = moved(account, item.get("currencyCode").getAsInt());
                item.addProperty("currentBalance", Endpoints.amount(item.get("currentBalance").getAsBigDecimal().add(moved)));
                item.addProperty("withdrawalBalance", Endpoints.amount(item.get("withdrawalBalance").getAsBigDecimal().add(moved).max(BigDecimal.ZERO)));
            }
            return null;
        };
        after(server, "GET", EXCHANGE, lists);
        after(server, "GET", TRANSFER, lists);
        after(server, "POST", TRANSFER, (request, account, body) -> {
            BigDecimal available = available(account, body.get("debitCurrencyCode").getAsInt());
            body.addProperty("withdrawalBalance", Endpoints.amount(available));
            body.addProperty("occasionalPartyMaxAmount", Endpoints.amount(available));
            return null;
        });

        after(server, "PUT", EXCHANGE, (request, account, body) -> {
            JsonArray sides = body.getAsJsonArray("accounts");
            int origin = sides.get(0).getAsJsonObject().get("currencyCode").getAsInt();
            int target = sides.get(1).getAsJsonObject().get("currencyCode").getAsInt();
            JsonObject exchange = body.getAsJsonObject("exchangeData");
            BigDecimal debit = exchange.get("calculatedDebitEventAmount").getAsBigDecimal();
            if (origin != FxEndpoints.SHEKEL && debit.compareTo(available(account, origin)) > 0) {
                return BankServer.status(400, "the exchange needs " + Endpoints.amount(debit) + ", more than the account holds");
            }
            if ("3".equals(request.query.get("step"))) {
                move(server, account, origin, debit.negate(), "Currency exchange");
                move(server, account, target, exchange.get("calculatedCreditEventAmount").getAsBigDecimal(), "Currency exchange");
            }
            return null;
        });

        after(server, "PUT", TRANSFER, (request, account, body) -> {
            int code = body.get("debitCurrencyCode").getAsInt();
            BigDecimal debit = body.get("calculatedDebitEventAmount").getAsBigDecimal();
            if (debit.compareTo(available(account, code)) > 0) {
                return BankServer.status(400, "the amount is more than the account's withdrawal balance " + Endpoints.amount(available(account, code)));
            }
            if ("3".equals(request.query.get("step"))) {
                String credited = body.get("creditedBankNumber").getAsString() + "-" + body.get("creditedBranchNumber").getAsString()
                        + "-" + body.get("creditedAccountNumber").getAsString();
                move(server, account, code, debit.negate(), "Foreign transfer to " + credited);
                move(server, server.data.account(credited), body.get("creditCurrencyCode").getAsInt(),
                        body.get("deliveryAmount").getAsBigDecimal(), "Foreign transfer from " + account.id);
            }
            return null;
        });

        front(server, "POST", DEPOSITS, before -> request -> {
            if ("withdrawal".equals(request.query.get("view")) && request.user != null) {
                Asked withdrawal = new Asked();
                withdrawal.serial = serial(request);
                asked.put(request.sessionToken, withdrawal);
            }
            return "existing".equals(request.query.get("type")) ? addition(server, request) : before.handle(request);
        });
        front(server, "GET", DEPOSITS, before -> request ->
                "existing".equals(request.query.get("type")) ? addition(server, request) : before.handle(request));
        front(server, "PUT", DEPOSITS, before -> request -> {
            boolean withdrawal = "withdrawal".equals(request.query.get("view"));
            if (!withdrawal && !"existing".equals(request.query.get("type"))) return before.handle(request);
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            Asked chosen = asked.get(request.sessionToken);
            if (chosen == null || chosen.serial < 1 || chosen.serial > account.deposits.size()) return BankServer.status(400, "no deposit was chosen");
            BankData.Deposit deposit = account.deposits.get(chosen.serial - 1);
            boolean executed = "3".equals(request.query.get("step"));
            if ("2".equals(request.query.get("step"))) {
                JsonObject sent = request.json();
                BigDecimal amount;
                try {
                    amount = new BigDecimal(Endpoints.text(sent, withdrawal ? "eventWithdrawalAmount" : "depositingAmount"));
                } catch (RuntimeException e) {
                    return BankServer.status(400, "no amount");
                }
                boolean whole = amount.compareTo(deposit.principal) == 0;
                if (withdrawal ? amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(deposit.principal) > 0
                        || "2".equals(Endpoints.text(sent, "amountEntrySwitch")) != whole
                        : amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(server.data.balance(account)) > 0) {
                    return BankServer.status(400, withdrawal ? "the deposit holds " + Endpoints.amount(deposit.principal)
                            : "the account's balance is " + Endpoints.amount(server.data.balance(account)));
                }
                chosen.amount = amount;
            } else if (!executed || chosen.amount == null) {
                return BankServer.status(400, "no amount was asked for");
            } else {
                asked.remove(request.sessionToken);
                // Into the account: a withdrawal's amount; an addition's goes out of it.
                BigDecimal amount = withdrawal ? chosen.amount : chosen.amount.negate();
                synchronized (server.data) {
                    // An addition earns interest from today (HomeEndpoints.add).
                    if (withdrawal) deposit.principal = deposit.principal.subtract(amount);
                    else HomeEndpoints.add(deposit, chosen.amount);
                    if (deposit.principal.signum() == 0) account.deposits.remove(deposit);
                    account.transactions.add(Endpoints.transaction(LocalDate.now().toString(),
                            (withdrawal ? "Withdrawal from " : "Addition to ") + deposit.name, amount));
                    DepositOrdersAndCardsEndpoints.executed(account, deposit.name, withdrawal ? 2 : 1, chosen.amount, LocalDate.now().toString());
                }
            }
            JsonObject body = terms(deposit, chosen.serial);
            if (executed) {
                body.addProperty("executingDate", Endpoints.ymd(LocalDate.now().toString()));
                body.addProperty("formattedExecutingTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
                body.addProperty("validityTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
            }
            if (withdrawal) body.add("messages", withdrawalNotices(deposit, chosen.amount, executed));
            if (withdrawal) body.addProperty("eventWithdrawalAmount", chosen.amount);
            else body.addProperty("depositingAmount", Endpoints.amount(chosen.amount));
            return server.json(body);
        });
    }

    /** What the bank tells of a withdrawal, at its confirmation (to come) or once made: where the money goes and what stays in the deposit. */
    private static JsonArray withdrawalNotices(BankData.Deposit deposit, BigDecimal amount, boolean executed) {
        // Once made, the deposit's principal is what stayed in it.
        BigDecimal left = executed ? deposit.principal : deposit.principal.subtract(amount);
        String credited = Notices.credited(amount, executed);
        String rest = left.signum() == 0
                ? deposit.name + (executed ? " is closed." : " will be closed.")
                : Notices.shekels(left) + (executed ? " stays" : " will stay") + " in " + deposit.name + " at "
                        + deposit.interestRate.toPlainString() + "% a year until " + Notices.date(deposit.maturityDate) + ".";
        return Notices.of(credited, rest, "Money taken out before the exit date earns no interest.");
    }

    /** The addition's first step: the deposit chosen, its terms and the most that may be added. */
    private static BankServer.Reply addition(BankServer server, BankServer.Request request) {
        if (request.user == null) return Endpoints.unauthorized();
        BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
        Asked addition = new Asked();
        addition.serial = serial(request);
        if (addition.serial < 1 || addition.serial > account.deposits.size()) return new BankServer.Reply(204, "");
        asked.put(request.sessionToken, addition);
        JsonObject body = terms(account.deposits.get(addition.serial - 1), addition.serial);
        body.addProperty("maxAmount", Endpoints.amount(server.data.balance(account).max(BigDecimal.ZERO)));
        body.add("withdrawalDepositTypes", new JsonArray());
        return server.json(body);
    }

    /** A deposit's terms as the steps' answers give them. */
    private static JsonObject terms(BankData.Deposit deposit, int serial) {
        String maturity = Endpoints.ymd(deposit.maturityDate);
        JsonObject body = new JsonObject();
        body.addProperty("depositSerialId", String.valueOf(serial));
        body.addProperty("shortProductName", deposit.name);
        body.addProperty("principalAmount", Endpoints.amount(deposit.principal));
        body.addProperty("revaluedTotalAmount", Endpoints.amount(HomeEndpoints.worth(deposit)));
        body.addProperty("fixedInterestRate", deposit.interestRate.toPlainString());
        body.addProperty("statedAnnualInterestRate", deposit.interestRate.toPlainString());
        body.addProperty("interestTypeCode", "1");
        body.addProperty("interestTypeDescription", "Fixed");
        body.addProperty("variableInterestPercent", "0");
        body.addProperty("minDepositAmount", 1);
        body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
        body.addProperty("endExitDate", maturity);
        body.addProperty("paymentDate", maturity);
        return body;
    }

    private static int serial(BankServer.Request request) {
        try {
            return Integer.parseInt(request.param("depositSerialId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Puts a route in front of the one before it on the path; registering again, in front of that same one. */
    private static void front(BankServer server, String method, String path, UnaryOperator<BankServer.Route> own) {
        String key = method + " " + path;
        BankServer.Route before = server.routeOf(method, path);
        if (before != null && before == installed.get(key)) before = behind.get(key);
        BankServer.Route route = own.apply(before);
        behind.put(key, before);
        installed.put(key, route);
        server.route(method, path, route);
    }

    private static void after(BankServer server, String method, String path, After hook) {
        front(server, method, path, before -> request -> {
            BankServer.Reply reply = before.handle(request);
            if (reply.status != 200 || request.user == null) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            BankServer.Reply refused = hook.handle(request, server.data.accountFor(request.user, request.query.get("accountId")), body);
            if (refused != null) return refused;
            BankServer.Reply answer = server.json(body);
            answer.headers.putAll(reply.headers);
            return answer;
        });
    }

    /** What was moved here in the account's foreign-currency account of the currency. */
    private static BigDecimal moved(BankData.Account account, int code) {
        return foreignMoves.getOrDefault(account, Map.of()).getOrDefault(code, BigDecimal.ZERO);
    }

    /** What the account's foreign-currency account of the currency may pay: its balance with the moves, and its limit. */
    private static BigDecimal available(BankData.Account account, int code) {
        for (JsonElement element : FxEndpoints.foreignAccounts(account)) {
            JsonObject raw = element.getAsJsonObject();
            if (raw.get("currencyCode").getAsInt() == code) return FxEndpoints.available(raw).add(moved(account, code)).max(BigDecimal.ZERO);
        }
        return BigDecimal.ZERO;
    }

    /** An amount in (positive) or out of the account in the currency; in shekels at its rate where the account has no account in it. */
    private static void move(BankServer server, BankData.Account account, int code, BigDecimal amount, String description) {
        for (JsonElement element : FxEndpoints.foreignAccounts(account)) {
            if (code != FxEndpoints.SHEKEL && element.getAsJsonObject().get("currencyCode").getAsInt() == code) {
                foreignMoves.computeIfAbsent(account, moves -> new ConcurrentHashMap<>()).merge(code, amount, BigDecimal::add);
                return;
            }
        }
        BigDecimal shekels = amount.multiply(FxEndpoints.rate(code)).setScale(2, RoundingMode.HALF_UP);
        synchronized (server.data) {
            account.transactions.add(Endpoints.transaction(LocalDate.now().toString(), description, shekels));
        }
    }
}
