// Stand-in for the bank's open-new-deposit service (OpenNewDepositApi), which can't be had, computed from
// bank.json's "depositProducts" (the shekel deposits the bank offers: rate, minimum, period in days, renewals)
// and the logged-in user's account:
// - GET deposits-and-savings/deposit-full-list: the offers (the new-deposit lobby's cards, each with its period);
// - POST deposits-and-savings/deposits?view=deposit&productNumber=: step 1, the offer's terms (minimum, the
//   shekel as its one currency, its period, renewals, where and when interest is paid, today as its date);
// - GET deposits-and-savings/interest-info?productNumber=: the offer's rate for its period;
// - PUT deposits-and-savings/deposits?view=deposit&step=2: the deposit asked for (amount at least the minimum
//   and at most what the account may draw, its balance with its credit line, with the name the customer gave it),
//   kept for the session, and its agreement's text; step=3 opens it: the account is debited and the deposit,
//   maturing after its period, joins the account's deposits under that name (the offer's when none) and the
//   requests that the deposits' status lists.
// Also the deposits lobby's list (DepositWithdrawalApi's GET deposits?type=deposit&view=details): the account's
// deposits, each worth what the deposits world says it is worth, withdrawable or added to as its data says, with
// its days to maturity and its savings goal (0 for none), as the daily-deposit answer gives it.
// The same paths serve other views through the routes registered before (the deposits world's list, the
// withdrawal's first step), which answer every request that is not one of these.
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
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenNewDepositEndpoints {

    private static final String DEPOSITS = "/ServerServices/deposits-and-savings/";
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

    /** The deposit asked for at step 2, by session, until step 3 opens it. */
    private static final class Pending {
        JsonObject product;
        BigDecimal amount;
        int period;
        int renewals;
        /** Whether it renews (2) or not (1), as the customer's switch asked. */
        int renewal;
        /** The name the customer gave the deposit, or null for none. */
        String name;
    }

    private static final Map<String, Pending> pending = new ConcurrentHashMap<>();

    private OpenNewDepositEndpoints() {
    }

    /** A route of this file in front of the one that was registered before for the same path. */
    /** Registers the routes; a route answers null for a request of another view, which the previous one takes. */
    public static void register(BankServer server) {
        pending.clear();

        server.route("GET", DEPOSITS + "deposit-full-list", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray products = new JsonArray();
            for (JsonElement element : products(server)) {
                JsonObject product = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("productId", text(product, "productId"));
                item.addProperty("productNumber", text(product, "productId"));
                item.addProperty("fullProductName", text(product, "fullProductName"));
                item.addProperty("depositShortDescription", text(product, "shortDescription"));
                item.addProperty("interestTypeDescription", text(product, "interestType"));
                item.addProperty("minDepositAmount", product.get("minDepositAmount").getAsString());
                item.addProperty("periodRangeCode", "1");
                item.addProperty("periodRangeDescription", product.get("periodDays").getAsInt() + " days");
                item.addProperty("depositingMethodDescription", "One-time deposit");
                item.addProperty("withdrawalOption", "At the end of each period");
                products.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("products", products);
            return server.json(body);
        });

        server.chain("POST", DEPOSITS + "deposits", request -> {
            if (!"deposit".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject product = product(server, request.query.get("productNumber"));
            if (product == null) return new BankServer.Reply(204, "");
            LocalDate today = LocalDate.now();
            int period = product.get("periodDays").getAsInt();
            JsonObject body = new JsonObject();
            // What the customer may change: the period, the renewals and where and when interest is paid.
            JsonObject attributes = new JsonObject();
            for (String field : new String[]{"periodUntilNextEvent", "productRenewalIndication", "requestedRenewalNumber",
                    "interestCreditedMethodCode", "interestPaymentCode"}) {
                JsonObject indicator = new JsonObject();
                indicator.addProperty("hidden", false);
                indicator.addProperty("disabled", false);
                attributes.add(field, indicator);
            }
            JsonObject metadata = new JsonObject();
            metadata.add("attributes", attributes);
            body.add("metadata", metadata);
            body.addProperty("minDepositAmount", product.get("minDepositAmount").getAsString());
            body.addProperty("standingOrderAmount", "0");
            JsonObject currency = new JsonObject();
            currency.addProperty("code", 1);
            JsonArray currencies = new JsonArray();
            JsonObject shekel = new JsonObject();
            shekel.addProperty("currencyCode", 1);
            shekel.addProperty("currencyCodeDescription", "NIS");
            currencies.add(shekel);
            currency.add("value", currencies);
            body.add("currencyCode", currency);
            body.addProperty("periodUntilNextEvent", period);
            body.addProperty("periodRangeDescription", "days");
            body.addProperty("timeTypeCode", 1);
            body.addProperty("productRenewalIndication", 2);
            body.addProperty("requestedRenewalNumber", 0);
            body.addProperty("maxRenewalNumber", product.get("maxRenewals").getAsString());
            body.addProperty("validityDate", today.format(YMD));
            body.addProperty("calendarDate", today.format(YMD));
            body.addProperty("nextExitDate", today.plusDays(period).format(YMD));
            body.addProperty("paymentDate", today.plusDays(period).format(YMD));
            body.add("interestCreditedMethodCode", codes(1, "interestCreditedMethodCode", "interestCreditingMethodDescription",
                    "To the current account", "Added to the deposit"));
            body.add("interestPaymentCode", codes(1, "interestPaymentCode", "valueDescription",
                    "At the end of the period", "Every month"));
            return server.json(body);
        });

        server.route("GET", DEPOSITS + "interest-info", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject product = product(server, request.query.get("productNumber"));
            if (product == null) return new BankServer.Reply(204, "");
            double rate = product.get("interestRate").getAsDouble();
            JsonObject info = new JsonObject();
            info.addProperty("periodUntilNextEvent", product.get("periodDays").getAsInt());
            info.addProperty("periodRangeDescription", "days");
            info.addProperty("statedAnnualInterestRate", rate);
            info.addProperty("depositInterestRate", rate);
            info.addProperty("adjustedInterest", rate);
            info.addProperty("interestTypeDescription", text(product, "interestType"));
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject body = new JsonObject();
            body.add("interestInfoList", list);
            return server.json(body);
        });

        server.chain("PUT", DEPOSITS + "deposits", request -> {
            if (!"deposit".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if ("2".equals(request.query.get("step"))) return step2(server, request, account);
            if ("3".equals(request.query.get("step"))) return finish(server, request, account);
            return BankServer.status(404, "no such step");
        });

        server.chain("GET", DEPOSITS + "deposits", request -> {
            if (!"deposit".equals(request.query.get("type")) || !"details".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if (account.deposits.isEmpty()) return new BankServer.Reply(204, "");
            JsonArray rows = new JsonArray();
            int serial = 0;
            for (BankData.Deposit deposit : account.deposits) {
                String maturity = Endpoints.ymd(deposit.maturityDate);
                JsonObject row = new JsonObject();
                row.addProperty("shortProductName", deposit.name);
                row.addProperty("depositSerialId", String.valueOf(++serial));
                row.addProperty("principalAmount", Endpoints.amount(deposit.principal));
                row.addProperty("revaluedTotalAmount", Endpoints.amount(HomeEndpoints.worth(deposit)));
                row.addProperty("nominalInterest", deposit.interestRate.toPlainString());
                row.addProperty("adjustedInterest", deposit.interestRate.toPlainString());
                row.addProperty("interestTypeDescription", "Fixed");
                row.addProperty("agreementOpeningDate", Endpoints.ymd(deposit.openDate));
                row.addProperty("paymentDate", maturity);
                row.addProperty("endExitDate", maturity);
                row.addProperty("periodUntilNextEvent", String.valueOf(
                        ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(deposit.maturityDate))));
                row.addProperty("timeUnitDescription", "days");
                row.addProperty("objectiveAmount", Endpoints.amount(deposit.objectiveAmount == null ? BigDecimal.ZERO : deposit.objectiveAmount));
                row.addProperty("withdrawalEnablingIndication", deposit.withdrawable ? 1 : 0);
                row.addProperty("additionEnablingIndication", deposit.additions ? 1 : 0);
                rows.add(row);
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add("data", rows);
            wrapper.add("messages", lobbyNotices(account));
            JsonArray list = new JsonArray();
            list.add(wrapper);
            JsonObject body = new JsonObject();
            body.add("depositsWrapperData", list);
            return server.json(body);
        });
    }

    /** Step 2: the amount must reach the offer's minimum and be within what the account may draw (its balance with its credit line). */
    private static BankServer.Reply step2(BankServer server, BankServer.Request request, BankData.Account account) {
        JsonObject asked = request.json();
        JsonObject product = product(server, text(asked, "productNumber"));
        if (product == null) return BankServer.status(400, "no such deposit");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(asked, "depositingAmount"));
        } catch (RuntimeException e) {
            return BankServer.status(400, "no amount");
        }
        if (amount.compareTo(product.get("minDepositAmount").getAsBigDecimal()) < 0) {
            return BankServer.status(400, "The smallest deposit is " + product.get("minDepositAmount").getAsString());
        }
        if (amount.compareTo(server.data.withdrawable(account)) > 0) {
            return BankServer.status(400, "The account's balance and credit line are too small");
        }
        Pending deposit = new Pending();
        deposit.product = product;
        deposit.amount = amount;
        deposit.period = asked.has("periodUntilNextEvent") && !asked.get("periodUntilNextEvent").isJsonNull()
                ? asked.get("periodUntilNextEvent").getAsInt() : product.get("periodDays").getAsInt();
        deposit.renewals = asked.has("requestedRenewalNumber") && !asked.get("requestedRenewalNumber").isJsonNull()
                ? asked.get("requestedRenewalNumber").getAsInt() : 0;
        deposit.renewal = asked.has("productRenewalIndication") && !asked.get("productRenewalIndication").isJsonNull()
                ? asked.get("productRenewalIndication").getAsInt() : deposit.renewals > 0 ? 2 : 1;
        if (deposit.period < 1) return BankServer.status(400, "no period");
        String name = text(asked, "productFreeText");
        deposit.name = name == null || name.isBlank() ? null : name.trim();
        pending.put(request.sessionToken, deposit);
        LocalDate end = LocalDate.now().plusDays(deposit.period);
        JsonObject body = new JsonObject();
        body.add("messages", depositNotices(product, deposit, end));
        body.addProperty("fullProductName", text(product, "fullProductName"));
        body.addProperty("depositingAmount", Endpoints.amount(amount));
        body.addProperty("currencyDescription", "NIS");
        body.addProperty("validityDate", LocalDate.now().format(YMD));
        body.addProperty("nextExitDate", end.format(YMD));
        body.addProperty("paymentDate", end.format(YMD));
        body.addProperty("periodUntilNextEvent", deposit.period);
        body.addProperty("periodRangeDescription", "days");
        body.addProperty("productRenewalIndication", deposit.renewal);
        body.addProperty("requestedRenewalNumber", String.valueOf(deposit.renewals));
        body.addProperty("interestCalculatingMethodDescription", text(product, "interestType"));
        body.add("interestRatesMessages", new JsonArray());
        // The agreement the customer signs before the deposit opens (the approval's next step shows it).
        JsonObject agreement = new JsonObject();
        agreement.addProperty("content", String.format(java.util.Locale.US, "<p>Agreement to open a deposit: %s</p><p>%,.2f NIS for %d days at %s%% a year (%s).</p>",
                text(product, "fullProductName"), amount, deposit.period, text(product, "interestRate"), text(product, "interestType")));
        JsonObject attributes = new JsonObject();
        attributes.add("pdfRestUrlMetadata", agreement);
        JsonObject metadata = new JsonObject();
        metadata.add("attributes", attributes);
        body.add("metadata", metadata);
        return server.json(body);
    }

    /** What the bank tells of the deposit asked for: how long the money is locked, its rate, its renewals, early withdrawal. */
    private static JsonArray depositNotices(JsonObject product, Pending deposit, LocalDate end) {
        String renewals = deposit.renewals > 0
                ? "It renews " + deposit.renewals + (deposit.renewals == 1 ? " time" : " times") + ", each time for another "
                        + deposit.period + " days, at the rate of the day it renews."
                : "At the end of the period the money and its interest go to your current account.";
        return Notices.of(
                Notices.shekels(deposit.amount) + " goes into the deposit today and is locked for " + deposit.period
                        + " days, until " + Notices.date(end.toString()) + ".",
                "It earns " + text(product, "interestRate") + "% a year (" + text(product, "interestType").toLowerCase(java.util.Locale.US) + " rate).",
                renewals,
                HomeEndpoints.allows(product, "withdrawable") ? "Money taken out before the exit date earns no interest."
                        : "The money can't be taken out before the exit date.");
    }

    /** The terms the deposits lobby lists under its deposits: when they pay, early withdrawal, and the deposits that can't be withdrawn from yet. */
    private static JsonArray lobbyNotices(BankData.Account account) {
        java.util.List<String> notices = new java.util.ArrayList<>();
        notices.add("Each deposit pays its money and interest into your current account on its exit date.");
        notices.add("Money taken out of a deposit before its exit date earns no interest.");
        for (BankData.Deposit deposit : account.deposits) {
            if (!deposit.withdrawable) notices.add(deposit.name + " can't be withdrawn from before " + Notices.date(deposit.maturityDate) + ".");
        }
        return Notices.of(notices.toArray(new String[0]));
    }

    /** Step 3: the deposit of step 2 is opened from the account. */
    private static BankServer.Reply finish(BankServer server, BankServer.Request request, BankData.Account account) {
        Pending deposit = pending.remove(request.sessionToken);
        if (deposit == null) return BankServer.status(400, "no deposit asked for");
        LocalDate today = LocalDate.now();
        LocalDate end = today.plusDays(deposit.period);
        BankData.Deposit opened = new BankData.Deposit();
        opened.name = deposit.name != null ? deposit.name : text(deposit.product, "fullProductName");
        opened.principal = deposit.amount;
        opened.interestRate = deposit.product.get("interestRate").getAsBigDecimal();
        opened.openDate = today.toString();
        opened.maturityDate = end.toString();
        opened.withdrawable = HomeEndpoints.allows(deposit.product, "withdrawable");
        opened.additions = HomeEndpoints.allows(deposit.product, "additions");
        synchronized (server.data) {
            account.deposits.add(opened);
            account.transactions.add(Endpoints.transaction(today.toString(), "Deposit opened: " + opened.name, deposit.amount.negate()));
            DepositOrdersAndCardsEndpoints.executed(account, opened.name, 1, deposit.amount, today.toString());
        }
        JsonObject body = new JsonObject();
        body.addProperty("fullProductName", text(deposit.product, "fullProductName"));
        body.addProperty("depositingAmount", deposit.amount.doubleValue());
        body.addProperty("periodUntilNextEvent", deposit.period);
        body.addProperty("periodRangeDescription", "days");
        body.addProperty("eventNumber", account.deposits.size());
        body.addProperty("referenceNumber", Long.parseLong(today.format(YMD)) * 1000 + account.deposits.size());
        body.addProperty("executingDate", Integer.parseInt(today.format(YMD)));
        body.addProperty("formattedExecutingDate", today.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        LocalTime now = LocalTime.now();
        body.addProperty("executingTime", Integer.parseInt(now.format(DateTimeFormatter.ofPattern("HHmmss"))));
        body.addProperty("formattedExecutingTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        body.addProperty("formattedNextExitDate", end.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        body.addProperty("formattedPaymentDate", end.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        body.addProperty("productRenewalIndication", deposit.renewal);
        return server.json(body);
    }

    /** A code with its two choices (1 and 2), the first of which is chosen. */
    private static JsonObject codes(int chosen, String codeName, String descriptionName, String first, String second) {
        JsonArray values = new JsonArray();
        String[] descriptions = {first, second};
        for (int i = 0; i < descriptions.length; i++) {
            JsonObject value = new JsonObject();
            value.addProperty(codeName, i + 1);
            value.addProperty(descriptionName, descriptions[i]);
            values.add(value);
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", chosen);
        code.add("values", values);
        return code;
    }


    private static JsonObject product(BankServer server, String productId) {
        if (productId == null) return null;
        for (JsonElement element : products(server)) {
            if (productId.equals(text(element.getAsJsonObject(), "productId"))) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray products(BankServer server) {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            JsonObject bank = JsonParser.parseReader(reader).getAsJsonObject();
            return bank.has("depositProducts") ? bank.getAsJsonArray("depositProducts") : new JsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
