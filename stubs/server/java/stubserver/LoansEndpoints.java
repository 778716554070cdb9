// Stand-in for the bank's loan services behind the loans world and the loans SDK: a loan's details
// (LoansWorldApiRest.getLoanDetails, GET credit-and-mortgage/v3/loans/<serial>?unitedCreditTypeCode=..), computed from
// the account's loans in bank.json, each loan's serial being its place in the world's list (1, 2, ...); and a loan
// request (LoanRequestApiWSO2): the credit data consent on file, the credit proposals (the amount range, what is left of the account's immediate credit
// ceiling after its loans, and the purposes), the offer for a chosen amount and purpose, then the credit offer that the
// calculator opens, calculates (monthly payment of the amount over the period at the offer's rate), checks, approves
// (with its agreement as a PDF) and submits: the approved loan joins the account's loans and its amount is credited
// (join, which every route that makes a loan goes through), while a request saved for later (submitted as suspended)
// waits among the account's requests in progress until "Complete the loan" opens its offer again (PUT requests/<loanSN>)
// for its approval, agreement and submission; and those requests (the saved ones first, then bank.json's
// "loanRequests") as the loan status reads them for the account it asks about. Also a loan's
// early repayment (LoanRepaymentApiRest, credit-and-mortgage/v3/loans/payoff): the loan's payoff opened (its balance,
// the amounts and dates allowed), a partial payment's ways, the fee for a date, the terms (the loan's monthly payment
// after the payment) with their agreement as a PDF, and the payment done, which takes the amount off the loan's balance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class LoansEndpoints {

    private static final String PROPOSALS = "/ServerServices/bnhp-api/credit-proposal-lobby/v1/credit-proposal/v1/credit-proposal/proposals";
    private static final String OFFERS = "/ServerServices/bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer";
    /** The purposes a loan is asked for (codes 1 and 2 are the car loans, which take another way). */
    private static final String[][] PURPOSES = {{"4", "Home renovation"}, {"5", "Studies"}, {"6", "A family event"}, {"7", "Any purpose"}};
    /** The yearly interest of the offered loan, and its periods in months. */
    private static final BigDecimal RATE = new BigDecimal("6.90");
    private static final int MIN_PERIOD = 12;
    private static final int MAX_PERIOD = 60;
    private static final int MIN_AMOUNT = 1000;

    /** The credit offers opened by the calculator, by id, and the last one of each account (its agreement). */
    private static final Map<String, JsonObject> OFFERS_BY_ID = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> LAST_OFFER = new ConcurrentHashMap<>();
    private static final AtomicInteger SERIAL = new AtomicInteger(7000);

    private LoansEndpoints() {
    }

    static void register(BankServer server) {
        int most = 0;
        for (BankData.Account account : server.data.accounts) most = Math.max(most, account.loans.size());
        for (int n = 1; n <= most; n++) registerDetails(server, n);
        registerRequest(server);
        registerPayoff(server);
    }

    /** The details of the loan of that serial (its place in the account's list, from 1). */
    static void registerDetails(BankServer server, int serial) {
        server.route("GET", "/ServerServices/credit-and-mortgage/v3/loans/" + serial, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if (serial > account.loans.size()) return BankServer.status(404, "no such loan");
            return server.json(details(account.loans.get(serial - 1)));
        });
    }

    /**
     * A loan's payments and dates: its number of monthly payments is what pays off its original amount at its rate and
     * monthly payment; those left run from the next payment to the end date, and it began a month before the first.
     */
    static JsonObject details(BankData.Loan loan) {
        double rate = loan.interestRate.doubleValue() / 1200;
        double principal = loan.originalAmount.doubleValue();
        double payment = loan.monthlyPayment.doubleValue();
        int payments = rate > 0 && payment > rate * principal
                ? (int) Math.ceil(-Math.log(1 - rate * principal / payment) / Math.log(1 + rate))
                : (int) Math.ceil(principal / payment);
        LocalDate next = LocalDate.parse(loan.nextPaymentDate);
        int left = paymentsLeft(loan);
        int nextNumber = Math.max(1, payments - left + 1);
        payments = Math.max(payments, left);
        JsonObject body = new JsonObject();
        body.addProperty("principalNextPaymentNumber", String.valueOf(nextNumber));
        body.addProperty("originalPrincipalPaymentsNumber", String.valueOf(payments));
        body.addProperty("interestNextPaymentNumber", String.valueOf(nextNumber));
        body.addProperty("originalInterestPaymentsNumber", String.valueOf(payments));
        body.addProperty("valueDate", Endpoints.ymd(next.minusMonths(nextNumber).toString()));
        body.addProperty("loanEndDate", Endpoints.ymd(loan.endDate));
        body.addProperty("interestTypeDescription", loan.interestType);
        body.addProperty("currentInterestPercent", loan.interestRate.setScale(2, RoundingMode.HALF_UP).toPlainString());
        body.addProperty("linkageTypeDescription", "Not linked");
        body.addProperty("arrearTotalAmount", Endpoints.amount(BigDecimal.ZERO));
        return body;
    }

    /** The most that a loan request may ask for: what is left of the account's immediate credit ceiling, in hundreds. */
    static int maxAmount(BankServer server, BankData.Account account) {
        BigDecimal left = account.immediateCreditCeiling.subtract(server.data.loansBalance(account)).max(BigDecimal.ZERO);
        return left.intValue() / 100 * 100;
    }

    /** The account's loan requests in progress, as bank.json's "loanRequests" hold them: those saved for later while
     *  the stand-in runs (latest first), then the data file's. */
    static JsonArray requests(BankData.Account account) {
        JsonArray requests = new JsonArray();
        for (JsonObject saved : account.savedLoanRequests) requests.add(saved);
        requests.addAll(WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "loanRequests"));
        return requests;
    }

    /** The day the request's approval lapses (ISO): its offer's, or a month after it was made. */
    static String expiration(JsonObject asked) {
        return asked.has("expirationDate") ? asked.get("expirationDate").getAsString()
                : LocalDate.parse(BankData.date(asked.get("loanRequestCreateTimestamp").getAsString())).plusDays(30).toString();
    }

    /** A request saved for later: the approved offer (its amount, period and first payment date) waits, until it expires,
     *  for the customer's signature. */
    static JsonObject saved(JsonObject offer, String purpose) {
        JsonObject definition = offer.getAsJsonObject("loanDefinition");
        JsonObject saved = new JsonObject();
        saved.addProperty("requestStatusCode", "2");
        saved.addProperty("loanPurpose", definition.getAsJsonObject("loanPurposeCode").get("code").getAsInt());
        saved.addProperty("loanRequestedPurposeDescription", purpose);
        saved.addProperty("requestedLoanAmount", definition.get("amount").getAsString());
        saved.addProperty("loanRequestCreateTimestamp", LocalDate.now().toString());
        saved.addProperty("expirationDate", offer.get("expirationDate").getAsString());
        saved.addProperty("requestedLoanPeriod", definition.get("periodInMonth").getAsString());
        saved.addProperty("firstPaymentDate", definition.get("firstPaymentDate").getAsString());
        saved.addProperty("cancellingSwitch", "1");
        saved.addProperty("establishingSwitch", "1");
        saved.addProperty("loanSN", offer.getAsJsonObject("calculatedLoanDetails").get("loanSN").getAsInt());
        return saved;
    }

    /** A loan made under the name, of the interest type, joins the account's loans, with the details route of the loans',
     *  and its amount is credited to the account unless its money is paid to someone else; its serial number (its place
     *  among the account's loans). */
    static int join(BankServer server, BankData.Account account, String name, BigDecimal amount, BigDecimal monthly,
                    BigDecimal rate, String interestType, LocalDate first, int period, boolean credited) {
        BankData.Loan made = new BankData.Loan();
        made.name = name;
        made.originalAmount = amount;
        made.balance = amount;
        made.monthlyPayment = monthly;
        made.interestRate = rate;
        made.interestType = interestType;
        made.nextPaymentDate = first.toString();
        made.endDate = first.plusMonths(period - 1).toString();
        account.loans.add(made);
        registerDetails(server, account.loans.size());
        if (credited) account.transactions.add(Endpoints.transaction(LocalDate.now().toString(), made.name, amount));
        return account.loans.size();
    }

    private static void registerRequest(BankServer server) {
        // The credit data consent that a loan request starts with (ChanaNetworkManager.consentTemporalRequest, then
        // LoanRequestNetworkManagerRest.getConsentType): the customer's consent is on file (type 1), so the request
        // goes on to the offers.
        server.route("POST", "/ServerServices/credit/loans/consent-temporal-request", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            return server.json(new JsonObject());
        });
        server.route("GET", "/ServerServices/credit/lobby/consent-type", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("consentTypeCode", 1);
            body.addProperty("partyShortId", request.user.guid);
            return server.json(body);
        });
        server.route("POST", PROPOSALS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            int max = maxAmount(server, account);
            JsonObject data = new JsonObject();
            data.addProperty("populationType", 1);
            data.addProperty("isOpenRequests", false);
            data.add("amountRange", range(Math.min(MIN_AMOUNT, max), max));
            data.addProperty("creditProposalBundleId", "B-" + account.accountNumber());
            JsonArray purposes = new JsonArray();
            for (String[] purpose : PURPOSES) {
                JsonObject item = new JsonObject();
                item.addProperty("code", purpose[0]);
                item.addProperty("desc", purpose[1]);
                purposes.add(item);
            }
            data.add("purposesList", purposes);
            return server.json(protocol(data));
        });
        // The offer for the amount and purpose chosen: one loan for any purpose, at RATE (the bank's prime rate plus a
        // margin), over 12 to 60 months.
        server.route("PUT", PROPOSALS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject body = request.json();
            int amount = body.has("requestedAmount") ? body.get("requestedAmount").getAsBigDecimal().intValue() : 0;
            int max = maxAmount(server, account);
            if (amount < MIN_AMOUNT || amount > max) return BankServer.status(400, "The amount is outside the offered range");
            int purpose = body.getAsJsonObject("loanPurposeCode").get("code").getAsInt();
            JsonObject offered = new JsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("code", 77);
            offered.add("CreditProductUniqueCode", product);
            offered.add("LoanTypeCode", typeCode());
            offered.addProperty("LoanFamilyCode", 130);
            offered.addProperty("CreditProductUniqueDesc", "Loan for any purpose");
            JsonObject calculated = new JsonObject();
            calculated.addProperty("proposalAmount", amount);
            calculated.add("periodRangeInMonth", range(MIN_PERIOD, MAX_PERIOD));
            JsonArray periods = new JsonArray();
            periods.add(MIN_PERIOD);
            periods.add(MAX_PERIOD);
            calculated.add("displayPeriod", periods);
            JsonArray rates = new JsonArray();
            rates.add(RATE);
            calculated.add("displayInterestRate", rates);
            calculated.addProperty("bestInterest", RATE);
            calculated.addProperty("firstPeriod", MIN_PERIOD);
            calculated.addProperty("lastPeriod", MAX_PERIOD);
            JsonObject margin = new JsonObject();
            margin.addProperty("min", RATE.subtract(ImmediateCreditEndpoints.PRIME));
            margin.addProperty("max", RATE.subtract(ImmediateCreditEndpoints.PRIME));
            calculated.add("interestRateMarginForDisplay", margin);
            calculated.addProperty("primeRate", ImmediateCreditEndpoints.PRIME);
            calculated.addProperty("approvalMethod", "AUTOMATIC");
            JsonObject proposal = new JsonObject();
            proposal.addProperty("creditProposalId", "P-" + account.accountNumber() + "-" + purpose);
            proposal.add("amountRange", range(MIN_AMOUNT, max));
            proposal.add("theOfferedProposal", offered);
            proposal.add("calculatedProposalDetails", calculated);
            JsonArray proposals = new JsonArray();
            proposals.add(proposal);
            JsonObject purposeCode = new JsonObject();
            purposeCode.addProperty("code", purpose);
            JsonObject data = new JsonObject();
            data.addProperty("requestedAmount", amount);
            data.addProperty("bestProposalQuantity", 1);
            data.addProperty("bundleId", body.has("creditProposalBundleId") ? body.get("creditProposalBundleId").getAsString() : "");
            data.add("bundlePurposeCode", purposeCode);
            data.add("proposalList", proposals);
            return server.json(protocol(data));
        });
        // Whether a social security allowance is paid into the account (LoanRequestNetworkManagerRest
        // .checkSocialSecurityIncome), asked before the approval: none is (0), so the request goes on.
        server.route("GET", "/ServerServices/credit/lobby/social-security-income", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("allowanceExistenceCode", 0);
            return server.json(body);
        });
        // The calculator opens a credit offer for the chosen amount and purpose.
        server.route("POST", OFFERS + "/requests", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject body = request.json();
            JsonObject definition = body.getAsJsonObject("loanDefinition");
            int amount = Math.max(MIN_AMOUNT, Math.min(definition.get("amount").getAsInt(), maxAmount(server, account)));
            int purpose = definition.getAsJsonObject("loanPurposeCode").get("code").getAsInt();
            LocalDate today = LocalDate.now();
            JsonObject options = new JsonObject();
            options.addProperty("defaultFirstPaymentDate", today.plusMonths(1).toString());
            JsonObject firstDates = new JsonObject();
            firstDates.addProperty("min", today.plusDays(7).toString());
            firstDates.addProperty("max", today.plusDays(45).toString());
            options.add("firstPaymentDate", firstDates);
            options.add("amountRange", range(MIN_AMOUNT, maxAmount(server, account)));
            options.add("periodRangeInMonth", range(MIN_PERIOD, MAX_PERIOD));
            JsonArray purposes = new JsonArray();
            for (String[] item : PURPOSES) purposes.add(purposeCode(Integer.parseInt(item[0])));
            options.add("loanPurposeCode", purposes);
            options.add("graceRangeInMonth", range(0, 0));
            JsonObject offer = new JsonObject();
            offer.addProperty("id", "CO" + SERIAL.incrementAndGet());
            offer.addProperty("creditOfferState", "CREATED");
            JsonObject product = new JsonObject();
            product.add("loanTypeCode", typeCode());
            product.addProperty("loanFamilyCode", 130);
            product.addProperty("creditProductUniqueDesc", "Loan for any purpose");
            offer.add("theOfferedProduct", product);
            offer.add("loanOptions", options);
            offer.add("loanDefinition", definition(amount, MAX_PERIOD / 2, today.plusMonths(1), purpose));
            calculate(offer);
            OFFERS_BY_ID.put(offer.get("id").getAsString(), offer);
            LAST_OFFER.put(account.id, offer);
            return server.json(protocol(offer));
        });
        // The offer's later steps: CALC (amount, period, first payment date), CHECK, APPROVE (its agreement), SUBMIT.
        server.route("PATCH", OFFERS + "/requests", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject body = request.json();
            JsonObject offer = OFFERS_BY_ID.get(body.has("id") ? body.get("id").getAsString() : "");
            if (offer == null) return BankServer.status(400, "no such credit offer");
            String action = body.has("actionType") ? body.get("actionType").getAsString() : "";
            switch (action) {
                case "CALC": {
                    JsonObject calc = body.getAsJsonObject("calcRequest");
                    int amount = new BigDecimal(calc.get("amount").getAsString()).intValue();
                    int period = new BigDecimal(calc.get("periodInMonth").getAsString()).intValue();
                    if (amount < MIN_AMOUNT || amount > maxAmount(server, account) || period < MIN_PERIOD || period > MAX_PERIOD) {
                        return BankServer.status(400, "The amount or the period is outside the offered range");
                    }
                    LocalDate first = LocalDate.parse(calc.get("firstPaymentDate").getAsString().substring(0, 10));
                    int purpose = offer.getAsJsonObject("loanDefinition").getAsJsonObject("loanPurposeCode").get("code").getAsInt();
                    offer.add("loanDefinition", definition(amount, period, first, purpose));
                    calculate(offer);
                    offer.addProperty("creditOfferState", "CALCULATED");
                    break;
                }
                case "CHECK":
                    offer.addProperty("creditOfferState", "CHECKED");
                    break;
                case "APPROVE":
                    offer.addProperty("creditOfferState", "APPROVED");
                    offer.addProperty("approvalMethod", "AUTOMATIC");
                    offer.addProperty("legalDocURL", "/agreement-" + account.accountNumber() + "/pdf");
                    offer.addProperty("expirationDate", LocalDate.now().plusDays(14).toString());
                    break;
                case "SUBMIT": {
                    JsonObject submit = body.has("submitRequest") && body.get("submitRequest").isJsonObject() ? body.getAsJsonObject("submitRequest") : new JsonObject();
                    boolean later = submit.has("isLoanSuspended") && submit.get("isLoanSuspended").getAsBoolean();
                    if ("APPROVED".equals(offer.get("creditOfferState").getAsString())) {
                        JsonObject definition = offer.getAsJsonObject("loanDefinition");
                        JsonObject calculated = offer.getAsJsonObject("calculatedLoanDetails");
                        String purpose = definition.getAsJsonObject("loanPurposeCode").get("desc").getAsString();
                        if (later) {
                            JsonObject saved = saved(offer, purpose);
                            account.savedLoanRequests.add(0, saved);
                            // "Complete the loan" from the loan status (LoanRequestApiWSO2.performLoanRequest): the saved
                            // offer again, for its approval, agreement and SUBMIT.
                            server.route("PUT", OFFERS + "/requests/" + calculated.get("loanSN").getAsInt(), put -> {
                                if (put.user == null) return Endpoints.unauthorized();
                                if (!account.savedLoanRequests.contains(saved)) return BankServer.status(404, "no such loan request");
                                LAST_OFFER.put(account.id, offer);
                                return server.json(protocol(offer));
                            });
                        } else {
                            // Approved: the loan is made once, and its amount credited to the account; a request saved for
                            // later leaves the status once completed. The offer's margin over prime makes the loan prime-linked.
                            join(server, account, purpose + " loan", definition.get("amount").getAsBigDecimal(), calculated.get("periodicPayment").getAsBigDecimal(), RATE,
                                    calculated.getAsJsonObject("loanInterest").has("interestRateMargin") ? BankData.Loan.PRIME_LINKED : BankData.Loan.FIXED,
                                    LocalDate.parse(definition.get("firstPaymentDate").getAsString()), definition.get("periodInMonth").getAsInt(), true);
                            account.savedLoanRequests.removeIf(saved -> saved.get("loanSN").getAsInt() == calculated.get("loanSN").getAsInt());
                        }
                    }
                    offer.addProperty("creditOfferState", "SUBMITTED");
                    break;
                }
                default:
                    return BankServer.status(400, "no such step: " + action);
            }
            return server.json(protocol(offer));
        });
        // The account's loan requests in progress (requests) as the loan status screen reads them
        // (LoanRequestApiWSO2.legacyLoanRequest), for the account it asks about: status, purpose, amount, period and dates.
        server.route("GET", OFFERS + "/legacy-requests", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement element : requests(account)) {
                JsonObject asked = element.getAsJsonObject();
                int amount = asked.get("requestedLoanAmount").getAsInt();
                int period = asked.get("requestedLoanPeriod").getAsInt();
                int purpose = asked.get("loanPurpose").getAsInt();
                JsonObject definition = new JsonObject();
                definition.addProperty("amount", amount);
                definition.addProperty("periodInMonth", period);
                JsonObject purposeCode = new JsonObject();
                purposeCode.addProperty("code", purpose);
                purposeCode.addProperty("desc", asked.get("loanRequestedPurposeDescription").getAsString());
                definition.add("loanPurposeCode", purposeCode);
                JsonObject status = new JsonObject();
                status.addProperty("code", asked.get("requestStatusCode").getAsString());
                JsonObject details = new JsonObject();
                details.add("loanRequestStatusCode", status);
                details.addProperty("isCancelValid", "1".equals(asked.get("cancellingSwitch").getAsString()));
                details.addProperty("isPerformValid", "1".equals(asked.get("establishingSwitch").getAsString()));
                JsonObject schedule = new JsonObject();
                schedule.addProperty("requestSubmitDate", BankData.date(asked.get("loanRequestCreateTimestamp").getAsString()));
                schedule.addProperty("expirationDate", expiration(asked));
                JsonObject item = new JsonObject();
                item.addProperty("loanSN", asked.get("loanSN").getAsInt());
                item.add("loanTypeCode", asked.has("loanTypeCode") ? asked.get("loanTypeCode") : typeCode());
                item.addProperty("loanFamilyCode", 130);
                item.add("loanDefinition", definition);
                item.add("prevLoanDefinition", definition);
                item.add("legacyRequestDetails", details);
                item.add("schedule", schedule);
                if (asked.has("indications")) item.add("indications", asked.get("indications"));
                list.add(item);
            }
            if (list.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("data", list);
            return server.json(body);
        });
        // The approved offer's agreement (LoanRequestNetworkManagerRest.getDocRequest): its terms, as a PDF in Base64.
        for (BankData.Account account : server.data.accounts) {
            server.route("GET", OFFERS + "/agreement-" + account.accountNumber(), request -> {
                if (request.user == null) return Endpoints.unauthorized();
                JsonObject offer = LAST_OFFER.get(server.data.sessionAccount(request.user).id);
                if (offer == null) return BankServer.status(404, "no credit offer");
                JsonObject definition = offer.getAsJsonObject("loanDefinition");
                JsonObject calculated = offer.getAsJsonObject("calculatedLoanDetails");
                String text = "Loan agreement: " + definition.get("amount").getAsInt() + " NIS over " + definition.get("periodInMonth").getAsInt()
                        + " months at " + RATE + "%, " + calculated.get("periodicPayment").getAsBigDecimal() + " NIS a month";
                JsonObject doc = new JsonObject();
                doc.addProperty("docStream", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
                JsonObject reply = new JsonObject();
                reply.add("data", doc);
                return server.json(reply);
            });
        }
    }

    private static final String PAYOFF = "/ServerServices/credit-and-mortgage/v3/loans/payoff";
    /** The payoff in progress of each account: the loan's serial, then the amount, ways and date as they are chosen. */
    private static final Map<String, JsonObject> PAYOFFS = new ConcurrentHashMap<>();

    private static void registerPayoff(BankServer server) {
        // Which generation of a credit service the bank runs (LoanRepaymentApiRest.checkCoexistence): this one.
        server.route("GET", "/ServerServices/credit-and-mortgage/v3/modernization-version-toggle", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("newVersionSwitch", false);
            return server.json(body);
        });
        // Opens the payoff of the loan of the body's creditSerialNumber (its place in the account's list).
        server.route("POST", PAYOFF, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            int serial = request.json().get("creditSerialNumber").getAsInt();
            if (serial < 1 || serial > account.loans.size()) return BankServer.status(404, "no such loan");
            JsonObject payoff = new JsonObject();
            payoff.addProperty("serial", serial);
            PAYOFFS.put(account.id, payoff);
            return server.json(payoffTerms(account.loans.get(serial - 1), payoff));
        });
        server.route("GET", PAYOFF, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject payoff = PAYOFFS.get(account.id);
            String step = request.query.getOrDefault("step", "");
            if ("1".equals(step)) return server.json(new JsonObject());
            if (payoff == null) return BankServer.status(404, "no payoff");
            BankData.Loan loan = account.loans.get(payoff.get("serial").getAsInt() - 1);
            if (request.query.get("paymentAmount") != null) payoff.addProperty("amount", request.query.get("paymentAmount"));
            if (request.query.get("paymentTypeCode") != null) payoff.addProperty("type", request.query.get("paymentTypeCode"));
            if (request.query.get("payoffChangeCode") != null) payoff.addProperty("change", request.query.get("payoffChangeCode"));
            if (request.query.get("payoffDate") != null) payoff.addProperty("date", request.query.get("payoffDate"));
            if ("paymentSpreadMethod".equals(step)) return server.json(payoffTerms(loan, payoff));
            if ("prePaymentCommissionAmount".equals(step)) {
                JsonObject fee = new JsonObject();
                fee.addProperty("prepaymentCommissionAmt", fee(payoff).doubleValue());
                fee.addProperty("prepaymentHandlingCommisionAmount", Endpoints.amount(fee(payoff)));
                fee.addProperty("nonExistanceAdvanceNoticeCommisionAmount", "0.00");
                fee.addProperty("economicLossCommission", "0.00");
                fee.addProperty("indexCompensationCommisionAmount", "0.00");
                return server.json(fee);
            }
            return BankServer.status(400, "no such step: " + step);
        });
        // The terms of the chosen payment (step 2, with the agreement's address), then the payment itself (step 3).
        server.route("PUT", PAYOFF, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject payoff = PAYOFFS.get(account.id);
            if (payoff == null) return BankServer.status(404, "no payoff");
            BankData.Loan loan = account.loans.get(payoff.get("serial").getAsInt() - 1);
            String step = request.query.getOrDefault("step", "");
            if ("2".equals(step)) {
                JsonObject asked = request.json();
                for (String[] field : new String[][]{{"paymentAmount", "amount"}, {"paymentTypeCode", "type"}, {"payoffChangeCode", "change"}, {"payoffDate", "date"}}) {
                    if (asked.has(field[0]) && !asked.get(field[0]).isJsonNull()) payoff.addProperty(field[1], asked.get(field[0]).getAsString());
                }
                JsonObject terms = payoffTerms(loan, payoff);
                terms.addProperty("paymentAmount", Endpoints.amount(monthlyAfter(loan, payoff)));
                terms.addProperty("prepaymentCommissionAmt", Endpoints.amount(fee(payoff)));
                terms.addProperty("interestAmount", "0.00");
                terms.addProperty("interestRate", loan.interestRate.setScale(2, RoundingMode.HALF_UP).toPlainString());
                terms.addProperty("paymentsSpreadMethodDescription", "1".equals(payoff.has("change") ? payoff.get("change").getAsString() : "")
                        ? "Lower monthly payments" : "2".equals(payoff.has("change") ? payoff.get("change").getAsString() : "") ? "A shorter loan" : "Full repayment");
                JsonObject url = new JsonObject();
                url.addProperty("url", "credit-and-mortgage/v3/loans/payoff-agreement");
                JsonObject attributes = new JsonObject();
                attributes.add("pdfRestUrlMetadata", url);
                JsonObject metadata = new JsonObject();
                metadata.add("attributes", attributes);
                terms.add("metadata", metadata);
                return server.json(terms);
            }
            if ("3".equals(step)) {
                BigDecimal paid = amount(loan, payoff);
                loan.balance = loan.balance.subtract(paid).max(BigDecimal.ZERO);
                PAYOFFS.remove(account.id);
                JsonObject done = payoffTerms(loan, payoff);
                done.addProperty("paymentAmount", paid.doubleValue());
                done.addProperty("executingDate", Integer.parseInt(LocalDate.now().toString().replace("-", "")));
                return server.json(done);
            }
            return BankServer.status(400, "no such step: " + step);
        });
        // The payment's agreement (LoanRepaymentNetworkManager.getPdf): its terms, as a PDF in Base64.
        server.route("GET", "/ServerServices/credit-and-mortgage/v3/loans/payoff-agreement", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject payoff = PAYOFFS.get(account.id);
            if (payoff == null) return BankServer.status(404, "no payoff");
            BankData.Loan loan = account.loans.get(payoff.get("serial").getAsInt() - 1);
            String text = "Early repayment of " + loan.name + ": " + amount(loan, payoff) + " NIS, fee " + fee(payoff) + " NIS";
            JsonObject reply = new JsonObject();
            reply.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            return server.json(reply);
        });
    }

    /** What the payoff pays: the amount chosen for a partial payment, else the loan's whole balance. */
    private static BigDecimal amount(BankData.Loan loan, JsonObject payoff) {
        boolean partial = payoff.has("type") && "2".equals(payoff.get("type").getAsString()) && payoff.has("amount");
        return partial ? new BigDecimal(payoff.get("amount").getAsString()).setScale(2, RoundingMode.HALF_UP) : loan.balance;
    }

    /**
     * The loan's monthly payment after the payoff: with lower monthly payments, what is left of its balance over the
     * payments left (next payment to end date) at its rate, as the other loans compute one; a shorter loan keeps its
     * payment; a full repayment leaves none.
     */
    private static BigDecimal monthlyAfter(BankData.Loan loan, JsonObject payoff) {
        if (!payoff.has("type") || !"2".equals(payoff.get("type").getAsString())) return BigDecimal.ZERO;
        if (!payoff.has("change") || !"1".equals(payoff.get("change").getAsString())) return loan.monthlyPayment;
        return OldProxyEndpoints.monthly(loan.balance.subtract(amount(loan, payoff)).max(BigDecimal.ZERO), Math.max(1, paymentsLeft(loan)), loan.interestRate);
    }

    /** The loan's payments left: from its next payment to its end date, both counted. */
    static int paymentsLeft(BankData.Loan loan) {
        return (int) ChronoUnit.MONTHS.between(LocalDate.parse(loan.nextPaymentDate), LocalDate.parse(loan.endDate)) + 1;
    }

    /** The handling fee of an early repayment. */
    private static BigDecimal fee(JsonObject payoff) {
        return new BigDecimal("60.00");
    }

    /** The loan's payoff as the payoff steps read it: balance, allowed amounts and dates, the ways to pay. */
    private static JsonObject payoffTerms(BankData.Loan loan, JsonObject payoff) {
        LocalDate today = LocalDate.now();
        JsonObject terms = new JsonObject();
        int serial = payoff.get("serial").getAsInt();
        terms.addProperty("creditSerialNumber", serial);
        terms.addProperty("shortCreditTypeDescription", loan.name);
        terms.addProperty("debtAmount", Endpoints.amount(loan.balance));
        terms.addProperty("creditCurrencyCode", 1);
        terms.addProperty("unitedCreditTypeCode", 1);
        terms.addProperty("detailedAccountTypeCode", 1);
        terms.addProperty("interestTypeDescription", loan.interestType);
        terms.addProperty("nextPaymentAmount", loan.monthlyPayment.doubleValue());
        terms.addProperty("nextPaymentDate", Integer.parseInt(loan.nextPaymentDate.replace("-", "")));
        terms.addProperty("loanEndDate", Integer.parseInt(loan.endDate.replace("-", "")));
        terms.addProperty("minPayoffPaymentAmt", 100.0);
        terms.addProperty("maxPayoffPaymentAmt", loan.balance.doubleValue());
        terms.addProperty("minPayoffDate", Integer.parseInt(today.toString().replace("-", "")));
        terms.addProperty("maxPayoffDate", Integer.parseInt(today.plusDays(30).toString().replace("-", "")));
        terms.addProperty("formattedMinPayoffDate", today + "T00:00:00.000Z");
        terms.addProperty("formattedMaxPayoffDate", today.plusDays(30) + "T00:00:00.000Z");
        if (payoff.has("date")) terms.addProperty("payoffDate", payoff.get("date").getAsString());
        terms.addProperty("requestIndicatorId", "PO-" + serial);
        JsonArray types = new JsonArray();
        types.add(value("paymentTypeCode", 1, "paymentTypeDescription", "Full repayment"));
        types.add(value("paymentTypeCode", 2, "paymentTypeDescription", "Partial repayment"));
        JsonObject type = new JsonObject();
        type.addProperty("code", payoff.has("type") ? Integer.parseInt(payoff.get("type").getAsString()) : 1);
        type.add("values", types);
        terms.add("paymentTypeCode", type);
        JsonArray ways = new JsonArray();
        ways.add(value("valueCode", 0, "valueLongDescription", "Full repayment"));
        ways.add(value("valueCode", 1, "valueLongDescription", "Lower monthly payments"));
        ways.add(value("valueCode", 2, "valueLongDescription", "A shorter loan"));
        JsonObject change = new JsonObject();
        change.addProperty("code", payoff.has("change") ? Integer.parseInt(payoff.get("change").getAsString()) : 0);
        change.add("values", ways);
        terms.add("payoffChangeCode", change);
        return terms;
    }

    private static JsonObject value(String codeName, int code, String descriptionName, String description) {
        JsonObject value = new JsonObject();
        value.addProperty(codeName, code);
        value.addProperty(descriptionName, description);
        return value;
    }

    /** The offer's monthly payment: its amount paid off over its period at RATE, and its last payment date. */
    private static void calculate(JsonObject offer) {
        JsonObject definition = offer.getAsJsonObject("loanDefinition");
        int amount = definition.get("amount").getAsInt();
        int period = definition.get("periodInMonth").getAsInt();
        BigDecimal payment = OldProxyEndpoints.monthly(BigDecimal.valueOf(amount), period, RATE);
        LocalDate first = LocalDate.parse(definition.get("firstPaymentDate").getAsString());
        JsonObject interest = new JsonObject();
        interest.addProperty("annualInterestRate", RATE);
        interest.addProperty("adjustedInterestRate", RATE);
        interest.addProperty("interestRateMargin", RATE.subtract(ImmediateCreditEndpoints.PRIME));
        JsonObject calculated = new JsonObject();
        calculated.addProperty("firstPayment", payment);
        calculated.addProperty("periodicPayment", payment);
        calculated.addProperty("numberOfPayments", period);
        calculated.addProperty("lastPaymentDate", first.plusMonths(period - 1).toString());
        calculated.addProperty("loanValueDate", LocalDate.now().toString());
        calculated.add("loanInterest", interest);
        calculated.addProperty("loanSN", Integer.parseInt(offer.get("id").getAsString().substring(2)));
        offer.add("calculatedLoanDetails", calculated);
    }

    private static JsonObject definition(int amount, int period, LocalDate firstPayment, int purpose) {
        JsonObject definition = new JsonObject();
        definition.addProperty("amount", amount);
        definition.addProperty("periodInMonth", period);
        definition.addProperty("firstPaymentDate", firstPayment.toString());
        definition.add("loanPurposeCode", purposeCode(purpose));
        return definition;
    }

    private static JsonObject purposeCode(int code) {
        JsonObject purpose = new JsonObject();
        purpose.addProperty("code", code);
        for (String[] item : PURPOSES) {
            if (item[0].equals(String.valueOf(code))) purpose.addProperty("desc", item[1]);
        }
        return purpose;
    }

    private static JsonObject typeCode() {
        JsonObject type = new JsonObject();
        type.addProperty("code", 144);
        type.addProperty("subCode", 2);
        return type;
    }

    private static JsonObject range(int min, int max) {
        JsonObject range = new JsonObject();
        range.addProperty("min", min);
        range.addProperty("max", max);
        return range;
    }

    /** The SDK's answer wrapper (ResponseProtocol): the answer under data. */
    private static JsonObject protocol(JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }
}
