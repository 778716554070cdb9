// Stand-in for the bank's cheque transactions service, which can't be had (the cheque transactions lobby,
// checksTransactions): the account's cheque events (ChecksTransactionsApi.getChecks, transactions of group 8)
// in the asked range and amounts, from the cheques of bank.json, and the details of one of them (its row's
// getRegularCheckDebitInfo). The same path without groupCode 8 answers the
// month's expected transactions (WhatsNewNetworkManagerRest.getWhatsExpected, Endpoints.expectedTransactions): this
// is the path's one route.
// Also the first step of creating a debit authorization (ChargeMyAccountApi: its start, and the institution
// looked up by its code among the institutions that bank.json's debit authorizations name).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FlowsAcEndpoints {

    private static final String TRANSACTIONS = "/ServerServices/current-account/transactions";
    private static final String CREATE_AUTHORIZATION = "/ServerServices/current-account/debitAuthorizations/create";
    /** The data group of cheque events in the account's transactions. */
    static final String CHEQUES_GROUP = "8";
    /** A paid or deposited cheque (the lobby opens its images); the bank's other codes are returns and custody. */
    static final int PLAIN_CHEQUE_LINK = 1;

    private FlowsAcEndpoints() {
    }

    public static void register(BankServer server) {
        detailed.clear();
        server.route("GET", TRANSACTIONS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if (!CHEQUES_GROUP.equals(request.query.get("groupCode"))) return server.json(Endpoints.expectedTransactions(server, account, request));
            return cheques(server, account, request);
        });

        // Creating a debit authorization, step 1 (POST): the paying account and the dates the authorization may end in.
        server.route("POST", CREATE_AUTHORIZATION, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            LocalDate today = LocalDate.now();
            JsonObject body = new JsonObject();
            body.addProperty("bankNumber", account.bankNumber());
            body.addProperty("branchNumber", account.branchNumber());
            body.addProperty("accountNumber", account.accountNumber());
            body.addProperty("minInputDate", Endpoints.ymd(today.plusDays(1).toString()));
            body.addProperty("maxInputDate", Endpoints.ymd(today.plusYears(MAX_YEARS).toString()));
            body.addProperty("formattedMinInputDate", today.plusDays(1).format(SHORT_DATE));
            body.addProperty("formattedMaxInputDate", today.plusYears(MAX_YEARS).format(SHORT_DATE));
            return server.json(body);
        });

        // Step 1 (PUT, step=1): the institution of the code typed; an account that already authorizes it gets the
        // bank's message; an unknown code is a business refusal (203).
        server.route("PUT", CREATE_AUTHORIZATION, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"1".equals(request.query.get("step"))) return BankServer.status(404, "no such step");
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject asked = request.json();
            String code = asked.has("institutionSerialId") ? asked.get("institutionSerialId").getAsString().trim() : "";
            BankData.DebitAuthorization institution = institution(server, code);
            if (institution == null) return BankServer.status(203, "no institution has the code " + code);
            JsonObject body = new JsonObject();
            body.addProperty("institutionName", institution.institutionName);
            body.addProperty("institutionSerialId", institution.institutionSerialId);
            body.addProperty("payerId", institution.institutionPartyId);
            for (BankData.DebitAuthorization held : account.debitAuthorizations) {
                if (held.institutionSerialId.equals(institution.institutionSerialId)) {
                    JsonObject exists = new JsonObject();
                    exists.addProperty("messageDescription", "The account already authorizes debits to " + institution.institutionName);
                    body.add("existApprovalMessage", exists);
                }
            }
            body.add("amountMessages", new JsonArray());
            body.add("dateMessages", new JsonArray());
            return server.json(body);
        });
    }

    /** The years ahead within which a new debit authorization may end. */
    static final int MAX_YEARS = 10;
    private static final java.time.format.DateTimeFormatter SHORT_DATE = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yy");

    /** The institution whose serial id is the code (leading zeros aside), among those bank.json's accounts authorize. */
    private static BankData.DebitAuthorization institution(BankServer server, String code) {
        if (!code.matches("\\d{1,9}")) return null;
        for (BankData.Account account : server.data.accounts) {
            for (BankData.DebitAuthorization authorization : account.debitAuthorizations) {
                if (authorization.institutionSerialId.matches("\\d{1,9}")
                        && Integer.parseInt(authorization.institutionSerialId) == Integer.parseInt(code)) {
                    return authorization;
                }
            }
        }
        return null;
    }

    /** The cheques dated in [retrievalStartDate, retrievalEndDate] (default: 30 days to today) within the amounts. */
    private static BankServer.Reply cheques(BankServer server, BankData.Account account, BankServer.Request request) {
        String today = LocalDate.now().toString();
        String start = Endpoints.iso(request.query.get("retrievalStartDate"), LocalDate.now().minusDays(30).toString());
        String end = Endpoints.iso(request.query.get("retrievalEndDate"), today);
        BigDecimal min = decimal(request.query.get("eventMinAmount"));
        BigDecimal max = decimal(request.query.get("eventMaxAmount"));
        List<BankData.Cheque> cheques = new ArrayList<>(account.cheques);
        cheques.sort((a, b) -> b.date.compareTo(a.date));
        String earliest = today;
        JsonArray transactions = new JsonArray();
        for (BankData.Cheque cheque : cheques) {
            if (cheque.date.compareTo(earliest) < 0) earliest = cheque.date;
            if (cheque.date.compareTo(start) < 0 || cheque.date.compareTo(end) > 0) continue;
            BigDecimal size = cheque.amount.abs();
            if (min != null && size.compareTo(min) < 0 || max != null && max.signum() > 0 && size.compareTo(max) > 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("activityDescription", (cheque.amount.signum() < 0 ? "Cheque " : "Cheque deposit ") + cheque.number);
            item.addProperty("referenceNumber", cheque.number);
            item.addProperty("eventDate", Endpoints.ymd(cheque.date));
            item.addProperty("valueDate", Endpoints.ymd(cheque.date));
            item.addProperty("originalEventCreateDate", Endpoints.ymd(cheque.date));
            item.addProperty("eventAmount", Endpoints.amount(size));
            item.addProperty("eventActivityTypeCode", cheque.amount.signum() >= 0 ? 1 : 2);
            item.addProperty("internalLinkCode", PLAIN_CHEQUE_LINK);
            item.addProperty("dataGroupCode", Integer.parseInt(CHEQUES_GROUP));
            item.addProperty("transactionType", "REGULAR");
            transactions.add(item);
            if (detailed.add(cheque.number)) registerDetails(server, cheque.number);
        }
        // The bank answers an empty range with no content.
        if (transactions.size() == 0) return new BankServer.Reply(204, "");
        JsonObject data = new JsonObject();
        data.addProperty("retrievalStartDate", Endpoints.ymd(start));
        data.addProperty("retrievalEndDate", Endpoints.ymd(end));
        data.addProperty("retrievalMinDate", Endpoints.ymd(earliest));
        data.addProperty("eventCounter", String.valueOf(transactions.size()));
        JsonObject body = new JsonObject();
        body.add("transactions", transactions);
        body.add("retrievalTransactionData", data);
        return server.json(body);
    }

    /** The cheque numbers listed so far, each of which has its details' route. */
    private static final Set<String> detailed = ConcurrentHashMap.newKeySet();

    /**
     * A listed cheque's details (view=paying, as a row of the lobby opens them): its number, amount, date and
     * image; a cheque the account gave is drawn on the account. No content when the account has no such cheque.
     */
    private static void registerDetails(BankServer server, String number) {
        server.chain("GET", "/ServerServices/current-account/cheques/" + number, request -> {
            if (!"paying".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray list = new JsonArray();
            for (BankData.Cheque cheque : account.cheques) {
                if (!cheque.number.equals(number)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("number", cheque.number);
                item.addProperty("amount", Endpoints.amount(cheque.amount.abs()));
                item.addProperty("originalEventDate", Endpoints.ymd(cheque.date));
                item.addProperty("transactionDate", Endpoints.ymd(cheque.date));
                item.addProperty("imageId", account.id + "-" + cheque.number);
                if (cheque.amount.signum() < 0) {
                    item.addProperty("bank", account.bankNumber());
                    item.addProperty("branch", account.branchNumber());
                    item.addProperty("account", account.accountNumber());
                }
                list.add(item);
            }
            if (list.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("list", list);
            return server.json(body);
        });
    }

    private static BigDecimal decimal(String value) {
        try {
            return value == null || value.isEmpty() ? null : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
