// Stand-in for the bank's services behind two flows, which can't be had, computed from bank.json and the requests:
// - cheques held in custody (CustodyChecksNetworkApi, flow custodyChecks): GET current-account/cheques?view=custody
//   &type=totals|details for [startDate, endDate] (yyyyMMdd; the cheques of the account's "chequesInCustody" that
//   fall due then, per payment date or one by one; the same with view=deposit, as the cheque transactions lobby's
//   filter "Cheques in custody" asks them, ChecksTransactionsApi.getChecksInCustody, type totals when none is
//   given), PUT ?view=details (a comment on one cheque) and PUT ?view=totals
//   (a comment on the cheques of one payment date); comments are kept in memory from register() on;
// - the older new-deposit flow (NewDepositApi, flow newDeposit): GET deposits-and-savings/products (bank.json's
//   "depositProducts"); its PUT deposits-and-savings/deposits?view=deposit&step=2 is the request of the newer flow,
//   which OpenNewDepositEndpoints answers (the amount checked against the product's minimum and the account's balance, kept for
//   step 3, which opens the deposit: the account is debited and the deposit joins its deposits): that answer is given
//   with the terms that the older flow's screens read (fields shown, the agreement's text, the rate, where and when
//   interest is paid). The same paths serve other views through the routes registered before, which answer every
//   request that is not one of these.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CustodyChequesEndpoints {

    private static final String CHEQUES = "/ServerServices/current-account/cheques";
    private static final String DEPOSITS = "/ServerServices/deposits-and-savings/";
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("dd.MM.yy");

    /** Per account id: its cheques in custody (paymentDate and depositDate as yyyyMMdd, comment if given). */
    private static final Map<String, List<JsonObject>> custody = new HashMap<>();
    /** Per account id and payment date: the comment on that date's cheques. */
    private static final Map<String, String> groupComments = new HashMap<>();

    private CustodyChequesEndpoints() {
    }

    /** Registers the services with bank.json's cheques in custody and deposit products; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        custody.clear();
        groupComments.clear();
        JsonObject file = file();
        for (JsonElement element : file.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            List<JsonObject> list = new ArrayList<>();
            if (account.has("chequesInCustody")) {
                for (JsonElement cheque : account.getAsJsonArray("chequesInCustody")) {
                    JsonObject copy = cheque.getAsJsonObject().deepCopy();
                    copy.addProperty("paymentDate", Endpoints.ymd(BankData.date(text(copy, "paymentDate"))));
                    copy.addProperty("depositedOn", Endpoints.ymd(BankData.date(text(copy, "depositedOn"))));
                    list.add(copy);
                }
            }
            custody.put(account.get("id").getAsString(), list);
        }
        JsonArray products = file.has("depositProducts") ? file.getAsJsonArray("depositProducts") : new JsonArray();

        server.chain("GET", CHEQUES, request -> {
            if (!"custody".equals(request.query.get("view")) && !"deposit".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            String from = request.query.getOrDefault("startDate", "00000000");
            String to = request.query.getOrDefault("endDate", "99999999");
            List<JsonObject> due = new ArrayList<>();
            String earliest = null;
            for (JsonObject cheque : custody.get(account.id)) {
                String date = text(cheque, "paymentDate");
                if (earliest == null || date.compareTo(earliest) < 0) earliest = date;
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) due.add(cheque);
            }
            if (due.isEmpty()) return new BankServer.Reply(204, "");
            due.sort((a, b) -> text(a, "paymentDate").compareTo(text(b, "paymentDate")));
            JsonObject body = new JsonObject();
            body.addProperty("validityDate", LocalDate.now().format(YMD));
            body.addProperty("formattedValidityDate", LocalDate.now().format(SHORT));
            body.addProperty("startDate", from);
            body.addProperty("endDate", to);
            body.addProperty("retrievalMinDate", earliest);
            body.addProperty("chequesInCustodyCounterPerPeriod", due.size());
            body.addProperty("totalChequesAmountPerPeriod", Endpoints.amount(sum(due)));
            if ("details".equals(request.query.get("type"))) {
                JsonArray list = new JsonArray();
                for (JsonObject cheque : due) list.add(details(account, cheque));
                body.add("chequeInCustodyList", list);
            } else {
                Map<String, List<JsonObject>> byDate = new TreeMap<>();
                for (JsonObject cheque : due) byDate.computeIfAbsent(text(cheque, "paymentDate"), d -> new ArrayList<>()).add(cheque);
                JsonArray list = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> entry : byDate.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("paymentDate", entry.getKey());
                    row.addProperty("formattedPaymentDate", LocalDate.parse(entry.getKey(), YMD).format(SHORT));
                    String comment = groupComments.get(account.id + "/" + entry.getKey());
                    if (comment != null) row.addProperty("partyComment", comment);
                    row.addProperty("chequesInCustodyCounterPerPeriod", entry.getValue().size());
                    row.addProperty("totalChequesAmountPerPeriod", Endpoints.amount(sum(entry.getValue())));
                    list.add(row);
                }
                body.add("chequesPerDateList", list);
            }
            return server.json(body);
        });

        server.chain("PUT", CHEQUES, request -> {
            String view = request.query.get("view");
            if (request.query.containsKey("type") || !"details".equals(view) && !"totals".equals(view)) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject asked = request.json();
            String date = text(asked, "paymentDate");
            String comment = text(asked, "partyComment");
            if ("totals".equals(view)) {
                boolean any = false;
                for (JsonObject cheque : custody.get(account.id)) any |= text(cheque, "paymentDate").equals(date);
                if (!any) return BankServer.status(404, "no cheques in custody due on " + date);
                groupComments.put(account.id + "/" + date, comment);
                JsonObject reply = new JsonObject();
                reply.addProperty("paymentDate", date);
                reply.addProperty("partyComment", comment);
                return server.json(reply);
            }
            for (JsonObject cheque : custody.get(account.id)) {
                if (text(cheque, "number").equals(text(asked, "referenceNumber")) && text(cheque, "paymentDate").equals(date)) {
                    cheque.addProperty("comment", comment);
                    return server.json(details(account, cheque));
                }
            }
            return BankServer.status(404, "no such cheque in custody");
        });

        server.route("GET", DEPOSITS + "products", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray list = new JsonArray();
            for (JsonElement element : products) {
                JsonObject product = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("productId", product.get("productId").getAsInt());
                item.addProperty("fullProductName", text(product, "fullProductName"));
                item.addProperty("productExplanation", text(product, "shortDescription"));
                item.addProperty("minDepositAmount", product.get("minDepositAmount").getAsString());
                item.addProperty("periodRangeCode", "1");
                item.addProperty("periodRangeDescription", "days");
                item.addProperty("depositingMethodDescription", "One-time deposit");
                list.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("products", list);
            return server.json(body);
        });

        // The new deposit's step 2 as the routes before answer it (the older flow asks it with the same request as the
        // newer one), with the terms that the older flow's screens read: which fields are shown, the agreement's
        // text, the rate and where and when interest is paid. Step 3 opens the deposit as the routes before do.
        BankServer.Route before = server.routeOf("PUT", DEPOSITS + "deposits");
        server.route("PUT", DEPOSITS + "deposits", request -> {
            BankServer.Reply reply = before != null ? before.handle(request)
                    : BankServer.status(404, "no such service: " + request.method + " " + request.path);
            if (reply.status != 200 || !"deposit".equals(request.query.get("view")) || !"2".equals(request.query.get("step"))) {
                return reply;
            }
            JsonObject asked = request.json();
            JsonObject product = null;
            for (JsonElement element : products) {
                if (text(element.getAsJsonObject(), "productId").equals(text(asked, "productNumber"))) product = element.getAsJsonObject();
            }
            if (product == null) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            terms(body, product, text(asked, "interestCreditedMethodCode"));
            BankServer.Reply answer = new BankServer.Reply(reply.status, server.gson.toJson(body));
            answer.headers.putAll(reply.headers);
            return answer;
        });
    }

    /** The terms of the deposit asked for (the step-2 answer's own fields), as the older new-deposit screens read them. */
    private static void terms(JsonObject body, JsonObject product, String creditedMethod) {
        String rate = product.get("interestRate").getAsBigDecimal().toPlainString();
        String start = LocalDate.parse(text(body, "validityDate"), YMD).format(SHORT);
        String end = LocalDate.parse(text(body, "paymentDate"), YMD).format(SHORT);
        JsonObject attributes = new JsonObject();
        for (String field : new String[]{"currencyDescription", "paymentDate", "productRenewalIndication", "requestedRenewalNumber",
                "interestCreditingMethodDescription", "interestPaymentDescription"}) {
            attributes.add(field, shown(null));
        }
        attributes.add("pdfRestUrlMetadata", shown("I ask to deposit " + text(body, "depositingAmount") + " "
                + text(body, "currencyDescription") + " in the " + text(product, "fullProductName") + " for "
                + text(body, "periodUntilNextEvent") + " " + text(body, "periodRangeDescription") + ", at " + rate + "% a year ("
                + text(product, "interestType") + "), from " + start + " to " + end + "."));
        JsonObject metadata = new JsonObject();
        metadata.add("attributes", attributes);
        body.add("metadata", metadata);
        body.addProperty("interestCreditingMethodDescription", "2".equals(creditedMethod) ? "Added to the deposit" : "To the current account");
        body.addProperty("interestPaymentDescription", "At the end of the period");
        JsonObject interestAttributes = new JsonObject();
        for (String field : new String[]{"interestTypeDescription", "statedAnnualInterestRate", "adjustedInterest"}) {
            interestAttributes.add(field, shown(null));
        }
        JsonObject interestMetadata = new JsonObject();
        interestMetadata.add("attributes", interestAttributes);
        JsonObject interest = new JsonObject();
        interest.add("metadata", interestMetadata);
        interest.addProperty("interestTypeDescription", text(product, "interestType"));
        interest.addProperty("statedAnnualInterestRate", rate);
        interest.addProperty("adjustedInterest", rate);
        JsonArray interests = new JsonArray();
        interests.add(interest);
        body.add("depositInterestDataList", interests);
    }

    /** A field the screen shows as given (the app's "disabled" attribute), with its text if any. */
    private static JsonObject shown(String content) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("hidden", false);
        attribute.addProperty("disabled", true);
        if (content != null) attribute.addProperty("content", content);
        return attribute;
    }

    private static JsonObject details(BankData.Account account, JsonObject cheque) {
        JsonObject row = new JsonObject();
        row.addProperty("paymentDate", text(cheque, "paymentDate"));
        row.addProperty("depositDate", text(cheque, "depositedOn"));
        if (cheque.has("comment")) row.addProperty("partyComment", text(cheque, "comment"));
        row.addProperty("eventNumber", text(cheque, "depositedOn") + text(cheque, "number"));
        row.addProperty("payingBankNumber", text(cheque, "payingBankNumber"));
        row.addProperty("payingBranchNumber", text(cheque, "payingBranchNumber"));
        row.addProperty("payingAccountNumber", text(cheque, "payingAccountNumber"));
        row.addProperty("referenceNumber", text(cheque, "number"));
        row.addProperty("chequeAmount", Endpoints.amount(cheque.get("amount").getAsBigDecimal()));
        row.addProperty("imageId", account.id + "-" + text(cheque, "number"));
        // The same images by their links, as the cheque transactions lobby opens them (ChequeTransactionsEndpoints draws them).
        String image = "ServerServices/current-account/cheques/" + account.id + "-" + text(cheque, "number");
        row.addProperty("imageFrontLink", image + "?isFront=true&view=digital");
        row.addProperty("imageBackLink", image + "?isFront=false&view=digital");
        return row;
    }

    private static BigDecimal sum(List<JsonObject> cheques) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject cheque : cheques) sum = sum.add(cheque.get("amount").getAsBigDecimal());
        return sum;
    }

    private static JsonObject file() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String text(JsonObject object, String name) {
        return java.util.Objects.requireNonNullElse(Endpoints.text(object, name), "");
    }
}
