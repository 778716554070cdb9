// Stand-in for the bank's current-account services around the account's transactions (Endpoints lists them), which
// can't be had:
// - each row's kind (describe, which the transactions' route calls): a row of today is still in progress (TODAY),
//   the others are done (REGULAR); a row that pays one of the account's cheques (bank.json's "cheques") links to
//   that cheque (link code 1), a row that deposits cheques (the account's "depositedCheques") to its deposit (code 2),
//   a row that debits back a returned cheque (its "returnedCheque", one of the account's "returnedCheques") to that
//   cheque's details with its value date and paying account (code 6), any other row to its own date and reference
//   (code 0); its data group is 8 for cheques, else 1 for a credit and 2 for a debit;
// - the action types that the current account world's filter sorts by (GET current-account/refdata/actionTypesExt:
//   bank.json's "actionTypes", each naming the data groups that it keeps, as inGroups reads them);
// - the cheques of a deposit (GET current-account/cheques/deposit-<its first cheque's number>?view=credited) and
//   their images (GET current-account/cheques/<account>-<number>?view=digital, drawn as ChequeTransactionsEndpoints draws them);
// - What's new's rows of cheques (product 14), with the link to their cheques that the app reads from the row's
//   originalEventCreateDate (its row's details);
// - the read report of the home's banners (PUT general/accounts/messages/<msgCode>, bank.json's "indirectMessages");
// - log off (GET logoff), which ends the session of the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public final class CurrentAccountEndpoints {

    private static final String CHEQUES = "/ServerServices/current-account/cheques/";
    private static final String FEED = "/ServerServices/general/home-page/composite/whatsNew/mobile";
    /** What's new's product code of a cheque event. */
    static final String CHEQUES_PRODUCT = "14";

    private CurrentAccountEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", "/ServerServices/current-account/refdata/actionTypesExt", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            return server.json(WorldTestsEndpoints.read().getAsJsonArray("actionTypes"));
        });

        JsonObject bank = WorldTestsEndpoints.read();
        for (JsonElement element : bank.getAsJsonArray("accounts")) {
            String accountId = element.getAsJsonObject().get("id").getAsString();
            JsonArray deposited = WorldTestsEndpoints.rawList(bank, accountId, "depositedCheques");
            for (JsonElement each : deposited) {
                String number = each.getAsJsonObject().get("number").getAsString();
                // The deposit's cheques, under the id of the deposit's first cheque (the deposit row's eventId).
                server.route("GET", CHEQUES + "deposit-" + number, request -> {
                    if (!"credited".equals(request.query.get("view"))) return BankServer.status(404, "no such view");
                    if (request.user == null) return Endpoints.unauthorized();
                    BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
                    BankData.Transaction deposit = null;
                    for (BankData.Transaction transaction : account.transactions) {
                        if (isDeposit(transaction) && transaction.cheques.get(0).equals(number)) deposit = transaction;
                    }
                    if (deposit == null) return new BankServer.Reply(204, "");
                    JsonArray list = new JsonArray();
                    for (JsonElement held : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "depositedCheques")) {
                        JsonObject cheque = held.getAsJsonObject();
                        if (!deposit.cheques.contains(cheque.get("number").getAsString())) continue;
                        JsonObject item = new JsonObject();
                        item.addProperty("number", cheque.get("number").getAsString());
                        item.addProperty("amount", Endpoints.amount(cheque.get("amount").getAsBigDecimal()));
                        item.addProperty("originalEventDate", Endpoints.ymd(deposit.date));
                        item.addProperty("transactionDate", Endpoints.ymd(deposit.date));
                        item.addProperty("bank", cheque.get("bank").getAsString());
                        item.addProperty("branch", cheque.get("branch").getAsString());
                        item.addProperty("account", cheque.get("account").getAsString());
                        item.addProperty("imageId", account.id + "-" + cheque.get("number").getAsString());
                        list.add(item);
                    }
                    JsonObject body = new JsonObject();
                    body.add("list", list);
                    return server.json(body);
                });
                // Its images, as the cheque viewer loads them (a plain client: no session).
                server.route("GET", CHEQUES + accountId + "-" + number, request -> {
                    if (!"digital".equals(request.query.get("view"))) return BankServer.status(404, "no such view");
                    BankServer.Reply reply = new BankServer.Reply(200, "");
                    reply.bytes = ChequeTransactionsEndpoints.chequeImage(number, !"false".equals(request.query.get("isFront")));
                    reply.headers.put("Content-Type", "image/png");
                    return reply;
                });
            }
            // The banners' read reports: the stage that the user reached with the banner (shown, closed).
            for (JsonElement banner : WorldTestsEndpoints.rawList(bank, accountId, "indirectMessages")) {
                String code = banner.getAsJsonObject().get("msgCode").getAsString();
                server.route("PUT", "/ServerServices/general/accounts/messages/" + code, request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    JsonObject report = request.json();
                    if (report.has("msgId") && !code.equals(report.get("msgId").getAsString())) {
                        return BankServer.status(400, "the report names another message");
                    }
                    return server.json(new JsonObject());
                });
            }
        }

        // What's new: the account's events that move cheques are cheque events, which link to their cheques.
        BankServer.Route feed = server.routeOf("GET", FEED);
        server.route("GET", FEED, request -> {
            BankServer.Reply reply = feed.handle(request);
            if (reply.status != 200 || request.user == null) return reply;
            List<BankData.Transaction> transactions = server.data.byDate(server.data.accountFor(request.user, request.query.get("accountId")));
            JsonArray events = JsonParser.parseString(reply.body).getAsJsonArray();
            for (JsonElement element : events) {
                JsonObject event = element.getAsJsonObject();
                if (!event.has("eventNumber") || !event.has("eventDate")) continue;
                int serial = Integer.parseInt(event.get("eventNumber").getAsString());
                if (serial > transactions.size()) continue;
                BankData.Transaction transaction = transactions.get(serial - 1);
                if (transaction.cheques == null || !event.get("eventDate").getAsString().equals(Endpoints.ymd(transaction.date))) continue;
                event.addProperty("productCode", CHEQUES_PRODUCT);
                event.addProperty("originalEventCreateDate", chequesLink(transaction));
            }
            return server.json(events);
        });

        // Log off: the session of the request ends (one already ended is logged off too).
        server.route("GET", "/logoff", request -> {
            server.data.closeSession(request.sessionToken);
            return server.json(new JsonObject());
        });
    }

    /** A row of the account's transactions: its type, link code, data group and the keys that its link reads. */
    static void describe(JsonObject item, BankData.Transaction transaction, String accountId) {
        item.addProperty("transactionType", transaction.date.equals(LocalDate.now().toString()) ? "TODAY" : "REGULAR");
        item.addProperty("originalEventCreateDate", Endpoints.ymd(transaction.date));
        item.addProperty("dataGroupCode", group(transaction));
        JsonObject returned = returnedCheque(accountId, transaction.returnedCheque);
        if (returned != null) {
            // The cheque as deposited (its value date) and the account it was drawn on, by which its details are asked.
            item.addProperty("internalLinkCode", 6);
            item.addProperty("referenceNumber", transaction.returnedCheque);
            item.addProperty("valueDate", Endpoints.ymd(BankData.date(returned.get("date").getAsString())));
            item.addProperty("contraBankNumber", returned.get("payingBankNumber").getAsString());
            item.addProperty("contraBranchNumber", returned.get("payingBranchNumber").getAsString());
            item.addProperty("contraAccountNumber", returned.get("payingAccountNumber").getAsString());
        } else if (transaction.cheques == null || transaction.cheques.isEmpty()) {
            item.addProperty("internalLinkCode", 0);
        } else if (isDeposit(transaction)) {
            item.addProperty("internalLinkCode", 2);
            item.addProperty("eventId", "deposit-" + transaction.cheques.get(0));
        } else {
            item.addProperty("internalLinkCode", 1);
            item.addProperty("referenceNumber", transaction.cheques.get(0));
        }
    }

    /** Whether the row is in one of the data groups that the action type names (comma-separated); none keeps all. */
    static boolean inGroups(BankData.Transaction transaction, String catenatedKey) {
        if (catenatedKey == null || catenatedKey.trim().isEmpty()) return true;
        return Arrays.asList(catenatedKey.replace(" ", "").split(",")).contains(String.valueOf(group(transaction)));
    }

    private static int group(BankData.Transaction transaction) {
        if (transaction.cheques != null && !transaction.cheques.isEmpty() || transaction.returnedCheque != null) {
            return Integer.parseInt(ChequeTransactionsEndpoints.CHEQUES_GROUP);
        }
        return transaction.amount.signum() >= 0 ? 1 : 2;
    }

    /** The account's returned cheque of that number (bank.json's "returnedCheques"), or null. */
    private static JsonObject returnedCheque(String accountId, String number) {
        if (number == null) return null;
        for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), accountId, "returnedCheques")) {
            if (number.equals(element.getAsJsonObject().get("number").getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    private static boolean isDeposit(BankData.Transaction transaction) {
        return transaction.cheques != null && !transaction.cheques.isEmpty() && transaction.amount.signum() >= 0;
    }

    /** The service that lists a cheque row's cheques, as the app asks for them (relative to the server's root). */
    private static String chequesLink(BankData.Transaction transaction) {
        String date = Endpoints.ymd(transaction.date);
        String amount = Endpoints.amount(transaction.amount.abs());
        if (isDeposit(transaction)) {
            return CHEQUES + "deposit-" + transaction.cheques.get(0) + "?view=credited&type=simpleList&eventCreateDate=" + date + "&eventAmount=" + amount;
        }
        return CHEQUES + transaction.cheques.get(0) + "?view=paying&originalEventDate=" + date + "&chequeAmount=" + amount;
    }
}
