// Stand-in for the bank's JSON proxy of the older app layer, which can't be had: the older wizards post
// form-encoded "operation"s (with the session's token and selected accountNumber) to ServerConfig's proxy URL
// (POST /Branotec/jsonproxy) and read a JsonProxyResponse whose serviceResponse names its class in "type".
// This file serves the deposit withdrawal wizard's operations (pikadon-withdrawal-movilut-select, -step1,
// -step2, -step3): the deposits of dana01's account in stubs/server/data/bank.json with the interest they have
// earned so far, the withdrawal's check against what the deposit holds, and its execution (the amount is
// credited to the account as a transaction and taken from the deposit, in memory). The route is chained:
// operations it doesn't serve are answered by a route other files register for the same path.
// It also serves the CA server's explicit change of password (POST /changepassword, the older change-password
// wizard, and the app's change-password flow, which reads the user's guid from its answer): the user's current
// password is checked and the new one kept in memory, so the next login takes it.
// And the older transfers wizard's REST calls (TransfersRestApi, with the older layer's "token" query): step 1
// (POST ServerServices/current-account/transfers) and steps 2 and 3 (PUT .../transfers/{data-header}, the header
// step 1 gave) are answered by the transfers service Endpoints.registerTransfers serves (its balance, checks and
// execution), in the older API's form: the current balance, whether the user has another account to transfer to,
// dates as dd/MM/yyyy, the data header the later steps send back, and steps 2 and 3 an empty commission disclosure.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.UUID;
import java.util.List;
import java.util.Map;

public final class OldProxyEndpoints {

    static final String PROXY = "/Branotec/jsonproxy";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** The older layer's codes: a withdrawal's kind (metegHazantSchum) and the deal type (sugIska) of each. */
    static final String PARTIAL = "0";
    static final String FULL = "1";
    static final String PARTIAL_DEAL = "61";
    static final String FULL_DEAL = "62";

    /** The bank's yearly rate of immediate credit, its least amount and its terms in months. */
    static final BigDecimal LOAN_RATE = new BigDecimal("6.5");
    static final BigDecimal LOAN_MIN = new BigDecimal("1000");
    static final int LOAN_MIN_MONTHS = 1;
    static final int LOAN_MAX_MONTHS = 36;

    /** The minute loan checked in step 3 and not yet executed, by user. */
    private static final Map<String, BankData.Loan> pendingLoans = new HashMap<>();

    /** The withdrawal checked in step 2 and not yet executed, by user. */
    private static final Map<String, Withdrawal> pending = new HashMap<>();

    private static final class Withdrawal {
        BankData.Account account;
        BankData.Deposit deposit;
        String dealNumber;
        BigDecimal amount;
        boolean full;
    }

    private OldProxyEndpoints() {
    }

    static final String TRANSFERS = "/ServerServices/current-account/transfers";
    /** The data headers step 1 gave, by the session they were given to. */
    private static final Map<String, String> dataHeaders = new HashMap<>();

