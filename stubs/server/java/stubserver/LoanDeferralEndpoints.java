// Stand-in for the bank's deferral of a loan payment, which can't be had (the loans SDK's PaymentPostponedApiWSO2, under
// bnhp-api/loan-order/deferred-payment/v1/orders): the bank runs the deferral (credit product group 142) on its new
// generation of services (the modernization toggle); an order opened for a loan of the session's account (its
// serial being its place in the loans world's list) gives the loan, its balance, the months its payment moves and the
// interest those months cost; its agreement is a PDF of those terms; and the order submitted with the customer's
// acceptance moves the loan's next payment and its end date by those months, adds their interest to its balance and
// counts the deferral on the loan. A loan takes at most MAX_DEFERRALS deferrals: a further order is refused (203).
// Each order is kept in memory by the routes of its id, registered as it is opened.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Base64;

final class LoanDeferralEndpoints {

    private static final String ORDERS = "/ServerServices/bnhp-api/loan-order/deferred-payment/v1/orders";
    /** The credit product group of a payment's deferral, as the SDK asks the toggle for it. */
    private static final String DEFERRAL_GROUP = "142";
    /** The most deferrals that one loan takes. */
    static final int MAX_DEFERRALS = 2;

    private LoanDeferralEndpoints() {
    }

    static void register(BankServer server) {
        // The deferral runs on the new generation; other products are answered as before.
        server.chain("GET", "/ServerServices/credit-and-mortgage/v3/modernization-version-toggle", request -> {
            if (request.user == null || !DEFERRAL_GROUP.equals(request.query.get("creditProductGroupCode"))) return null;
            JsonObject body = new JsonObject();
            body.addProperty("newVersionSwitch", true);
            return server.json(body);
        });
        server.route("POST", ORDERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject product = request.json().getAsJsonObject("loanProduct");
            int serial = product == null || !product.has("loanSN") ? 0 : product.get("loanSN").getAsInt();
            if (serial < 1 || serial > account.loans.size()) return BankServer.status(404, "no such loan");
            BankData.Loan loan = account.loans.get(serial - 1);
            if (loan.graceQuantity >= MAX_DEFERRALS) {
                return refusal("This loan's payments were already postponed " + MAX_DEFERRALS + " times, the most a loan takes");
            }
            String asked = request.json().has("graceMonths") ? request.json().get("graceMonths").getAsString() : "";
            int months = asked.matches("\\d{1,2}") ? Integer.parseInt(asked) : 0;
            if (months == 0) return BankServer.status(400, "no months to postpone by");
            JsonObject order = new JsonObject();
            order.addProperty("id", orderId(account, serial, loan.graceQuantity + 1));
            order.addProperty("account", account.id);
            order.addProperty("serial", serial);
            order.addProperty("months", months);
            order.addProperty("interest", Endpoints.amount(interest(loan, months)));
            order.addProperty("status", "OPEN");
            registerOrder(server, order);

            JsonObject init = new JsonObject();
            init.addProperty("shortCreditTypeDescription", loan.name);
            init.addProperty("loanAmount", Endpoints.amount(loan.balance));
            init.addProperty("graceMonths", String.valueOf(months));
            init.addProperty("deferredPaymentType", "Whole payment");
            init.addProperty("deferredLoanPaymentAmount", order.get("interest").getAsString());
            init.addProperty("graceQuantity", String.valueOf(MAX_DEFERRALS - loan.graceQuantity));
            init.addProperty("historyGraceQuantity", String.valueOf(loan.graceQuantity));
            init.addProperty("deferredPaymentRequestIndicatorId", order.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("deferredPaymentInit", init);
            return server.json(protocol(data));
        });
    }

    /** An order's routes, from its opening: its agreement and its submission. */
    private static void registerOrder(BankServer server, JsonObject order) {
        String id = order.get("id").getAsString();
        server.route("GET", ORDERS + "/" + id + "/legal-doc", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Loan loan = loanOf(server, request, order);
            if (loan == null) return BankServer.status(404, "no such order");
            String text = "Postponement of a payment of " + loan.name + " by " + order.get("months").getAsString()
                    + " months, interest " + order.get("interest").getAsString() + " NIS";
            JsonObject reply = new JsonObject();
            reply.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            reply.addProperty("status", 1);
            return server.json(reply);
        });
        server.route("PATCH", ORDERS + "/" + id, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Loan loan = loanOf(server, request, order);
            if (loan == null) return BankServer.status(404, "no such order");
            if (!"SUBMIT".equals(request.query.get("deferredPaymentActionType"))) return BankServer.status(400, "no such action");
            JsonObject asked = request.json();
            if (!asked.has("partyAcceptationExistanceSwitch") || !asked.get("partyAcceptationExistanceSwitch").getAsBoolean()) {
                return refusal("The agreement was not accepted");
            }
            if (!"OPEN".equals(order.get("status").getAsString())) return refusal("This postponement was already submitted");
            int months = order.get("months").getAsInt();
            loan.nextPaymentDate = LocalDate.parse(loan.nextPaymentDate).plusMonths(months).toString();
            loan.endDate = LocalDate.parse(loan.endDate).plusMonths(months).toString();
            loan.balance = loan.balance.add(new BigDecimal(order.get("interest").getAsString()));
            loan.graceQuantity++;
            order.addProperty("status", "SUBMITTED");
            order.addProperty("nextPaymentDate", loan.nextPaymentDate);
            return server.json(protocol(order.deepCopy()));
        });
    }

    /** The loan of an order of the session's account, or null. */
    private static BankData.Loan loanOf(BankServer server, BankServer.Request request, JsonObject order) {
        BankData.Account account = server.data.sessionAccount(request.user);
        int serial = order.get("serial").getAsInt();
        if (!account.id.equals(order.get("account").getAsString()) || serial > account.loans.size()) return null;
        return account.loans.get(serial - 1);
    }

    /** The order of the n-th deferral of the account's loan of that serial. */
    private static String orderId(BankData.Account account, int serial, int n) {
        return "DP-" + account.id.replace("-", "") + "-" + serial + "-" + n;
    }

    /** The interest that the loan's balance accrues over the months at its rate. */
    static BigDecimal interest(BankData.Loan loan, int months) {
        return loan.balance.multiply(loan.interestRate).multiply(BigDecimal.valueOf(months))
                .divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
    }

    /** A business refusal (203) with its message, as the SDK's answer wrapper carries errors. */
    private static BankServer.Reply refusal(String message) {
        JsonObject global = new JsonObject();
        global.addProperty("id", "1");
        global.addProperty("message", message);
        JsonArray globals = new JsonArray();
        globals.add(global);
        JsonObject errors = new JsonObject();
        errors.add("global", globals);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new BankServer.Reply(203, body.toString());
    }

    private static JsonObject protocol(JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }
}
