// Stand-in for the bank's foreign-currency services, which can't be had: the currency exchange
// (CurrencyApi, foreign-currency/exchange: the foreign-currency accounts to exchange from, the currencies
// to exchange to, the terms of one exchange: rate-fixing ways, commission ways, the highest amount; the
// exchange quoted at the currencies' rates, with no commission, and executed),
// the foreign-currency transfer (ForeignTransferApi, foreign-currency/transfer: the accounts to transfer
// from, opening a transfer from one of them, its summary checked against the account's withdrawal balance
// and the bank's accounts, its approval with a reference number, the way back from the summary; kept in
// memory per user, with no commission, as bank.json holds no price list) and the documents the flows show
// (GeneralApi.getPdf, general/pdf/stream: a one-page PDF naming the document asked for); StandingOrdersEndpoints answers
// the bank's branch list. The answers are computed from the
// logged-in user's account in bank.json: its foreign-currency accounts ("foreignCurrencyAccounts", each
// with the balance of its transactions up to today and its limit), the currencies' rates in shekels
// ("foreignCurrencies"), the shekel account's balance and credit limit, and the accounts' branches.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FxEndpoints {

    private static final String EXCHANGE = "/ServerServices/foreign-currency/exchange";
    private static final String TRANSFER = "/ServerServices/foreign-currency/transfer";
    /** The shekel's currency code; its rate is 1. */
    static final int SHEKEL = 1;
    /** The document of the exchange's trading dates, shown from the exchange's rate step. */
    static final String TRADING_DATES_CID = "FX_TRADING_DATES";

    /** Each user's open transfer: the step 1 answer, then (step 2) the summary of the transfer asked for. */
    private static final Map<String, JsonObject> opened = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> summaries = new ConcurrentHashMap<>();
    /** Each user's exchange quoted (exchange step 2) and not yet executed. */
    private static final Map<String, JsonObject> quotes = new ConcurrentHashMap<>();
    private static final AtomicInteger references = new AtomicInteger(81000);

    private FxEndpoints() {
    }

    public static void register(BankServer server) {
        opened.clear();
        summaries.clear();
        quotes.clear();
        // The foreign-currency accounts that an exchange may start from.
        server.route("GET", EXCHANGE, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if ("2".equals(request.query.get("step"))) {
                // The approval step's refresh: the quoted exchange again.
                JsonObject quote = quotes.get(request.user.identifier);
                return quote == null ? BankServer.status(400, "no exchange was quoted") : server.json(quote);
            }
            // The exchange's document of step=1 is not served by this stand-in.
            if (request.query.containsKey("step")) return BankServer.status(404, "no such service: exchange step " + request.query.get("step"));
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray list = new JsonArray();
            for (JsonElement element : foreignAccounts(account)) {
                JsonObject raw = element.getAsJsonObject();
                JsonObject currency = currency(raw.get("currencyCode").getAsInt());
                BigDecimal balance = foreignBalance(raw);
                JsonObject item = new JsonObject();
                item.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                item.addProperty("currencySwiftCode", currency.get("currencySwiftCode").getAsString());
                item.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
                item.addProperty("currencySymbol", currency.get("currencySymbol").getAsString());
                item.addProperty("detailedAccountTypeCode", raw.get("detailedAccountTypeCode").getAsString());
                item.addProperty("detailedAccountTypeLongDescription", raw.get("name").getAsString());
                item.addProperty("currentBalance", Endpoints.amount(balance));
                item.addProperty("withdrawalBalance", Endpoints.amount(available(raw)));
                list.add(item);
            }
            if (list.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("foreignAccountTypeDataList", list);
            return server.json(body);
        });

        // The currencies the origin may be exchanged to; with view=accountTypes (the amount step) also the
        // terms of exchanging it to the target.
        server.route("POST", EXCHANGE, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            int origin = code(request.query.get("originCurrency"), SHEKEL);
            int target = code(request.query.get("targetCurrency"), SHEKEL);
            JsonArray values = new JsonArray();
            for (JsonElement element : bank().getAsJsonArray("foreignCurrencies")) {
                JsonObject currency = element.getAsJsonObject();
                if (currency.get("currencyCode").getAsInt() == origin) continue;
                JsonObject value = new JsonObject();
                for (String name : new String[]{"currencySwiftCode", "currencyLongDescription", "currencyShortedDescription", "currencySymbol"}) {
                    value.add(name, currency.get(name));
                }
                value.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                values.add(value);
            }
            JsonObject codes = new JsonObject();
            codes.addProperty("code", 1);
            codes.add("values", values);
            JsonObject body = new JsonObject();
            body.add("currencyCode", codes);
            body.add("metadata", pdfMetadata(TRADING_DATES_CID));
            if ("accountTypes".equals(request.query.get("view"))) {
                if (origin == target) return BankServer.status(400, "origin and target currency are the same");
                body.addProperty("maxAmount", Endpoints.amount(maxAmount(server, account, origin, target)));
                body.addProperty("foreignCurrencySellBuyCode", 2);
                body.add("rateFixingCode", ways("rateFixingCode", "rateFixingDescription",
                        new String[]{"Immediate rate", "Representative rate of the next trading day"}));
                body.add("commissionCollectionMethodCode", ways("commissionCollectionMethodCode", "commissionCollectionMethodDescription",
                        new String[]{"From the shekel account", "From the foreign-currency account"}));
            }
            return server.json(body);
        });

        // Step 2: the exchange quoted (the amount in the currency foreignCurrencySellBuyCode names: 2 the
        // target, 1 the origin; the other side at the currencies' rates), checked against what the origin
        // account may pay. Step 3: the quoted exchange executed, with a reference number.
        server.route("PUT", EXCHANGE, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            int origin = code(request.query.get("originCurrency"), SHEKEL);
            int target = code(request.query.get("targetCurrency"), SHEKEL);
            if ("3".equals(request.query.get("step"))) {
                JsonObject quote = quotes.remove(request.user.identifier);
                if (quote == null) return BankServer.status(400, "no exchange was quoted");
                JsonObject executing = new JsonObject();
                executing.addProperty("eventReferenceNumber", String.valueOf(references.incrementAndGet()));
                executing.addProperty("executingDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
                executing.addProperty("executingTime", java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HHmm")));
                quote.add("executingData", executing);
                return server.json(quote);
            }
            if (origin == target) return BankServer.status(400, "origin and target currency are the same");
            JsonObject asked = request.json();
            BigDecimal amount;
            try {
                amount = new BigDecimal(Endpoints.text(asked, "amount"));
            } catch (RuntimeException e) {
                return BankServer.status(400, "no amount");
            }
            boolean inOrigin = "1".equals(Endpoints.text(asked, "foreignCurrencySellBuyCode"));
            BigDecimal debit = inOrigin ? amount : amount.multiply(rate(target)).divide(rate(origin), 2, RoundingMode.HALF_UP);
            BigDecimal credit = inOrigin ? amount.multiply(rate(origin)).divide(rate(target), 2, RoundingMode.HALF_UP) : amount;
            BigDecimal most = maxAmount(server, account, origin, origin);
            if (amount.signum() <= 0 || debit.compareTo(most) > 0) {
                return BankServer.status(400, "the exchange needs " + Endpoints.amount(debit) + ", more than the account may pay: " + Endpoints.amount(most));
            }
            int fixing = asked.has("rateFixingCode") && !asked.get("rateFixingCode").isJsonNull() ? asked.get("rateFixingCode").getAsInt() : 1;
            JsonObject exchange = new JsonObject();
            exchange.addProperty("calculatedDebitEventAmount", debit);
            exchange.addProperty("calculatedCreditEventAmount", credit);
            // The rate of the foreign side in shekels, or between the two foreign currencies.
            exchange.addProperty("currencyRate", rate(origin == SHEKEL ? target : origin)
                    .divide(target == SHEKEL || origin == SHEKEL ? BigDecimal.ONE : rate(target), 4, RoundingMode.HALF_UP).toPlainString());
            exchange.addProperty("currencyRateDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            exchange.addProperty("valueDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            exchange.addProperty("rateFixingDescription", fixing == 2 ? "Representative rate of the next trading day" : "Immediate rate");
            String comment = Endpoints.text(asked, "partyComment");
            if (comment != null) exchange.addProperty("partyComment", comment);
            JsonArray sides = new JsonArray();
            sides.add(side(account, origin, "D"));
            sides.add(side(account, target, "C"));
            JsonObject body = new JsonObject();
            body.add("exchangeData", exchange);
            body.add("executingData", new JsonObject());
            body.add("accounts", sides);
            body.addProperty("rateFixingCode", fixing);
            // The short texts beside the quote's fields: the rate's unit, the shekel amount's basis, and no commission.
            String foreign = currency(origin == SHEKEL ? target : origin).get("currencyLongDescription").getAsString();
            String unit = origin == SHEKEL || target == SHEKEL ? "Shekels" : currency(target).get("currencyLongDescription").getAsString();
            JsonObject texts = new JsonObject();
            texts.addProperty("currencyRateFieldShortMessageText", unit + " per 1 " + foreign);
            texts.addProperty("exchangeAmountFieldShortMessageText", "In shekels, at the transaction rate");
            texts.addProperty("eventCommissionsTotalAmount", "0");
            texts.addProperty("foreignCurrencyCommissionFieldShortMessageText", "No commission is charged for this exchange");
            body.add("data", texts);
            quotes.put(request.user.identifier, body);
            return server.json(body);
        });

        // The foreign-currency accounts a transfer may be made from (the transfer lobby).
        server.route("GET", TRANSFER, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if (request.query.containsKey("step")) {
                // Back from the summary to the open transfer: the summary is dropped, the open transfer answered again.
                summaries.remove(request.user.identifier);
                JsonObject open = opened.get(request.user.identifier);
                return open == null ? BankServer.status(400, "no transfer was opened") : server.json(backAnswer(open));
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : foreignAccounts(account)) {
                JsonObject raw = element.getAsJsonObject();
                JsonObject currency = currency(raw.get("currencyCode").getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                item.addProperty("currencySwiftCode", currency.get("currencySwiftCode").getAsString());
                item.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
                item.addProperty("detailedAccountTypeCode", raw.get("detailedAccountTypeCode").getAsInt());
                item.addProperty("detailedAccountTypeLongDescription", raw.get("name").getAsString());
                item.addProperty("currentBalance", Endpoints.amount(foreignBalance(raw)));
                item.addProperty("withdrawalBalance", Endpoints.amount(available(raw)));
                list.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("foreignAccountTypeDataList", list);
            return server.json(body);
        });

        // Opening a transfer from one foreign-currency account (step 1): what it may transfer, how the
        // commission may be paid, and when it is executed.
        server.route("POST", TRANSFER, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject details = request.json();
            int code = details.has("debitCurrencyCode") ? details.get("debitCurrencyCode").getAsInt() : -1;
            JsonObject raw = null;
            for (JsonElement element : foreignAccounts(account)) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("currencyCode").getAsInt() == code) raw = candidate;
            }
            if (raw == null) return BankServer.status(400, "no foreign-currency account in currency " + code);
            JsonObject currency = currency(code);
            BigDecimal available = available(raw);
            JsonObject body = new JsonObject();
            body.addProperty("debitDetailedAccountTypeCode", raw.get("detailedAccountTypeCode").getAsString());
            body.addProperty("debitDetailedAccountTypeDescription", raw.get("name").getAsString());
            body.addProperty("withdrawalBalance", Endpoints.amount(available));
            body.addProperty("occasionalPartyMaxAmount", Endpoints.amount(available));
            for (String side : new String[]{"debit", "credit"}) {
                body.addProperty(side + "CurrencyCode", String.valueOf(code));
                body.addProperty(side + "CurrencySwiftDescription", currency.get("currencySwiftCode").getAsString());
                body.addProperty(side + "CurrencyLongDescription", currency.get("currencyLongDescription").getAsString());
            }
            body.addProperty("debitCurrencyShortedDescription", currency.get("currencyShortedDescription").getAsString());
            body.addProperty("creditedBankNumber", account.bankNumber());
            LocalDate today = LocalDate.now();
            body.addProperty("executingDate", today.format(DateTimeFormatter.BASIC_ISO_DATE));
            body.addProperty("formattedExecutingDate", today.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            JsonArray ways = new JsonArray();
            String[] names = {"Commission from the sender", "Commission from the beneficiary"};
            for (int i = 0; i < names.length; i++) {
                JsonObject way = new JsonObject();
                way.addProperty("commissionCollectionMethodCode", i + 1);
                way.addProperty("commissionCollectionMethodDescription", names[i]);
                ways.add(way);
            }
            JsonObject methods = new JsonObject();
            methods.addProperty("code", 1);
            methods.add("values", ways);
            body.add("commissionCollectionMethodCode", methods);
            opened.put(request.user.identifier, body);
            summaries.remove(request.user.identifier);
            return server.json(body);
        });

        // Step 2 (summary: the transfer asked for, checked) and step 3 (approval: the transfer executed).
        server.route("PUT", TRANSFER, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject open = opened.get(request.user.identifier);
            if (open == null) return BankServer.status(400, "no transfer was opened");
            if ("3".equals(request.query.get("step"))) {
                JsonObject summary = summaries.remove(request.user.identifier);
                if (summary == null) return BankServer.status(400, "the transfer was not summed up");
                opened.remove(request.user.identifier);
                JsonObject body = summary.deepCopy();
                body.addProperty("eventReferenceNumber", String.valueOf(references.incrementAndGet()));
                body.addProperty("executingTime", java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HHmm")));
                body.addProperty("deliveryDate", summary.get("executingDate").getAsString());
                body.addProperty("formattedDeliveryDate", summary.get("formattedExecutingDate").getAsString());
                body.add("bonusMessage", transferNote(body, true));
                return server.json(body);
            }
            JsonObject asked = request.json();
            BigDecimal amount;
            try {
                amount = new BigDecimal(Endpoints.text(asked, "deliveryAmount"));
            } catch (RuntimeException e) {
                return BankServer.status(400, "no amount");
            }
            BigDecimal available = new BigDecimal(open.get("withdrawalBalance").getAsString());
            if (amount.signum() <= 0 || amount.compareTo(available) > 0) {
                return BankServer.status(400, "the amount is more than the account's withdrawal balance " + Endpoints.amount(available));
            }
            String branch = Endpoints.text(asked, "creditedBranchNumber");
            String number = Endpoints.text(asked, "creditedAccountNumber");
            BankData.Account credited = null;
            for (BankData.Account candidate : server.data.accounts) {
                if (candidate.bankNumber().equals(account.bankNumber()) && same(candidate.branchNumber(), branch)
                        && same(candidate.accountNumber(), number)) credited = candidate;
            }
            if (credited == null) return BankServer.status(400, "no account " + branch + "-" + number + " in the bank");
            int method = asked.has("commissionCollectionMethodCode") ? asked.get("commissionCollectionMethodCode").getAsInt() : -1;
            String methodDescription = null;
            for (JsonElement element : open.getAsJsonObject("commissionCollectionMethodCode").getAsJsonArray("values")) {
                JsonObject way = element.getAsJsonObject();
                if (way.get("commissionCollectionMethodCode").getAsInt() == method) methodDescription = way.get("commissionCollectionMethodDescription").getAsString();
            }
            if (methodDescription == null) return BankServer.status(400, "no such commission way " + method);
            JsonObject body = new JsonObject();
            for (String name : new String[]{"debitCurrencyCode", "creditCurrencyCode", "debitCurrencyLongDescription", "creditCurrencyLongDescription",
                    "debitCurrencySwiftDescription", "creditCurrencySwiftDescription", "debitCurrencyShortedDescription",
                    "debitDetailedAccountTypeCode", "debitDetailedAccountTypeDescription", "creditedBankNumber", "executingDate", "formattedExecutingDate"}) {
                body.add(name, open.get(name));
            }
            body.addProperty("withdrawalBalance", Endpoints.amount(available));
            body.addProperty("payingBranchNumber", account.branchNumber());
            body.addProperty("payingAccountNumber", account.accountNumber());
            body.addProperty("creditedBranchNumber", credited.branchNumber());
            body.addProperty("creditedAccountNumber", credited.accountNumber());
            body.addProperty("creditedAccountName", owner(server, credited));
            body.addProperty("deliveryAmount", Endpoints.amount(amount));
            // No commission is charged (bank.json holds no price list), so the account pays the amount itself.
            body.addProperty("calculatedDebitEventAmount", Endpoints.amount(amount));
            body.addProperty("commissionCollectionMethodCode", method);
            body.addProperty("commissionCollectionMethodDescription", methodDescription);
            String comment = Endpoints.text(asked, "partyComment");
            if (comment != null && !comment.isEmpty()) body.addProperty("partyComment", comment);
            body.add("bonusMessage", transferNote(body, false));
            summaries.put(request.user.identifier, body);
            return server.json(body);
        });

        // A document by its id: a one-page PDF that names it, base64 in "data".
        server.route("GET", "/ServerServices/general/pdf/stream", request -> {
            String cid = request.query.getOrDefault("cid", "");
            if (cid.isEmpty()) return BankServer.status(400, "no document id");
            JsonObject body = new JsonObject();
            body.addProperty("data", Base64.getEncoder().encodeToString(pdf("Document " + cid)));
            body.addProperty("status", 1);
            return server.json(body);
        });
    }

    /**
     * The most the origin account can pay, in the target currency: its available balance (a foreign account's
     * balance and limit; the shekel account's balance and credit limit) at the origin's rate, over the
     * target's rate, rounded down to cents.
     */
    static BigDecimal maxAmount(BankServer server, BankData.Account account, int origin, int target) {
        BigDecimal available = BigDecimal.ZERO;
        if (origin == SHEKEL) {
            available = server.data.balance(account).add(account.creditLimit).max(BigDecimal.ZERO);
        } else {
            for (JsonElement element : foreignAccounts(account)) {
                JsonObject raw = element.getAsJsonObject();
                if (raw.get("currencyCode").getAsInt() == origin) available = available(raw);
            }
        }
        return available.multiply(rate(origin)).divide(rate(target), 2, RoundingMode.DOWN);
    }

    /** One side of an exchange: the shekel current account, or the foreign-currency account of the currency. */
    private static JsonObject side(BankData.Account account, int code, String debitCredit) {
        JsonObject side = new JsonObject();
        side.addProperty("currencyCode", code);
        side.addProperty("debitCreditCode", debitCredit);
        if (code == SHEKEL) {
            side.addProperty("currencyLongDescription", "Shekel");
            side.addProperty("currencySwiftDescription", "ILS");
            side.addProperty("detailedAccountTypeCode", "1");
            side.addProperty("detailedAccountTypeLongDescription", account.productLabel);
        } else {
            JsonObject currency = currency(code);
            side.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
            side.addProperty("currencySwiftDescription", currency.get("currencySwiftCode").getAsString());
            for (JsonElement element : foreignAccounts(account)) {
                JsonObject raw = element.getAsJsonObject();
                if (raw.get("currencyCode").getAsInt() != code) continue;
                side.addProperty("detailedAccountTypeCode", raw.get("detailedAccountTypeCode").getAsString());
                side.addProperty("detailedAccountTypeLongDescription", raw.get("name").getAsString());
            }
        }
        return side;
    }

    /** What the bank tells of a transfer summed up (to come) or made: the amount, to whom and when. */
    private static JsonObject transferNote(JsonObject transfer, boolean made) {
        String what = String.format(java.util.Locale.US, "%s %,.2f", transfer.get("creditCurrencySwiftDescription").getAsString(),
                transfer.get("deliveryAmount").getAsBigDecimal());
        String to = transfer.get("creditedAccountName").getAsString() + ", account " + transfer.get("creditedBranchNumber").getAsString()
                + "-" + transfer.get("creditedAccountNumber").getAsString() + ", on " + transfer.get("formattedExecutingDate").getAsString() + ".";
        JsonObject note = new JsonObject();
        note.addProperty("messageDescription", made ? what + " was sent to " + to
                : what + " goes to " + to + " Once you approve it, the transfer can't be cancelled.");
        return note;
    }

    /** The open transfer as the way back answers it (numbers where ForeignTransferBackResponse has numbers). */
    private static JsonObject backAnswer(JsonObject open) {
        JsonObject body = new JsonObject();
        for (String name : new String[]{"debitCurrencyCode", "creditCurrencyCode", "debitDetailedAccountTypeCode", "creditedBankNumber", "executingDate"}) {
            body.addProperty(name, Long.parseLong(open.get(name).getAsString()));
        }
        for (String name : new String[]{"withdrawalBalance", "occasionalPartyMaxAmount"}) {
            body.addProperty(name, open.get(name).getAsBigDecimal());
        }
        for (String name : new String[]{"debitCurrencyLongDescription", "creditCurrencyLongDescription", "debitCurrencySwiftDescription",
                "creditCurrencySwiftDescription", "debitCurrencyShortedDescription", "debitDetailedAccountTypeDescription", "formattedExecutingDate"}) {
            body.add(name, open.get(name));
        }
        body.add("commissionCollectionMethodCode", open.get("commissionCollectionMethodCode"));
        return body;
    }

    /** The names of the users whose account it is. */
    private static String owner(BankServer server, BankData.Account account) {
        StringBuilder names = new StringBuilder();
        for (BankData.User user : server.data.users) {
            if (user.accounts.contains(account.id)) {
                if (names.length() > 0) names.append(", ");
                names.append(user.firstName).append(' ').append(user.lastName);
            }
        }
        return names.toString();
    }

    /** Branch or account numbers equal as numbers ("600" and "0600"). */
    private static boolean same(String number, String asked) {
        try {
            return asked != null && Long.parseLong(number) == Long.parseLong(asked.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static BigDecimal rate(int code) {
        return code == SHEKEL ? BigDecimal.ONE : currency(code).get("rate").getAsBigDecimal();
    }

    private static int code(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** {code, values: [{codeName: 1, descriptionName: ...}, ...]}: the ways an exchange may be made. */
    private static JsonObject ways(String codeName, String descriptionName, String[] descriptions) {
        JsonArray values = new JsonArray();
        for (int i = 0; i < descriptions.length; i++) {
            JsonObject value = new JsonObject();
            // The commission ways' codes are strings in the app's model, the rate-fixing ways' numbers.
            if (codeName.startsWith("commission")) value.addProperty(codeName, String.valueOf(i + 1));
            else value.addProperty(codeName, i + 1);
            value.addProperty(descriptionName, descriptions[i]);
            values.add(value);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.add("values", values);
        return body;
    }

    /** metadata.attributes.pdfRestUrlMetadata.url of a document, URL-encoded as the app reads its cid. */
    static JsonObject pdfMetadata(String cid) {
        JsonObject url = new JsonObject();
        url.addProperty("url", "general%2Fpdf%2Fstream%3Fcid%3D" + cid + "%26data%3Dtrue");
        JsonObject attributes = new JsonObject();
        attributes.add("pdfRestUrlMetadata", url);
        JsonObject metadata = new JsonObject();
        metadata.add("attributes", attributes);
        return metadata;
    }

    /** A one-page PDF showing the text. */
    static byte[] pdf(String text) {
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 720 Td (" + escaped + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A foreign-currency account's available balance: its balance up to today and its limit. */
    static BigDecimal available(JsonObject raw) {
        return foreignBalance(raw).add(raw.get("limit").getAsBigDecimal()).max(BigDecimal.ZERO);
    }

    /** A foreign-currency account's balance: the sum of its transactions dated up to today. */
    private static BigDecimal foreignBalance(JsonObject raw) {
        BigDecimal sum = BigDecimal.ZERO;
        String today = LocalDate.now().toString();
        for (JsonElement element : raw.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (BankData.date(transaction.get("date").getAsString()).compareTo(today) <= 0) {
                sum = sum.add(transaction.get("amount").getAsBigDecimal());
            }
        }
        return sum;
    }

    /** The account's foreign-currency accounts as bank.json holds them. */
    static JsonArray foreignAccounts(BankData.Account account) {
        for (JsonElement element : bank().getAsJsonArray("accounts")) {
            JsonObject raw = element.getAsJsonObject();
            if (raw.get("id").getAsString().equals(account.id) && raw.has("foreignCurrencyAccounts")) {
                return raw.getAsJsonArray("foreignCurrencyAccounts");
            }
        }
        return new JsonArray();
    }

    private static JsonObject currency(int code) {
        for (JsonElement element : bank().getAsJsonArray("foreignCurrencies")) {
            if (element.getAsJsonObject().get("currencyCode").getAsInt() == code) return element.getAsJsonObject();
        }
        throw new IllegalArgumentException("no currency " + code);
    }

    private static JsonObject bank() {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