    /** Registers the proxy's operations in front of any route already on the path; registering again starts anew. */
    public static void register(BankServer server) {
        pending.clear();
        pendingLoans.clear();
        server.chain("POST", PROXY, request -> {
            String operation = request.param("operation");
            if (operation == null) return null;
            switch (operation) {
                case "pikadon-withdrawal-movilut-select":
                case "pikadon-withdrawal-movilut-step1":
                case "pikadon-withdrawal-movilut-step2":
                case "pikadon-withdrawal-movilut-step3":
                    return server.json(withdrawal(server, request, operation));
                case "instant-credit-step1":
                case "instant-credit-step2":
                case "instant-credit-step3":
                case "instant-credit-step4":
                    return server.json(minuteLoan(server, request, operation));
                default:
                    return null;
            }
        });
        // The transfers' step 1 is chained once per server: chained again (OldBank.logInShared registers this file
        // anew) it would answer in front of the routes later files chain there (OldTransfersAndMyMailEndpoints' bank list).
        if (transfersStep1.putIfAbsent(server, server.routeOf("POST", TRANSFERS)) == null) registerTransfers(server);
        else dataHeaders.clear();
        server.chain("POST", "/changepassword", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || user.locked) return server.json(Endpoints.caResponse(request.param("flow"), "LOCKED", null, "1.6"));
            String password = request.param("newpassword");
            if (!user.password.equals(request.param("oldpassword"))) {
                return server.json(Endpoints.caResponse(request.param("flow"), "CHANGEPASSWORD", null, "1.6"));
            }
            // The bank's rule, as the wizard tells the user: 8 to 14 characters, not the current password.
            if (password == null || password.length() < 8 || password.length() > 14 || password.equals(user.password)) {
                return server.json(Endpoints.caResponse(request.param("flow"), "CHANGEPASSWORD", null, "1.8"));
            }
            user.password = password;
            JsonObject result = new JsonObject();
            result.addProperty("guid", user.guid);
            return server.json(Endpoints.caResponse(request.param("flow"), "FINISH", result, null));
        });
    }

    /** The older transfers wizard's steps, answered by the transfers service already on the server. */
    private static void registerTransfers(BankServer server) {
        dataHeaders.clear();
        server.chain("POST", TRANSFERS, request -> {
            if (!request.query.containsKey("token") || request.user == null) return null;
            BankServer.Reply reply = transfersStep1.get(server).handle(request);
            if (reply.status != 200) return reply;
            JsonObject opened = com.google.gson.JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject step1 = new JsonObject();
            BankData.Account paying = server.data.accountFor(request.user, request.query.get("accountId"));
            step1.addProperty("currentBalance", Endpoints.amount(server.data.balance(paying)));
            step1.addProperty("internetSubscriptionAdditionalAccountExistenceSwitch", server.data.accountsOf(request.user).size() > 1 ? 1 : 0);
            step1.addProperty("retrievalMinDate", fromYmd(opened.get("retrievalMinDate").getAsString()));
            step1.addProperty("retrievalMaxDate", fromYmd(opened.get("retrievalMaxDate").getAsString()));
            JsonObject bank = new JsonObject();
            bank.addProperty("code", opened.get("payingBankNumber").getAsString());
            step1.add("creditedBankNumber", bank);
            String dataHeader = UUID.randomUUID().toString();
            synchronized (dataHeaders) {
                String old = dataHeaders.put(request.sessionToken, dataHeader);
                if (old != null) server.route("PUT", TRANSFERS + "/" + old, gone -> BankServer.status(400, "the transfer was opened anew"));
            }
            server.route("PUT", TRANSFERS + "/" + dataHeader, step -> {
                if (step.user == null || !dataHeader.equals(dataHeaders.get(step.sessionToken))) return BankServer.status(401, "not this session's transfer");
                BankServer.Reply answer = server.routeOf("PUT", TRANSFERS).handle(step);
                if (answer.status != 200) return answer;
                JsonObject body = com.google.gson.JsonParser.parseString(answer.body).getAsJsonObject();
                String delivery = body.has("deliveryDate") ? fromYmd(body.get("deliveryDate").getAsString()) : null;
                body.addProperty("formattedDeliveryDate", delivery);
                body.add("fullDisclosureData", new JsonObject()); // the transfer's commission disclosure: the service charges none
                if ("3".equals(step.query.get("step"))) {
                    body.addProperty("formattedExecutingDate", fromYmd(body.get("executingDate").getAsString()));
                    body.addProperty("expectedCurrentBalance", body.get("currentBalance").getAsString());
                    JsonArray messages = new JsonArray();
                    JsonObject message = new JsonObject();
                    message.addProperty("messageDescription", "Transfer " + body.get("eventNumber").getAsString() + " was executed on " + delivery);
                    messages.add(message);
                    body.add("acceptanceMessage", messages);
                }
                return server.json(body);
            });
            BankServer.Reply answer = server.json(step1);
            answer.headers.put("data-header", dataHeader);
            answer.headers.put("integrity-header", Integer.toHexString((dataHeader + request.sessionToken).hashCode()));
            return answer;
        });
    }

    /** The transfers service's own step 1 on each server: the route registered before this file's first registration. */
    private static final Map<BankServer, BankServer.Route> transfersStep1 = new java.util.WeakHashMap<>();

    /** yyyyMMdd to dd/MM/yyyy. */
    static String fromYmd(String ymd) {
        return ymd.substring(6, 8) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(0, 4);
    }

    /** The session's user: by the SMSESSION cookie, else by the token the older layer posts; with neither, not logged in. */
    static BankData.User user(BankServer server, BankServer.Request request) {
        if (request.user != null) return request.user;
        BankData.User user = server.data.session(request.param("token"));
        if (user == null) throw new BankData.NoSession();
        return user;
    }

    /**
     * The account the request names (its accountNumber, e.g. "600  123456", ends the account id's digits) if the user
     * holds it, else the default one.
     */
    static BankData.Account account(BankServer server, BankServer.Request request) {
        BankData.User user = user(server, request);
        String number = request.param("accountNumber");
        if (number != null && !number.isEmpty()) {
            for (BankData.Account account : server.data.accountsOf(user)) {
                if (account.id.replaceAll("\\D", "").endsWith(number.replaceAll("\\D", ""))) return account;
            }
        }
        return server.data.accountFor(user, null);
    }

    static JsonObject answer(String type, JsonObject serviceResponse) {
        serviceResponse.addProperty("type", type);
        JsonObject reply = new JsonObject();
        reply.add("serviceResponse", serviceResponse);
        return reply;
    }

    /** A refusal of the bank: its message and no service response. */
    static JsonObject refusal(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("bankErrorMessage", message);
        return reply;
    }

    static String money(BigDecimal amount) {
        return String.format("%,.2f", amount.setScale(2, RoundingMode.HALF_UP));
    }

    static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(SHOWN);
    }

    private static String dealNumber(int index) {
        return String.format("%03d", index + 1);
    }

    /** The deposit's principal with the interest it has earned from its opening to today (simple interest, 365-day year). */
    static BigDecimal worth(BankData.Deposit deposit) {
        // Money added since the opening earns from the day it was added (HomeEndpoints.add).
        String from = deposit.interestFrom != null ? deposit.interestFrom : deposit.openDate;
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.now()));
        BigDecimal interest = deposit.principal.multiply(deposit.interestRate).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
        if (deposit.accrued != null) interest = interest.add(deposit.accrued);
        return deposit.principal.add(interest).setScale(2, RoundingMode.HALF_UP);
    }

    /** The deposit's own fields, as the select list and each step show them. */
    private static JsonObject depositFields(BankData.Deposit deposit, String dealNumber) {
        JsonObject fields = new JsonObject();
        long period = ChronoUnit.DAYS.between(LocalDate.parse(deposit.openDate), LocalDate.parse(deposit.maturityDate));
        fields.addProperty("depositName", deposit.name);
        fields.addProperty("mezahePikadon", dealNumber);
        fields.addProperty("depositAmount", money(deposit.principal));
        fields.addProperty("periodInDays", String.valueOf(period));
        fields.addProperty("sugRibit", "1");
        fields.addProperty("interestRate", deposit.interestRate.toPlainString() + "%");
        fields.addProperty("nextDepositDate", shown(deposit.maturityDate));
        fields.addProperty("estimatedSavingsWithdrawalAmount", worth(deposit).toPlainString());
        fields.addProperty("estimatedSavingsWithdrawalAmountWithCurrency", "\u20aa " + money(worth(deposit)));
        // The bank charges no fee for a withdrawal: its commission block says so, with no details to open.
        JsonObject fee = new JsonObject();
        fee.addProperty("melelHodaaKlaliMkzr", "No fee is charged for a deposit withdrawal");
        fee.addProperty("schumAmla", "0.00");
        fields.add("amlot", fee);
        return fields;
    }

    private static JsonObject withdrawal(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = user(server, request);
        BankData.Account account = account(server, request);
        List<BankData.Deposit> deposits = account.deposits;
        synchronized (server.data) {
            if (operation.endsWith("select")) {
                JsonObject summary = new JsonObject();
                JsonArray entries = new JsonArray();
                BigDecimal total = BigDecimal.ZERO;
                for (int i = 0; i < deposits.size(); i++) {
                    BankData.Deposit deposit = deposits.get(i);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", deposit.name);
                    entry.addProperty("dealNumber", dealNumber(i));
                    entry.addProperty("amount", money(deposit.principal));
                    entry.addProperty("estimatedAmount", "\u20aa " + money(worth(deposit)));
                    entry.addProperty("sugRibit", "1");
                    entry.addProperty("interestRate", deposit.interestRate.toPlainString() + "%");
                    entry.addProperty("nextDepositDate", shown(deposit.maturityDate));
                    // Open deposits can be withdrawn from ("1"); a deposit past its maturity is repaid.
                    entry.addProperty("renewalKod", deposit.maturityDate.compareTo(LocalDate.now().toString()) > 0 ? "1" : "0");
                    entries.add(entry);
                    total = total.add(worth(deposit));
                }
                summary.add("depositsEntries", entries);
                summary.addProperty("totalDepositAmount", money(total));
                summary.addProperty("dateCorrectTo", LocalDate.now().format(SHOWN));
                return answer("DepositsMovilutSummary", summary);
            }
            if (operation.endsWith("step3")) {
                Withdrawal withdrawal = pending.remove(user.identifier);
                if (withdrawal == null || !deposits.contains(withdrawal.deposit)) return refusal("No withdrawal to execute");
                if (withdrawal.full) {
                    deposits.remove(withdrawal.deposit);
                } else {
                    HomeEndpoints.withdraw(withdrawal.deposit, withdrawal.amount);
                }
                BankData.Transaction credit = new BankData.Transaction();
                credit.date = LocalDate.now().toString();
                credit.description = "Deposit withdrawal: " + withdrawal.deposit.name;
                credit.amount = withdrawal.amount;
                account.transactions.add(credit);
                JsonObject end = depositFields(withdrawal.deposit, withdrawal.dealNumber);
                end.addProperty("amount", withdrawal.amount.toPlainString());
                end.addProperty("amountWithCurrency", "\u20aa " + money(withdrawal.amount));
                end.addProperty("metegHazanatSchum", withdrawal.full ? FULL : PARTIAL);
                end.addProperty("actionCompletedDisplayDate", LocalDate.now().format(SHOWN));
                return answer("PikadonWithdrawalMovilutEnd", end);
            }
            String dealNumber = request.param("mezahePikadon");
            int index = -1;
            for (int i = 0; i < deposits.size(); i++) {
                if (dealNumber(i).equals(dealNumber)) index = i;
            }
            if (index < 0) return refusal("No such deposit: " + dealNumber);
            BankData.Deposit deposit = deposits.get(index);
            if (operation.endsWith("step1")) {
                JsonObject start = depositFields(deposit, dealNumber);
                JsonArray blocks = new JsonArray();
                blocks.add(block(PARTIAL, PARTIAL_DEAL, "Partial withdrawal"));
                blocks.add(block(FULL, FULL_DEAL, "Full withdrawal"));
                start.add("pikadonWithdrawalScreenBlocksList", blocks);
                return answer("PikadonWithdrawalMovilutStart", start);
            }
            // step2: the withdrawal's check
            boolean full = FULL_DEAL.equals(request.param("sugIska"));
            if (!full && !PARTIAL_DEAL.equals(request.param("sugIska"))) return refusal("No such withdrawal type");
            BigDecimal worth = worth(deposit);
            BigDecimal amount;
            try {
                amount = full ? worth : new BigDecimal(request.param("schumLemeshicha").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
            } catch (RuntimeException e) {
                return refusal("The amount is not a number");
            }
            if (amount.signum() <= 0) return refusal("The amount must be more than zero");
            if (!full && amount.compareTo(worth) >= 0) {
                return refusal("A partial withdrawal is less than the deposit's worth, " + money(worth));
            }
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.account = account;
            withdrawal.deposit = deposit;
            withdrawal.dealNumber = dealNumber;
            withdrawal.amount = amount;
            withdrawal.full = full;
            pending.put(user.identifier, withdrawal);
            JsonObject confirm = depositFields(deposit, dealNumber);
            confirm.addProperty("amount", amount.toPlainString());
            confirm.addProperty("amountWithCurrency", "\u20aa " + money(amount));
            confirm.addProperty("metegHazanatSchum", full ? FULL : PARTIAL);
            return answer("PikadonWithdrawalMovilutConfirm", confirm);
        }
    }

    /** What the account may still borrow at once: its immediate credit ceiling less its open loans. */
    static BigDecimal creditLeft(BankServer server, BankData.Account account) {
        return account.immediateCreditCeiling.subtract(server.data.loansBalance(account)).max(BigDecimal.ZERO);
    }

    /** The monthly repayment of an amount over months at the yearly rate (equal payments). */
    static BigDecimal monthly(BigDecimal amount, int months, BigDecimal yearlyRate) {
        double rate = yearlyRate.doubleValue() / 1200;
        double payment = rate == 0 ? amount.doubleValue() / months
                : amount.doubleValue() * rate / (1 - Math.pow(1 + rate, -months));
        return BigDecimal.valueOf(payment).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject minuteLoan(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = user(server, request);
        BankData.Account account = account(server, request);
        synchronized (server.data) {
            BigDecimal left = creditLeft(server, account);
            String balance = "\u20aa " + money(server.data.balance(account));
            if (operation.endsWith("step1")) {
                JsonObject description = new JsonObject();
                description.addProperty("creditAmountMax", money(left));
                description.addProperty("creditText", "A loan of up to " + money(left) + " at " + LOAN_RATE.toPlainString()
                        + "% a year, repaid in " + LOAN_MIN_MONTHS + " to " + LOAN_MAX_MONTHS + " monthly payments");
                description.addProperty("creditApproval", left.compareTo(LOAN_MIN) >= 0 ? "1" : "0");
                return answer("InstantCreditDescription", description);
            }
            if (operation.endsWith("step2")) {
                if (left.compareTo(LOAN_MIN) < 0) return refusal("The account has no immediate credit left");
                JsonObject start = new JsonObject();
                start.addProperty("misgeret", money(account.immediateCreditCeiling));
                start.addProperty("balance", balance);
                start.addProperty("amount", left.setScale(0, RoundingMode.DOWN).toPlainString());
                start.addProperty("creditAmountMin", LOAN_MIN.toPlainString());
                start.addProperty("creditAmountMax", left.setScale(0, RoundingMode.DOWN).toPlainString());
                start.addProperty("creditAmountMaxWithCurrency", "\u20aa " + money(left));
                start.addProperty("minimumNoMonth", String.valueOf(LOAN_MIN_MONTHS));
                start.addProperty("maximumNoMonth", String.valueOf(LOAN_MAX_MONTHS));
                start.addProperty("minimumRefundDate", LocalDate.now().plusMonths(1).format(SHOWN));
                start.addProperty("maximumRefundDate", LocalDate.now().plusMonths(2).format(SHOWN));
                start.addProperty("txtFromDate", LocalDate.now().plusMonths(1).format(SHOWN));
                start.addProperty("interestText", "A fixed rate of " + LOAN_RATE.toPlainString() + "% a year");
                start.addProperty("comments", "The loan is credited to the account at once and repaid from it in equal monthly payments");
                return answer("InstantCreditStart", start);
            }
            if (operation.endsWith("step3")) {
                BigDecimal amount;
                int months;
                LocalDate first;
                try {
                    amount = new BigDecimal(request.param("amount").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
                    months = Integer.parseInt(request.param("period").trim());
                    first = LocalDate.parse(request.param("txtFromDate"), SHOWN);
                } catch (RuntimeException e) {
                    return refusal("The loan's amount, term or first repayment date is not valid");
                }
                if (amount.compareTo(LOAN_MIN) < 0 || amount.compareTo(left) > 0) {
                    return refusal("A loan is of " + money(LOAN_MIN) + " to " + money(left));
                }
                if (months < LOAN_MIN_MONTHS || months > LOAN_MAX_MONTHS) return refusal("No such term: " + months + " months");
                if (first.isBefore(LocalDate.now().plusMonths(1)) || first.isAfter(LocalDate.now().plusMonths(2))) {
                    return refusal("The first repayment is due within a month or two from today");
                }
                BankData.Loan loan = new BankData.Loan();
                loan.name = "Minute loan";
                loan.originalAmount = amount;
                loan.balance = amount;
                loan.monthlyPayment = monthly(amount, months, LOAN_RATE);
                loan.interestRate = LOAN_RATE;
                loan.nextPaymentDate = first.toString();
                loan.endDate = first.plusMonths(months - 1).toString();
                pendingLoans.put(user.identifier, loan);
                return answer("InstantCreditConfirm", loanFields(loan, months, balance));
            }
            BankData.Loan loan = pendingLoans.remove(user.identifier);
            if (loan == null) return refusal("No loan to execute");
            if (loan.originalAmount.compareTo(creditLeft(server, account)) > 0) return refusal("The account has no immediate credit left for this loan");
            account.loans.add(loan);
            BankData.Transaction credit = new BankData.Transaction();
            credit.date = LocalDate.now().toString();
            credit.description = "Minute loan";
            credit.amount = loan.originalAmount;
            account.transactions.add(credit);
            JsonObject end = loanFields(loan, LoansEndpoints.paymentsLeft(loan), "\u20aa " + money(server.data.balance(account)));
            end.addProperty("executionDate", LocalDate.now().format(SHOWN));
            end.addProperty("actionCompletedDate", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
            return answer("InstantCreditEnding", end);
        }
    }

    private static JsonObject loanFields(BankData.Loan loan, int months, String balance) {
        JsonObject fields = new JsonObject();
        fields.addProperty("amount", "\u20aa " + money(loan.originalAmount));
        fields.addProperty("period", String.valueOf(months));
        fields.addProperty("refundAmount", "\u20aa " + money(loan.monthlyPayment));
        fields.addProperty("dateErech", LocalDate.now().format(SHOWN));
        fields.addProperty("txtFromDate", LocalDate.parse(loan.nextPaymentDate).format(SHOWN));
        fields.addProperty("endDate", LocalDate.parse(loan.endDate).format(SHOWN));
        fields.addProperty("balance", balance);
        fields.addProperty("interestText", "A fixed rate of " + loan.interestRate.toPlainString() + "% a year");
        fields.addProperty("comments", months + " monthly payments of " + money(loan.monthlyPayment) + " are charged to the account from "
                + LocalDate.parse(loan.nextPaymentDate).format(SHOWN));
        return fields;
    }

    private static JsonObject block(String kind, String deal, String text) {
        JsonObject block = new JsonObject();
        block.addProperty("metegHazantSchum", kind);
        block.addProperty("sugIska", deal);
        block.addProperty("teurIska", text);
        return block;
    }
}
