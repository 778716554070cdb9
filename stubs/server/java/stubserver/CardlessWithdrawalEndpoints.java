// Stand-in for the bank's cardless cash withdrawal service, which can't be had (the withdrawMoneyNoCard
// flow): a request is confirmed against the account's balance and credit limit, executed (the amount leaves
// the account and the request gets a one-time code for the ATM), and listed in the account's open requests;
// the account's balance and credit limit too. The flow's first step asks for its limits (init-data): amounts in
// multiples of 50 from 50 up to 2,000, no more than the balance and credit limit hold, and the user's mobile phone
// and birth date that the code is bound to, and for someone else (1402) bank.json's "countries" that an ID can be
// of; its questions and answers ask for the same limits (info). A request for someone else is listed with whom it
// was made for: name, ID number and its country (an ID of ISSUE_COUNTRY is an identity card, 1; another a
// passport, 2) and phone. Paths and
// bodies are those of WithdrawMoneyNoCardApi and GeneralAccountsApi; the answers are computed from bank.json's
// accounts and the requests made, kept in memory by the bank server stand-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CardlessWithdrawalEndpoints {

    private static final String WITHDRAWAL = "/ServerServices/payments/transfers/cardless-cash-withdrawal";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** A withdrawal is of a multiple of MULTIPLE, from MIN_AMOUNT up to MAX_AMOUNT. */
    static final int MULTIPLE = 50, MIN_AMOUNT = 50, MAX_AMOUNT = 2000;

    private CardlessWithdrawalEndpoints() {
    }

    /** One withdrawal request: a draft until it is executed. */
    static final class Withdrawal {
        final String processId;
        final String accountId;
        final int activityTypeCode;
        final BigDecimal amount;
        final JsonObject details;
        LocalDateTime executed;
        String verificationPassword;
        long eventNumber;

        Withdrawal(String processId, String accountId, int activityTypeCode, BigDecimal amount, JsonObject details) {
            this.processId = processId;
            this.accountId = accountId;
            this.activityTypeCode = activityTypeCode;
            this.amount = amount;
            this.details = details;
        }

        JsonObject listItem() {
            JsonObject o = new JsonObject();
            o.addProperty("activityTypeCode", activityTypeCode);
            o.addProperty("eventAmount", amount.doubleValue());
            o.addProperty("eventNumber", eventNumber);
            o.addProperty("standingOrderNumber", String.valueOf(eventNumber));
            o.addProperty("executionDate", Integer.parseInt(executed.format(DateTimeFormatter.BASIC_ISO_DATE)));
            o.addProperty("executionTime", executed.format(DateTimeFormatter.ofPattern("HHmmss")));
            o.addProperty("verificationPassword", verificationPassword);
            o.addProperty("beneficiaryFullName", Endpoints.text(details, "beneficiaryFullName"));
            o.addProperty("phoneNumberPrefix", Endpoints.text(details, "phoneNumberPrefix"));
            o.addProperty("phoneNumber", Endpoints.text(details, "phoneNumber"));
            // Someone else's phone as given; the bank keeps its prefix without the leading 0, which the app puts back.
            String prefix = Endpoints.text(details, "beneficiaryPhoneNumberPrefix");
            o.addProperty("beneficiaryPhoneNumberPrefix", prefix == null ? null : prefix.replaceFirst("^0", ""));
            o.addProperty("beneficiaryPhoneNumber", Endpoints.text(details, "beneficiaryPhoneNumber"));
            String id = Endpoints.text(details, "beneficiaryPartyId");
            if (id != null) {
                String country = Endpoints.text(details, "countryId");
                int countryId = country == null ? BillingDateEndpoints.ISSUE_COUNTRY : Integer.parseInt(country);
                o.addProperty("beneficiaryPartyId", id);
                o.addProperty("countryId", countryId);
                o.addProperty("beneficiaryCertificateTypeCode", countryId == BillingDateEndpoints.ISSUE_COUNTRY ? 1 : 2);
            }
            o.addProperty("cancellationIndication", 0);
            return o;
        }
    }

    /**
     * Registers the withdrawal service and the balance and credit limit on the server; registering again
     * starts with no requests.
     */
    public static void register(BankServer server) {
        AtomicInteger processes = new AtomicInteger(7000);
        Map<String, Withdrawal> drafts = new ConcurrentHashMap<>();
        List<Withdrawal> executed = new CopyOnWriteArrayList<>();

        server.route("GET", "/ServerServices/current-account/composite/balanceAndCreditLimit", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            BigDecimal balance = server.data.balance(account);
            BigDecimal limit = account.creditLimit;
            BigDecimal used = balance.signum() < 0 ? balance.negate() : BigDecimal.ZERO;
            JsonObject body = new JsonObject();
            body.addProperty("currentBalance", Endpoints.amount(balance));
            body.addProperty("withdrawalBalance", Endpoints.amount(server.data.withdrawable(account)));
            body.addProperty("currentAccountLimitsAmount", Endpoints.amount(limit));
            body.addProperty("creditLimitAmount", Endpoints.amount(limit));
            body.addProperty("creditLimitUtilizationAmount", Endpoints.amount(used));
            body.addProperty("creditLimitUtilizationPercent", limit.signum() == 0 ? "0"
                    : used.multiply(BigDecimal.valueOf(100)).divide(limit, 0, java.math.RoundingMode.HALF_UP).toString());
            return server.json(body);
        });

        // Step 1: the limits of a withdrawal from the account, and the phone and birth date its code is bound to.
        server.route("GET", WITHDRAWAL + "/requests/init-data", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            BigDecimal balance = server.data.balance(account);
            JsonObject limits = limits(server, account);
            BankData.User user = request.user;
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
            phone.addProperty("phoneNumber", user.phoneNumber);
            phone.addProperty("phoneNumberIncludePrefix", user.phoneNumberPrefix + "-" + user.phoneNumber);
            JsonArray mobilePhones = new JsonArray();
            mobilePhones.add(phone);
            JsonObject phoneNumbers = new JsonObject();
            phoneNumbers.add("mobilePhones", mobilePhones);
            JsonObject customer = new JsonObject();
            customer.addProperty("currentBalance", balance.doubleValue());
            customer.addProperty("birthDate", Endpoints.ymd(user.birthDate));
            JsonObject body = new JsonObject();
            body.add("productMaxAmount", limits);
            body.add("phoneNumbers", phoneNumbers);
            body.add("customerData", customer);
            if ("1402".equals(request.query.get("activityTypeCode"))) {
                JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
                body.add("countries", file.has("countries") ? file.getAsJsonArray("countries") : new JsonArray());
            }
            return server.json(body);
        });

        // The questions and answers (GeneralFaqDialog) ask for the limits of a withdrawal from the account.
        server.route("GET", WITHDRAWAL + "/info", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject body = new JsonObject();
            body.add("productMaxAmount", limits(server, account));
            return server.json(body);
        });

        server.route("POST", WITHDRAWAL + "/requests", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject details = request.json();
            BigDecimal amount;
            try {
                amount = new BigDecimal(Endpoints.text(details, "deliveryAmount"));
            } catch (RuntimeException e) {
                return BankServer.status(400, "no amount");
            }
            if (amount.signum() <= 0) return BankServer.status(400, "the amount must be above zero");
            BigDecimal balance = server.data.balance(account);
            if (amount.compareTo(balance.add(account.creditLimit)) > 0) {
                return BankServer.status(400, "the amount is above the balance and credit limit");
            }
            int activityTypeCode = Integer.parseInt(request.query.getOrDefault("activityTypeCode", "1401"));
            Withdrawal draft = new Withdrawal(String.valueOf(processes.incrementAndGet()), account.id,
                    activityTypeCode, amount, details);
            drafts.put(draft.processId, draft);
            server.route("PATCH", WITHDRAWAL + "/requests/" + draft.processId, patch ->
                    execute(server, patch, drafts, executed, draft.processId));

            JsonObject processData = new JsonObject();
            processData.addProperty("id", draft.processId);
            processData.addProperty("eventType", "DRAFT");
            JsonObject requestDetails = details.deepCopy();
            requestDetails.addProperty("deliveryAmount", amount.intValue());
            requestDetails.addProperty("currentBalance", Endpoints.amount(balance));
            JsonObject body = new JsonObject();
            body.add("processData", processData);
            body.add("cashWithdrawalRequestDetails", requestDetails);
            // The withdrawal carries no commission.
            JsonObject disclosure = new JsonObject();
            disclosure.addProperty("collectionTermCommissionTotal", "0.00");
            body.add("fullDisclosureData", disclosure);
            body.addProperty("activityTypeCode", activityTypeCode);
            return server.json(body);
        });

        server.route("GET", WITHDRAWAL, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String from = request.query.getOrDefault("startDate", "00000000");
            String to = request.query.getOrDefault("endDate", "99999999");
            JsonArray list = new JsonArray();
            for (Withdrawal withdrawal : executed) {
                String day = withdrawal.executed.format(DateTimeFormatter.BASIC_ISO_DATE);
                if (withdrawal.accountId.equals(account.id) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    list.add(withdrawal.listItem());
                }
            }
            if (list.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("withdrawlRequestDetailsList", list);
            return server.json(body);
        });
    }

    /** A withdrawal's limits from the account: the bank's, and no more than its balance and credit limit hold. */
    private static JsonObject limits(BankServer server, BankData.Account account) {
        BigDecimal balance = server.data.balance(account);
        int withdrawable = balance.add(account.creditLimit).max(BigDecimal.ZERO).intValue() / MULTIPLE * MULTIPLE;
        JsonObject limits = new JsonObject();
        limits.addProperty("multiplesValue", MULTIPLE);
        limits.addProperty("minAmount", MIN_AMOUNT);
        limits.addProperty("maxAmount", MAX_AMOUNT);
        limits.addProperty("eventMaxAmount", Math.min(MAX_AMOUNT, withdrawable));
        limits.addProperty("dailyMaxAmt", MAX_AMOUNT);
        return limits;
    }

    /** Executes a confirmed draft of the session's account: the amount leaves the account, a code is made. */
    private static BankServer.Reply execute(BankServer server, BankServer.Request request,
                                            Map<String, Withdrawal> drafts, List<Withdrawal> executed, String processId) {
        if (request.user == null) return Endpoints.unauthorized();
        BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
        Withdrawal draft = drafts.get(processId);
        if (draft == null || !draft.accountId.equals(account.id)) return BankServer.status(400, "no such request");
        if (!"done".equals(Endpoints.text(request.json(), "eventType"))) return BankServer.status(400, "no event type");
        synchronized (server.data) {
            if (draft.amount.compareTo(server.data.balance(account)
                    .add(account.creditLimit)) > 0) {
                return BankServer.status(400, "the amount is above the balance and credit limit");
            }
            account.transactions.add(Endpoints.transaction(LocalDate.now().toString(),
                    "Cash withdrawal without a card", draft.amount.negate()));
        }
        drafts.remove(processId);
        draft.executed = LocalDateTime.now().withNano(0);
        draft.verificationPassword = String.format("%06d", RANDOM.nextInt(1_000_000));
        draft.eventNumber = 500000L + executed.size() + 1;
        executed.add(draft);
        JsonObject body = new JsonObject();
        body.addProperty("executingDate", draft.executed.format(DateTimeFormatter.BASIC_ISO_DATE));
        // The last step shows the time as it comes, beside the formatted date.
        body.addProperty("executingTime", draft.executed.format(DateTimeFormatter.ofPattern("HH:mm")));
        body.addProperty("formattedExecutingDate", draft.executed.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        body.addProperty("verificationPassword", draft.verificationPassword);
        body.addProperty("standingOrderNumber", String.valueOf(draft.eventNumber));
        String prefix = Endpoints.text(draft.details, draft.activityTypeCode == 1402 ? "beneficiaryPhoneNumberPrefix" : "phoneNumberPrefix");
        String number = Endpoints.text(draft.details, draft.activityTypeCode == 1402 ? "beneficiaryPhoneNumber" : "phoneNumber");
        if (prefix != null && number != null) {
            body.addProperty("sms", "The code was sent by SMS to " + prefix + "-" + number.replaceAll(".(?=...)", "*"));
        }
        return server.json(body);
    }
}
