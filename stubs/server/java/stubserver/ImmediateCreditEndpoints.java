// Stand-in for the bank's execution of an approved loan request (the Menu's immediate credit, which opens the loans
// SDK's GreenCreditFlowActivity as approved; REST, credit-and-mortgage/v3/loans with view=multiChannelLoans): the
// account's loan request in progress (bank.json's "loanRequests") is set up for execution (POST ?action=update: its
// monthly payment over its period at the bank's rate and its first payment date, a month ahead), its terms are given
// for that payment and date (PUT ?action=update&step=2, with its agreement's address), its agreement is a PDF, and
// its approval (PUT ?action=update&step=3) executes it: the loan joins the account's loans, its amount is credited
// to the account, and the request leaves the status view (GET v3/loans?view=multiChannelLoansStatus) and the loan
// status's requests (GET .../credit-offer/legacy-requests); a loan made here opens its details as the others do
// (GET v3/loans/<serial>).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ImmediateCreditEndpoints {

    private static final String LOANS = "/ServerServices/credit-and-mortgage/v3/loans";
    /** The agreement's address as the SDK reads it: it drops the first 16 characters ("/ServerServices/"). */
    private static final String AGREEMENT = LOANS + "/execution-agreement";
    /** The bank's prime rate and the loan's spread over it. */
    static final BigDecimal PRIME = new BigDecimal("6.00");
    private static final BigDecimal SPREAD = new BigDecimal("0.90");

    private ImmediateCreditEndpoints() {
    }

    /** Registers the routes; registering again starts with no request executed. */
    static void register(BankServer server) {
        // The loan requests executed (account id and loanSN), each account's request being executed, and the last
        // one set up on each account (its agreement, which stays readable once the loan is made).
        Set<String> executed = ConcurrentHashMap.newKeySet();
        Map<String, JsonObject> executing = new ConcurrentHashMap<>();
        Map<String, JsonObject> agreements = new ConcurrentHashMap<>();

        server.chain("POST", LOANS, request -> {
            if (!execution(request)) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject asked = pending(account, executed);
            if (asked == null) return BankServer.status(404, "The account has no loan request to execute");
            JsonObject loan = new JsonObject();
            loan.add("request", asked);
            loan.addProperty("firstPayment", LocalDate.now().plusMonths(1).toString());
            executing.put(account.id, loan);
            agreements.put(account.id, loan);
            JsonObject body = new JsonObject();
            body.addProperty("requestedPaymentDate", Endpoints.ymd(loan.get("firstPayment").getAsString()));
            body.addProperty("paymentAmount", monthly(asked).toPlainString());
            body.addProperty("loanSN", asked.get("loanSN").getAsInt());
            body.addProperty("loanTypeCode", 144);
            body.addProperty("loanTypeSubCode", 2);
            body.addProperty("NdlId", "L" + asked.get("loanSN").getAsString());
            return server.json(body);
        });

        server.chain("PUT", LOANS, request -> {
            if (!execution(request)) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject loan = executing.get(account.id);
            String step = request.query.getOrDefault("step", "");
            if (loan == null || !("2".equals(step) || "3".equals(step))) return null;
            JsonObject asked = loan.getAsJsonObject("request");
            if ("2".equals(step)) {
                // The first payment date that the execution gave, as the terms are asked for.
                loan.addProperty("firstPayment", Endpoints.iso(Endpoints.text(request.json(), "requestedPaymentDate"), loan.get("firstPayment").getAsString()));
                JsonObject terms = terms(asked, LocalDate.parse(loan.get("firstPayment").getAsString()));
                LocalDate valid = LocalDate.now().plusDays(7);
                terms.addProperty("calculatedExpirationDate", Integer.parseInt(Endpoints.ymd(valid.toString())));
                terms.addProperty("formattedCalculatedExpirationDate", stamp(valid));
                JsonObject metadata = new JsonObject();
                JsonArray messages = new JsonArray();
                messages.add(message("messageCode", 2000010, "The loan is credited to your account on the day you approve it."));
                metadata.add("messages", messages);
                JsonObject url = new JsonObject();
                url.addProperty("url", AGREEMENT);
                JsonObject attributes = new JsonObject();
                attributes.add("pdfRestUrlMetadata", url);
                metadata.add("attributes", attributes);
                terms.add("metadata", metadata);
                return server.json(terms);
            }
            // The approval: the loan is made and its amount credited to the account.
            JsonObject done = make(server, account, asked, LocalDate.parse(loan.get("firstPayment").getAsString()));
            executed.add(account.id + "/" + asked.get("loanSN").getAsString());
            executing.remove(account.id);
            return server.json(done);
        });

        // The agreement of the loan being executed, or last executed: its terms, as a PDF in Base64.
        server.route("GET", AGREEMENT, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject loan = agreements.get(server.data.sessionAccount(request.user).id);
            if (loan == null) return BankServer.status(404, "no loan agreement");
            JsonObject asked = loan.getAsJsonObject("request");
            String text = "Loan agreement: " + amount(asked) + " NIS over " + asked.get("requestedLoanPeriod").getAsInt() + " months at "
                    + PRIME.add(SPREAD) + "% (prime + " + SPREAD + "%), " + monthly(asked) + " NIS a month from " + loan.get("firstPayment").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            return server.json(reply);
        });

        // An executed request is no longer in progress: the status view has none.
        server.chain("GET", LOANS, request -> {
            if (request.user == null || !"multiChannelLoansStatus".equals(request.query.get("view"))) return null;
            return noneInProgress(server.data.accountFor(request.user, request.query.get("accountId")), executed);
        });
        // Nor does the loan status's list of requests (LoanRequestApiWSO2.legacyLoanRequest).
        server.chain("GET", "/ServerServices/bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests", request -> {
            if (request.user == null) return null;
            return noneInProgress(server.data.accountFor(request.user, request.query.get("accountId")), executed);
        });
    }

    /** The loan approved: it joins the account's loans and its amount is credited to the account; its terms as made. */
    static JsonObject make(BankServer server, BankData.Account account, JsonObject asked, LocalDate first) {
        int serial = LoansEndpoints.join(server, account, asked.get("loanRequestedPurposeDescription").getAsString() + " loan", amount(asked), monthly(asked),
                PRIME.add(SPREAD), BankData.Loan.PRIME_LINKED, first, asked.get("requestedLoanPeriod").getAsInt(), true);
        JsonObject done = terms(asked, first);
        done.addProperty("creditSerialNumber", serial);
        done.addProperty("executingTime", Integer.parseInt(Endpoints.ymd(LocalDate.now().toString())));
        JsonArray fyi = new JsonArray();
        fyi.add(message("messageCode", 2000015, "The loan's amount was credited to your account today."));
        done.add("fyiMessage", fyi);
        return done;
    }

    private static boolean execution(BankServer.Request request) {
        return "update".equals(request.query.get("action")) && "multiChannelLoans".equals(request.query.get("view"));
    }

    /** No content (no request in progress) once the account's loan requests, if it has any, were all executed and none
     *  is saved for later; else null. */
    private static BankServer.Reply noneInProgress(BankData.Account account, Set<String> executed) {
        JsonArray requests = WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "loanRequests");
        if (requests.size() == 0 || pending(account, executed) != null || !account.savedLoanRequests.isEmpty()) return null;
        return new BankServer.Reply(204, "");
    }

    /** The account's first loan request of the data file that is not executed yet, or null. */
    private static JsonObject pending(BankData.Account account, Set<String> executed) {
        for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "loanRequests")) {
            JsonObject asked = element.getAsJsonObject();
            if (!executed.contains(account.id + "/" + asked.get("loanSN").getAsString())) return asked;
        }
        return null;
    }

    /** The loan's terms as the execution steps read them: amount, period, payments, rates, dates. */
    static JsonObject terms(JsonObject asked, LocalDate first) {
        int period = asked.get("requestedLoanPeriod").getAsInt();
        LocalDate last = first.plusMonths(period - 1);
        JsonObject pb = new JsonObject();
        pb.addProperty("loanAmount", amount(asked).intValue());
        pb.addProperty("paymentAmount", monthly(asked));
        JsonObject terms = new JsonObject();
        terms.addProperty("loanRequestedPurposeDescription", asked.get("loanRequestedPurposeDescription").getAsString());
        terms.addProperty("loanPurpose", asked.get("loanPurpose").getAsInt());
        terms.add("loanDataForPB", pb);
        terms.addProperty("requestedLoanAmount", amount(asked).intValue());
        terms.addProperty("requestedLoanPeriod", period);
        terms.addProperty("periodInMonths", period);
        terms.addProperty("paymentAmount", monthly(asked).intValue());
        terms.addProperty("currentPaymentAmount", monthly(asked));
        terms.addProperty("nominalInterestRate", PRIME.add(SPREAD));
        terms.addProperty("adjustedInterestRate", PRIME.add(SPREAD));
        terms.addProperty("primeSpreadRate", SPREAD);
        terms.addProperty("requestedPaymentDate", Integer.parseInt(Endpoints.ymd(first.toString())));
        terms.addProperty("formattedRequestedPaymentDate", stamp(first));
        terms.addProperty("formattedFirstPaymentDate", stamp(first));
        terms.addProperty("loanEndDate", Integer.parseInt(Endpoints.ymd(last.toString())));
        terms.addProperty("formattedLoanEndDate", stamp(last));
        terms.addProperty("lastPaymentDate", last.toString());
        return terms;
    }

    private static BigDecimal amount(JsonObject asked) {
        return new BigDecimal(asked.get("requestedLoanAmount").getAsString());
    }

    /** The monthly payment that pays the requested amount off over the requested period at prime plus the spread. */
    private static BigDecimal monthly(JsonObject asked) {
        return OldProxyEndpoints.monthly(amount(asked), asked.get("requestedLoanPeriod").getAsInt(), PRIME.add(SPREAD));
    }

    private static JsonObject message(String codeName, int code, String description) {
        JsonObject message = new JsonObject();
        message.addProperty(codeName, code);
        message.addProperty("messageDescription", description);
        return message;
    }

    /** A day as the SDK's formatted dates carry it. */
    static String stamp(LocalDate day) {
        return day + "T00:00:00.000Z";
    }
}
