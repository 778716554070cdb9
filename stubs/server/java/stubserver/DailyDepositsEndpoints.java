// Stand-in for the bank's daily-deposit services (PeriApi) after the withdrawal's first step (DailyDepositWithdrawalEndpoints),
// which can't be had, computed from the logged-in user's account in bank.json (its balance and its deposits, a
// deposit's serial id being its place in the list, from 1, each worth what the deposits world says it is worth):
// - GET deposits-and-savings/deposits/dailyDeposit: the account's deposits (each paid on its maturity, with its
//   savings goal, 0 for none) and their total;
// - PUT deposits/daily/withdrawal/approval?depositSerialId=: the withdrawal asked for (a full one, "2", takes the
//   deposit's whole worth; a partial one, "1", less than it), kept for the session; PUT .../withdrawal/execute makes
//   it: the deposit goes, or keeps what is left from today, and the account is credited;
// - POST deposits/daily/new/init (GET .../new on the way back): a new daily deposit's terms (its minimum, from
//   today); PUT .../new/approval the deposit asked for (at least the minimum, at most the account's balance, from
//   today on), kept for the session; PUT .../new/execute opens it: the account is debited and the deposit joins the
//   account's deposits;
// - POST deposits/daily/existing/init?depositSerialId= (GET .../existing on the way back): the same terms for an
//   addition to that deposit; PUT .../existing/approval and .../existing/execute check and make it as for a new one,
//   the deposit taking the amount.
// Also the fingerprint registration (FingerPrintFinalStepVM): GET general/parties/phones/includeforeign, the
// user's mobile phone on file; POST general/parties/touchid/subscribe, the device subscribed for the user with
// that phone (another phone or no device is refused), kept where a test reads it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DailyDepositsEndpoints {

    private static final String DAILY = "/ServerServices/deposits-and-savings/deposits/daily";
    /** The bank's yearly rate on daily deposits, and the least it takes into one. */
    private static final BigDecimal DAILY_RATE = new BigDecimal("0.85");
    private static final int MIN_DEPOSIT = 500;

    /** A withdrawal or deposit checked at its approval and not yet executed, by session. */
    private static final class Pending {
        BankData.Account account;
        BankData.Deposit deposit;
        BigDecimal amount;
        boolean full;
        String date;
        String name;
    }

    private static final Map<String, Pending> withdrawals = new ConcurrentHashMap<>();
    private static final Map<String, Pending> deposits = new ConcurrentHashMap<>();
    /** The device subscribed to fingerprint login, by user identifier. */
    private static final Map<String, String> touchIdDevices = new ConcurrentHashMap<>();

    private DailyDepositsEndpoints() {
    }

    /** The device the user subscribed to fingerprint login, or null. */
    public static String touchIdDeviceOf(String identifier) {
        return touchIdDevices.get(identifier);
    }

    public static void register(BankServer server) {
        withdrawals.clear();
        deposits.clear();
        touchIdDevices.clear();

        server.route("GET", "/ServerServices/general/parties/phones/includeforeign", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumberPrefix", request.user.phoneNumberPrefix);
            phone.addProperty("phoneNumber", request.user.phoneNumber);
            phone.addProperty("fullPhoneNumber", request.user.phoneNumberPrefix + request.user.phoneNumber);
            JsonArray phones = new JsonArray();
            phones.add(phone);
            JsonObject body = new JsonObject();
            body.add("phoneList", phones);
            return server.json(body);
        });
        server.route("POST", "/ServerServices/general/parties/touchid/subscribe", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            String device = Endpoints.text(asked, "deviceId");
            if (!request.user.phoneNumberPrefix.equals(Endpoints.text(asked, "phoneNumberPrefix"))
                    || !request.user.phoneNumber.equals(Endpoints.text(asked, "phoneNumber"))) {
                return BankServer.status(400, "not the user's phone on file");
            }
            if (device == null || device.isEmpty()) return BankServer.status(400, "no device");
            touchIdDevices.put(request.user.identifier, device);
            return server.json(new JsonObject());
        });

        server.route("GET", "/ServerServices/deposits-and-savings/deposits/dailyDeposit", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray items = new JsonArray();
            BigDecimal principal = BigDecimal.ZERO;
            BigDecimal worth = BigDecimal.ZERO;
            for (int i = 0; i < account.deposits.size(); i++) {
                BankData.Deposit deposit = account.deposits.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("depositSerialId", String.valueOf(i + 1));
                item.addProperty("shortProductName", deposit.name);
                item.addProperty("productFreeText", deposit.name);
                item.addProperty("principalAmount", Endpoints.amount(deposit.principal));
                item.addProperty("revaluedTotalAmount", Endpoints.amount(HomeEndpoints.worth(deposit)));
                item.addProperty("nominalInterest", deposit.interestRate.toPlainString());
                item.addProperty("paymentDate", Endpoints.ymd(deposit.maturityDate));
                item.addProperty("objectiveAmount", Endpoints.amount(deposit.objectiveAmount == null ? BigDecimal.ZERO : deposit.objectiveAmount));
                item.addProperty("withdrawalEnablingIndication", deposit.withdrawable ? 1 : 0);
                item.addProperty("additionEnablingIndication", deposit.additions ? 1 : 0);
                items.add(item);
                principal = principal.add(deposit.principal);
                worth = worth.add(HomeEndpoints.worth(deposit));
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add("data", items);
            wrapper.addProperty("dailyInterestDepositPrincipalAmount", Endpoints.amount(principal));
            wrapper.addProperty("dailyInterestDepositRevaluedAmount", Endpoints.amount(worth));
            wrapper.addProperty("revaluatedAmount", Endpoints.amount(worth));
            wrapper.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
            JsonArray list = new JsonArray();
            list.add(wrapper);
            JsonObject body = new JsonObject();
            body.add("depositsWrapperData", list);
            return server.json(body);
        });

        server.route("PUT", DAILY + "/withdrawal/approval", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            int serial = serial(request.param("depositSerialId"));
            if (serial < 1 || serial > account.deposits.size()) return BankServer.status(400, "no such deposit");
            BankData.Deposit deposit = account.deposits.get(serial - 1);
            JsonObject asked = request.json();
            BigDecimal worth = HomeEndpoints.worth(deposit);
            BigDecimal amount = money(Endpoints.text(asked, "eventWithdrawalAmount"));
            boolean full = "2".equals(Endpoints.text(asked, "amountEntrySwitch"));
            if (amount == null || amount.signum() <= 0) return BankServer.status(400, "no amount");
            if (full ? amount.compareTo(worth) != 0 : amount.compareTo(worth) >= 0) {
                return BankServer.status(400, "A partial withdrawal is less than the deposit's worth, a full one all of it");
            }
            Pending pending = new Pending();
            pending.account = account;
            pending.deposit = deposit;
            pending.amount = amount;
            pending.full = full;
            withdrawals.put(request.sessionToken, pending);
            JsonObject body = new JsonObject();
            body.addProperty("depositSerialId", String.valueOf(serial));
            body.addProperty("productFreeText", deposit.name);
            body.addProperty("eventWithdrawalAmount", Endpoints.amount(amount));
            body.addProperty("amountEntrySwitch", full ? "2" : "1");
            body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
            body.add("messages", withdrawalNotices(deposit, amount, full ? BigDecimal.ZERO : worth.subtract(amount), false));
            return server.json(body);
        });
        server.route("PUT", DAILY + "/withdrawal/execute", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Pending pending = withdrawals.remove(request.sessionToken);
            if (pending == null || !pending.account.deposits.contains(pending.deposit)) {
                return BankServer.status(400, "no withdrawal to execute");
            }
            synchronized (server.data) {
                if (pending.full) {
                    pending.account.deposits.remove(pending.deposit);
                } else {
                    HomeEndpoints.withdraw(pending.deposit, pending.amount);
                }
                pending.account.transactions.add(Endpoints.transaction(LocalDate.now().toString(),
                        "Daily deposit withdrawal: " + pending.deposit.name, pending.amount));
                DepositOrdersAndCardsEndpoints.executed(pending.account, pending.deposit.name, 2, pending.amount, LocalDate.now().toString());
            }
            JsonObject body = new JsonObject();
            body.addProperty("eventWithdrawalAmount", Endpoints.amount(pending.amount));
            body.addProperty("amountEntrySwitch", pending.full ? "2" : "1");
            body.addProperty("productFreeText", pending.deposit.name);
            body.addProperty("shortProductName", pending.deposit.name);
            body.add("messages", withdrawalNotices(pending.deposit, pending.amount,
                    pending.full ? BigDecimal.ZERO : HomeEndpoints.worth(pending.deposit), true));
            return server.json(body);
        });

        BankServer.Route newInit = request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("minDepositAmount", MIN_DEPOSIT);
            body.addProperty("validityDate", Integer.parseInt(Endpoints.ymd(LocalDate.now().toString())));
            body.addProperty("formattedValidityDateForMobile", LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            body.addProperty("productFreeText", "");
            // What the bank tells before a new daily deposit: its rate and how money goes in and out.
            body.add("messages", Notices.of(
                    "A daily deposit earns " + DAILY_RATE.toPlainString() + "% a year, counted for each day the money is in it.",
                    "You can add money or take it out on any business day; the least you can put in at once is "
                            + Notices.shekels(BigDecimal.valueOf(MIN_DEPOSIT)) + "."));
            return server.json(body);
        };
        server.route("POST", DAILY + "/new/init", newInit);
        server.route("GET", DAILY + "/new", newInit);
        server.route("PUT", DAILY + "/new/approval", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject asked = request.json();
            BigDecimal amount = money(Endpoints.text(asked, "depositingAmount"));
            String date = Endpoints.iso(Endpoints.text(asked, "validityDate"), null);
            if (amount == null || amount.compareTo(BigDecimal.valueOf(MIN_DEPOSIT)) < 0) {
                return BankServer.status(400, "The smallest daily deposit is " + MIN_DEPOSIT);
            }
            if (amount.compareTo(server.data.balance(account)) > 0) {
                // Refused as the bank refuses a step's details: an answer with the bank's message, which the step shows.
                JsonObject refused = new JsonObject();
                refused.addProperty("messageCode", "1");
                refused.addProperty("messageException", "The account's balance is too small");
                refused.addProperty("severity", "E");
                return server.json(refused);
            }
            if (date == null || date.compareTo(LocalDate.now().toString()) < 0) return BankServer.status(400, "no such date");
            Pending pending = new Pending();
            pending.account = account;
            pending.amount = amount;
            pending.date = date;
            String name = Endpoints.text(asked, "productFreeText");
            pending.name = name == null || name.isEmpty() ? "Daily deposit" : name;
            deposits.put(request.sessionToken, pending);
            JsonObject body = terms(pending);
            body.addProperty("dailyInterestDepositRevaluedAmount", Endpoints.amount(amount));
            body.addProperty("interestRateGapSwitch", 0);
            return server.json(body);
        });
        server.route("PUT", DAILY + "/new/execute", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Pending pending = deposits.remove(request.sessionToken);
            if (pending == null) return BankServer.status(400, "no deposit asked for");
            synchronized (server.data) {
                if (pending.amount.compareTo(server.data.balance(pending.account)) > 0) {
                    return BankServer.status(400, "The account's balance is too small");
                }
                BankData.Deposit deposit = new BankData.Deposit();
                deposit.name = pending.name;
                deposit.principal = pending.amount;
                deposit.interestRate = DAILY_RATE;
                deposit.openDate = pending.date;
                deposit.maturityDate = LocalDate.parse(pending.date).plusYears(1).toString();
                // A daily deposit may be withdrawn from and added to on any day.
                deposit.withdrawable = true;
                deposit.additions = true;
                pending.account.deposits.add(deposit);
                pending.account.transactions.add(Endpoints.transaction(pending.date,
                        "Daily deposit: " + deposit.name, pending.amount.negate()));
                DepositOrdersAndCardsEndpoints.executed(pending.account, deposit.name, 1, pending.amount, pending.date);
            }
            JsonObject body = terms(pending);
            body.addProperty("validityTime", LocalTime.now().withNano(0).toString());
            body.addProperty("fixedInterestRate", DAILY_RATE.toPlainString());
            body.addProperty("productFreeText", pending.name);
            return server.json(body);
        });

        BankServer.Route existingInit = request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Deposit deposit = depositOf(server, request);
            if (deposit == null || !deposit.additions) return BankServer.status(400, "no such deposit to add to");
            JsonObject body = new JsonObject();
            body.addProperty("minDepositAmount", MIN_DEPOSIT);
            body.addProperty("validityDate", Integer.parseInt(Endpoints.ymd(LocalDate.now().toString())));
            body.addProperty("formattedValidityDateForMobile", LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            body.addProperty("productFreeText", deposit.name);
            // What the bank tells before an addition: the rate the new money earns, from when, and the least that may be added.
            body.add("messages", Notices.of(
                    "Money you add to " + deposit.name + " earns " + deposit.interestRate.toPlainString() + "% a year from the day it is added.",
                    "The least you can add at once is " + Notices.shekels(BigDecimal.valueOf(MIN_DEPOSIT)) + "."));
            return server.json(body);
        };
        server.route("POST", DAILY + "/existing/init", existingInit);
        server.route("GET", DAILY + "/existing", existingInit);
        server.route("PUT", DAILY + "/existing/approval", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Deposit deposit = depositOf(server, request);
            if (deposit == null || !deposit.additions) return BankServer.status(400, "no such deposit to add to");
            deposits.remove(request.sessionToken);
            BankServer.Reply checked = server.routeOf("PUT", DAILY + "/new/approval").handle(request);
            Pending pending = deposits.get(request.sessionToken);
            if (pending == null) return checked;
            pending.deposit = deposit;
            pending.name = deposit.name;
            JsonObject body = terms(pending);
            body.addProperty("dailyInterestDepositRevaluedAmount", Endpoints.amount(HomeEndpoints.worth(deposit).add(pending.amount)));
            body.addProperty("interestRateGapSwitch", 0);
            return server.json(body);
        });
        server.route("PUT", DAILY + "/existing/execute", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Pending pending = deposits.remove(request.sessionToken);
            if (pending == null || pending.deposit == null) return BankServer.status(400, "no addition asked for");
            synchronized (server.data) {
                if (pending.amount.compareTo(server.data.balance(pending.account)) > 0) {
                    return BankServer.status(400, "The account's balance is too small");
                }
                HomeEndpoints.add(pending.deposit, pending.amount);
                pending.account.transactions.add(Endpoints.transaction(pending.date,
                        "Daily deposit: " + pending.deposit.name, pending.amount.negate()));
                DepositOrdersAndCardsEndpoints.executed(pending.account, pending.deposit.name, 1, pending.amount, pending.date);
            }
            JsonObject body = terms(pending);
            body.addProperty("validityTime", LocalTime.now().withNano(0).toString());
            body.addProperty("fixedInterestRate", pending.deposit.interestRate.toPlainString());
            body.addProperty("productFreeText", pending.name);
            return server.json(body);
        });
    }

    /** What the bank tells of a daily deposit's withdrawal, at its approval (to come) or once made: where the money goes, what stays. */
    private static JsonArray withdrawalNotices(BankData.Deposit deposit, BigDecimal amount, BigDecimal left, boolean made) {
        String credited = Notices.credited(amount, made);
        String rest = left.signum() == 0
                ? deposit.name + (made ? " is closed." : " will be closed.")
                : Notices.shekels(left) + (made ? " stays in " : " will stay in ") + deposit.name + (made ? " and keeps earning " : " and keep earning ")
                        + deposit.interestRate.toPlainString() + "% a year.";
        return Notices.of(credited, rest);
    }

    /** The account's deposit that the request names by its serial id (its place in the list, from 1), or null. */
    private static BankData.Deposit depositOf(BankServer server, BankServer.Request request) {
        BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
        int serial = serial(request.param("depositSerialId"));
        return serial < 1 || serial > account.deposits.size() ? null : account.deposits.get(serial - 1);
    }

    /** What a daily deposit's approval and execution name: its amount, date, payment date and rate (a new one's, or the deposit's added to). */
    private static JsonObject terms(Pending pending) {
        JsonObject body = new JsonObject();
        body.addProperty("depositingAmount", Endpoints.amount(pending.amount));
        body.addProperty("validityDate", Endpoints.ymd(pending.date));
        body.addProperty("paymentDate", Endpoints.ymd(pending.deposit == null ? LocalDate.parse(pending.date).plusYears(1).toString() : pending.deposit.maturityDate));
        JsonObject interest = new JsonObject();
        interest.addProperty("statedAnnualInterestRate", (pending.deposit == null ? DAILY_RATE : pending.deposit.interestRate).toPlainString());
        JsonArray interests = new JsonArray();
        interests.add(interest);
        body.add("depositInterestDataList", interests);
        return body;
    }

    private static int serial(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount the app sends ("1,500.00" or "1500"), or null when it is none. */
    private static BigDecimal money(String value) {
        try {
            return value == null ? null : new BigDecimal(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
