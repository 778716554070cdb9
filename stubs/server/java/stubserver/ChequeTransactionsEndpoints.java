// Stand-in for the bank's cheque transactions service, which can't be had (the cheque transactions lobby,
// checksTransactions): the account's cheque events (ChecksTransactionsApi.getChecks, transactions of group 8)
// in the asked range and amounts, from the cheques of bank.json, and the details of one of them (its row's
// getRegularCheckDebitInfo), and the images of every cheque of bank.json that the cheque viewer shows (a plain card
// drawn from the cheque's number). The same path without groupCode 8 answers the
// month's expected transactions (WhatsNewNetworkManagerRest.getWhatsExpected, Endpoints.expectedTransactions): this
// is the path's one route.
// Also the first step of creating a debit authorization (ChargeMyAccountApi: its start, and the institution
// looked up by its code among the institutions that bank.json's debit authorizations name).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ChequeTransactionsEndpoints {

    private static final String TRANSACTIONS = "/ServerServices/current-account/transactions";
    private static final String CREATE_AUTHORIZATION = "/ServerServices/current-account/debitAuthorizations/create";
    /** The data group of cheque events in the account's transactions. */
    static final String CHEQUES_GROUP = "8";
    /** A paid or deposited cheque (the lobby opens its images); the bank's other codes are returns and custody. */
    static final int PLAIN_CHEQUE_LINK = 1;

    private ChequeTransactionsEndpoints() {
    }

    public static void register(BankServer server) {
        detailed.clear();
        registerImages(server);
        // A paid cheque's details open from its row of the account's transactions too, before the lobby lists it.
        for (BankData.Account account : server.data.accounts) {
            for (BankData.Cheque cheque : account.cheques) {
                if (detailed.add(cheque.number)) registerDetails(server, cheque.number);
            }
        }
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

    /**
     * The images of the cheques of bank.json's accounts (their cheques, and those cancelled, returned and in custody)
     * as the cheque viewer loads them: GET current-account/cheques/<imageId>?view=digital&isFront=true|false, the
     * imageId being the account's id and the cheque's number, as the lists give it. The app's image loader is a
     * plain client that sends no session cookie, so none is asked for.
     */
    private static void registerImages(BankServer server) {
        for (JsonElement element : OldTransfersAndMyMailEndpoints.bankFile(server).getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            for (String kind : new String[] {"cheques", "cancelledCheques", "returnedCheques", "chequesInCustody"}) {
                if (!account.has(kind)) continue;
                for (JsonElement cheque : account.getAsJsonArray(kind)) {
                    String number = cheque.getAsJsonObject().get("number").getAsString();
                    server.route("GET", "/ServerServices/current-account/cheques/" + account.get("id").getAsString() + "-" + number, request -> {
                        if (!"digital".equals(request.query.get("view"))) return BankServer.status(404, "no such view");
                        BankServer.Reply reply = new BankServer.Reply(200, "");
                        reply.bytes = chequeImage(number, !"false".equals(request.query.get("isFront")));
                        reply.headers.put("Content-Type", "image/png");
                        return reply;
                    });
                }
            }
        }
    }

    /** The segments (top, upper right, lower right, bottom, lower left, upper left, middle) that draw each digit. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /**
     * A cheque's side as a PNG: the front a pale blue card with the cheque's number in dark block digits on its
     * bottom line, the back a plain pale grey card (no font is needed, so it draws headless).
     */
    static byte[] chequeImage(String number, boolean front) throws IOException {
        BufferedImage image = new BufferedImage(600, 270, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(front ? 0xE3EEF9 : 0xEEEEEE));
        g.fillRect(0, 0, 600, 270);
        g.setColor(new Color(0x0B3D91));
        int x = 40, y = 200, w = 24, h = 40, t = 5;
        for (char c : front ? number.toCharArray() : new char[0]) {
            int on = Character.isDigit(c) ? SEGMENTS[c - '0'] : 0;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            for (int i = 0; i < rects.length; i++) {
                if ((on >> i & 1) == 1) g.fillRect(rects[i][0], rects[i][1], rects[i][2], rects[i][3]);
            }
            x += w + 12;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static BigDecimal decimal(String value) {
        try {
            return value == null || value.isEmpty() ? null : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
