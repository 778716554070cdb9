// Stand-in for the bank's service that the foreign-currency deposits world reads (ForeignCurrencyDepositsApi,
// GET foreign-currency/revaluedDeposit), computed from the selected account's "foreignCurrencyDeposits" in
// bank.json: a deposit is worth its principal with the simple interest accrued from its opening up to today
// (365 days a year), revalued into shekels at its currency's rate (bank.json's foreignCurrencies), its period the days
// from its opening to its maturity, with its renewal method and package as bank.json gives them. An account
// with no such deposits is answered with no content.
// Also the all-balances world (AllBalancesApiRest, GET general/accounts/composite/balances): the account's
// assets (area 10: the current account in credit with its limit, the foreign-currency current accounts, the shekel deposits' worth and
// the savings plans' balances as the deposits world counts them, the foreign-currency deposits revalued into shekels, the securities'
// worth) and debts (area 30: the current account in debit, the loans' balances, the cards' coming charges), each area with its
// total and each product's share of it, the current account, deposits, foreign currency and securities as of the date asked
// (each security at its rate of that day).
// And the forex world (ForexWorldNetworkApi, GET foreign-currency/transactions?type=business): the account's
// foreign-currency current accounts ("foreignCurrencyAccounts" in bank.json), each with its balance (the sum of
// its transactions up to today) revalued into shekels and its transactions of the last 30 days, and their shekel total;
// view=details gives the account of the currency and account type asked with its transactions of the range asked.
// And the capital-market world (CapitalMarketApi, GET capital-market/v1/portfolios/my-portfolio): the account's
// securities ("securities" in bank.json, in shekels), each worth its quantity at its last rate, with its daily
// change from its previous rate and its share of the portfolio, and the portfolio's total and daily change;
// .../my-portfolio/totals (WhatsNewApiRest.getCapitalMarket, read after login) gives the totals alone.
// And the mortgage world (MortgageWorldApi: credit-and-mortgage/mortgages, .../mortgages/totals,
// .../mortgage/status): the account's mortgages ("mortgages" in bank.json) under the holder's ID number, each owing
// the sum of its sub-loans' balances (each track with its breakdown, MortgageEndpoints.track), their total and what
// repaying them all would take (that total), and the status of its mortgage
// requests ("mortgageRequests"; none is answered with no content). All balances lists the mortgages as area 50.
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

public final class WorldTestsEndpoints {

    private WorldTestsEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", "/ServerServices/foreign-currency/revaluedDeposit", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject bank = read();
            JsonArray deposits = rawList(bank, account.id, "foreignCurrencyDeposits");
            if (deposits.size() == 0) return new BankServer.Reply(204, "");

            JsonArray products = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            int serial = 0;
            for (JsonElement element : deposits) {
                JsonObject deposit = element.getAsJsonObject();
                JsonObject currency = currency(bank, deposit.get("currencyCode").getAsInt());
                BigDecimal principal = deposit.get("principal").getAsBigDecimal();
                BigDecimal rate = deposit.get("interestRate").getAsBigDecimal();
                BigDecimal worth = worth(deposit, LocalDate.now());
                String openDate = BankData.date(deposit.get("openDate").getAsString());
                String maturityDate = BankData.date(deposit.get("maturityDate").getAsString());
                total = total.add(worth.multiply(currency.get("rate").getAsBigDecimal()));
                serial++;

                JsonObject row = new JsonObject();
                row.addProperty("depositSerialId", String.valueOf(serial));
                row.addProperty("productSerialId", String.valueOf(serial));
                row.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                row.addProperty("foreignCurrencyDepositPrincipalBalanceAmount", Endpoints.amount(principal));
                row.addProperty("foreignCurrencyDepositCurrentBalanceAmount", worth.doubleValue());
                row.addProperty("revaluatedWithdrawalForeignCurrencyDepositBalanceAmount", Endpoints.amount(worth));
                row.addProperty("interestRate", rate);
                row.addProperty("valueDate", Endpoints.ymd(openDate));
                row.addProperty("originalValueDate", Endpoints.ymd(openDate));
                row.addProperty("paymentDate", Endpoints.ymd(maturityDate));
                row.addProperty("nextPaymentDate", Endpoints.ymd(maturityDate));
                row.addProperty("packageNumber", serial);
                row.addProperty("timeUnitDescription", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(openDate), LocalDate.parse(maturityDate)) + " days");
                row.addProperty("renewalMethodDescription", deposit.get("renewalMethod").getAsString());
                JsonArray rows = new JsonArray();
                rows.add(row);
                JsonObject byCurrency = new JsonObject();
                byCurrency.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
                byCurrency.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                byCurrency.add("listRevaluatedForeignCurrencyDepositsRows", rows);
                JsonArray currencies = new JsonArray();
                currencies.add(byCurrency);
                JsonObject product = new JsonObject();
                product.addProperty("fullProductName", deposit.get("name").getAsString());
                product.addProperty("packageName", deposit.get("packageName").getAsString());
                product.addProperty("packageNumber", serial);
                product.addProperty("productSerialId", serial);
                product.add("listRevaluatedForeignCurrencyCodeDeposits", currencies);
                products.add(product);
            }
            JsonObject accountType = new JsonObject();
            accountType.addProperty("detailedAccountTypeCode", 0);
            accountType.addProperty("detailedAccountTypeShortedDescription", account.productLabel);
            accountType.add("listRevaluatedForeignCurrencyDepositProductSerialId", products);
            JsonArray accountTypes = new JsonArray();
            accountTypes.add(accountType);

            JsonObject balance = new JsonObject();
            balance.addProperty("revaluationCurrencyShortedDescription", "Shekel");
            balance.addProperty("revaluatedForeignCurrencyDepositBalanceAmount", Endpoints.amount(total));
            balance.addProperty("displayedRevaluationCurrencyCode", 1);
            JsonArray balances = new JsonArray();
            balances.add(balance);

            JsonObject body = new JsonObject();
            body.add("listRevaluatedForeignCurrencyDepositBalanceAmount", balances);
            body.add("listRevaluatedForeignCurrencyDepositAccountTypeCode", accountTypes);
            body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
            return server.json(body);
        });
        balances(server);
        forex(server);
        portfolio(server);
        mortgages(server);
    }

    private static void mortgages(BankServer server) {
        server.route("GET", "/ServerServices/credit-and-mortgage/mortgages", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray mortgages = rawList(read(), account.id, "mortgages");
            if (mortgages.size() == 0) return new BankServer.Reply(204, "");
            JsonArray data = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement element : mortgages) {
                JsonObject mortgage = element.getAsJsonObject();
                JsonArray subLoans = new JsonArray();
                int serial = 0;
                for (JsonElement subElement : mortgage.getAsJsonArray("subLoans")) {
                    JsonObject raw = subElement.getAsJsonObject();
                    JsonObject subLoan = new JsonObject();
                    subLoan.addProperty("subLoansSerialId", String.valueOf(++serial));
                    subLoan.addProperty("subLoansPrincipalAmount", Endpoints.amount(raw.get("principal").getAsBigDecimal()));
                    subLoan.addProperty("validityInterestRate", raw.get("interestRate").getAsBigDecimal().toPlainString());
                    MortgageEndpoints.track(mortgage, raw, subLoan);
                    subLoan.addProperty("calculatedEndDate", Endpoints.ymd(raw.get("endDate").getAsString()));
                    subLoans.add(subLoan);
                }
                BigDecimal owed = mortgageBalance(mortgage);
                total = total.add(owed);
                JsonObject item = new JsonObject();
                item.addProperty("mortgageLoanSerialId", mortgage.get("serialId").getAsString());
                item.addProperty("productLabel", mortgage.get("name").getAsString());
                item.addProperty("interestTypeDescription", mortgage.get("interestType").getAsString());
                item.addProperty("linkageTypeDescription", mortgage.get("linkage").getAsString());
                item.addProperty("paymentAmount", Endpoints.amount(mortgage.get("monthlyPayment").getAsBigDecimal()));
                item.addProperty("revaluedBalance", Endpoints.amount(owed));
                item.addProperty("formattedExecutingDate", mortgage.get("executingDate").getAsString() + "T00:00:00.000Z");
                item.addProperty("formattedCalculatedEndDate", mortgage.get("endDate").getAsString() + "T00:00:00.000Z");
                item.addProperty("accountNumber", account.accountNumber());
                item.addProperty("branchNumber", account.branchNumber());
                item.addProperty("bankNumber", account.bankNumber());
                item.add("subLoanData", subLoans);
                data.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("partyId", request.user.partyId);
            body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
            body.addProperty("revaluedBalance", total);
            body.add("data", data);
            return server.json(body);
        });

        server.route("GET", "/ServerServices/credit-and-mortgage/mortgages/totals", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray mortgages = rawList(read(), account.id, "mortgages");
            if (mortgages.size() == 0) return new BankServer.Reply(204, "");
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement element : mortgages) total = total.add(mortgageBalance(element.getAsJsonObject()));
            JsonObject body = new JsonObject();
            body.addProperty("removalBalanceTotalAmt", Endpoints.amount(total));
            return server.json(body);
        });

        // The account's mortgage requests in progress (bank.json's "mortgageRequests"), or no content.
        server.route("GET", "/ServerServices/credit-and-mortgage/mortgage/status", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray requests = rawList(read(), account.id, "mortgageRequests");
            if (requests.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("requestStatusDataList", requests);
            return server.json(body);
        });
    }

    /** What a mortgage owes: the sum of its sub-loans' balances. */
    static BigDecimal mortgageBalance(JsonObject mortgage) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement element : mortgage.getAsJsonArray("subLoans")) {
            sum = sum.add(element.getAsJsonObject().get("balance").getAsBigDecimal());
        }
        return sum;
    }

    private static void portfolio(BankServer server) {
        portfolio(server, "/ServerServices/capital-market/v1/portfolios/my-portfolio", true);
        portfolio(server, "/ServerServices/capital-market/v1/portfolios/my-portfolio/totals", false);
    }

    private static void portfolio(BankServer server, String path, boolean withSecurities) {
        server.route("GET", path, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray securities = rawList(read(), account.id, "securities");
            String only = request.query.get("securityNumber");
            if (securities.size() == 0) return new BankServer.Reply(204, "");
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal previous = BigDecimal.ZERO;
            for (JsonElement element : securities) {
                JsonObject security = element.getAsJsonObject();
                total = total.add(security.get("quantity").getAsBigDecimal().multiply(security.get("lastRate").getAsBigDecimal()));
                previous = previous.add(security.get("quantity").getAsBigDecimal().multiply(security.get("previousRate").getAsBigDecimal()));
            }
            JsonObject shekel = new JsonObject();
            shekel.addProperty("currencySwiftCode", "ILS");
            shekel.addProperty("currencyLongDescription", "Shekel");
            shekel.addProperty("currencyShortedDescription", "Shekel");
            shekel.addProperty("currencyCode", "1");
            JsonArray list = new JsonArray();
            for (JsonElement element : securities) {
                JsonObject security = element.getAsJsonObject();
                if (only != null && !only.equals(security.get("securityNumber").getAsString())) continue;
                BigDecimal last = security.get("lastRate").getAsBigDecimal();
                BigDecimal before = security.get("previousRate").getAsBigDecimal();
                BigDecimal value = security.get("quantity").getAsBigDecimal().multiply(last);
                JsonObject code = new JsonObject();
                code.addProperty("code", "1");
                code.add("value", shekel);
                JsonObject item = new JsonObject();
                item.addProperty("securityName", security.get("name").getAsString());
                item.addProperty("lastRate", last.toPlainString());
                item.addProperty("rateDailyChangePercent", percent(last.subtract(before), before));
                item.addProperty("eventFaceValueAmount", security.get("quantity").getAsBigDecimal().toPlainString());
                item.addProperty("securityValueAmount", Endpoints.amount(value));
                item.addProperty("securitiesPortfolioPercent", percent(value, total));
                item.add("currencyCode", code);
                list.add(item);
            }
            String change = percent(total.subtract(previous), previous);
            JsonObject general = new JsonObject();
            general.addProperty("israeliForeignSecuritiesPortfolioTotalValue", Endpoints.amount(total));
            general.addProperty("securitiesPortfolioDailyChangePercent", change);
            general.addProperty("portfolioDailyChangeAmt", Endpoints.amount(total.subtract(previous)));
            JsonObject body = new JsonObject();
            body.addProperty("securitiesPortfolioDailyChangePercent", change);
            body.addProperty("investmentPortfolioTotalValue", Endpoints.amount(total));
            body.add("myPortfolioGeneralDetailsData", general);
            if (withSecurities) body.add("myPortfolioSecurityDetailsDataList", list);
            return server.json(body);
        });
    }

    /** part as a percent of whole, two decimals ("0" of nothing). */
    private static String percent(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0" : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void forex(BankServer server) {
        server.route("GET", "/ServerServices/foreign-currency/transactions", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject bank = read();
            JsonArray accounts = rawList(bank, account.id, "foreignCurrencyAccounts");
            if (accounts.size() == 0) return new BankServer.Reply(204, "");
            // The details view (an account's screen and its filter) asks for one currency and account type over a range.
            boolean details = "details".equals(request.query.get("view"));
            LocalDate to = details ? day(request.query.get("retrievalEndDate")) : LocalDate.now();
            LocalDate from = details ? day(request.query.get("retrievalStartDate")) : LocalDate.now().minusDays(30);
            JsonArray list = new JsonArray();
            JsonArray values = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement element : accounts) {
                JsonObject raw = element.getAsJsonObject();
                if (details && !(raw.get("currencyCode").getAsString().equals(request.query.get("currencyCodeList"))
                        && raw.get("detailedAccountTypeCode").getAsString().equals(request.query.get("detailedAccountTypeCodeList")))) {
                    continue;
                }
                JsonObject currency = currency(bank, raw.get("currencyCode").getAsInt());
                BigDecimal balance = foreignBalance(raw);
                BigDecimal shekels = balance.multiply(currency.get("rate").getAsBigDecimal());
                total = total.add(shekels);
                JsonObject revalued = new JsonObject();
                revalued.addProperty("revaluatedCurrentBalance", Endpoints.amount(shekels));
                revalued.addProperty("revaluationCurrencyCode", 1);
                JsonArray revaluedList = new JsonArray();
                revaluedList.add(revalued);
                JsonObject item = new JsonObject();
                item.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                item.addProperty("currencySwiftDescription", currency.get("currencySwiftCode").getAsString());
                item.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
                item.addProperty("detailedAccountTypeCode", raw.get("detailedAccountTypeCode").getAsInt());
                item.addProperty("detailedAccountTypeShortedDescription", raw.get("name").getAsString());
                item.addProperty("currentBalance", Endpoints.amount(balance));
                item.addProperty("currentAccountLimitsAmount", Endpoints.amount(raw.get("limit").getAsBigDecimal()));
                item.add("revaluatedCurrentBalance", revaluedList);
                item.add("transactions", foreignTransactions(raw, from, to));
                list.add(item);
                JsonObject value = new JsonObject();
                value.addProperty("currencyCode", currency.get("currencyCode").getAsInt());
                value.addProperty("currencySwiftCode", currency.get("currencySwiftCode").getAsString());
                value.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
                value.addProperty("currencyShortedDescription", currency.get("currencyShortedDescription").getAsString());
                values.add(value);
            }
            JsonObject totalBalance = new JsonObject();
            totalBalance.addProperty("totalRevaluatedCurrentBalance", Endpoints.amount(total));
            totalBalance.addProperty("currencyDescription", "Shekel");
            totalBalance.addProperty("revaluationCurrencyCode", 1);
            JsonArray totals = new JsonArray();
            totals.add(totalBalance);
            JsonObject code = new JsonObject();
            code.addProperty("code", 1);
            code.add("values", values);
            JsonObject combo = new JsonObject();
            combo.add("currencyCode", code);
            JsonObject body = new JsonObject();
            body.addProperty("displayedRevaluationCurrencyCode", 1);
            body.add("balancesAndLimitsDataList", list);
            body.add("foreignCurrencyBalancesData", totals);
            body.add("balancesAndTransactionsCurrencyCombo", combo);
            body.addProperty("rateFixingDescription", "Representative rates of " + LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            body.addProperty("validityDate", Endpoints.ymd(LocalDate.now().toString()));
            return server.json(body);
        });
    }

    /** A yyyyMMdd date of a query, or today where none is given. */
    private static LocalDate day(String ymd) {
        return ymd == null || ymd.isEmpty() ? LocalDate.now() : LocalDate.parse(ymd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The account's transactions dated from..to, newest first, each with the balance after it; today's are marked TODAY. */
    private static JsonArray foreignTransactions(JsonObject raw, LocalDate from, LocalDate to) {
        JsonArray rows = new JsonArray();
        int number = 0;
        for (JsonElement element : raw.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            number++;
            LocalDate date = LocalDate.parse(BankData.date(transaction.get("date").getAsString()));
            if (date.isBefore(from) || date.isAfter(to)) continue;
            BigDecimal amount = transaction.get("amount").getAsBigDecimal();
            JsonObject row = new JsonObject();
            row.addProperty("transactionType", date.equals(LocalDate.now()) ? "TODAY" : "REGULAR");
            row.addProperty("activityDescription", transaction.get("description").getAsString());
            row.addProperty("eventAmount", Endpoints.amount(amount));
            row.addProperty("currentBalance", Endpoints.amount(foreignBalance(raw, date)));
            // 1 credits the account, 2 debits it.
            row.addProperty("eventActivityTypeCode", amount.signum() < 0 ? 2 : 1);
            row.addProperty("executingDate", Endpoints.ymd(date.toString()));
            row.addProperty("valueDate", Endpoints.ymd(date.toString()));
            row.addProperty("referenceNumber", String.valueOf(700000 + number));
            row.addProperty("referenceCatenatedNumber", String.valueOf(700000 + number));
            rows.add(row);
        }
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("executingDate").getAsString().compareTo(a.getAsJsonObject().get("executingDate").getAsString()));
        JsonArray newestFirst = new JsonArray();
        sorted.forEach(newestFirst::add);
        return newestFirst;
    }

    /** A foreign-currency account's balance: the sum of its transactions dated up to today. */
    private static BigDecimal foreignBalance(JsonObject raw) {
        return foreignBalance(raw, LocalDate.now());
    }

    /** The balance on the day: the sum of its transactions dated up to that day. */
    private static BigDecimal foreignBalance(JsonObject raw, LocalDate day) {
        BigDecimal sum = BigDecimal.ZERO;
        String today = day.toString();
        for (JsonElement element : raw.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (BankData.date(transaction.get("date").getAsString()).compareTo(today) <= 0) {
                sum = sum.add(transaction.get("amount").getAsBigDecimal());
            }
        }
        return sum;
    }

    private static void balances(BankServer server) {
        server.route("GET", "/ServerServices/general/accounts/composite/balances", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accounts"));
            String date = request.query.get("retrievalDate");
            LocalDate day = date == null || date.isEmpty() ? LocalDate.now()
                    : LocalDate.parse(date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date);
            BigDecimal current = server.data.balanceAfter(account, day.toString());
            // Everything is valued as of the day asked: a deposit or savings plan opened after it is not counted yet.
            BigDecimal deposits = HomeEndpoints.depositsAndSavings(account, day);
            JsonObject bank = read();
            BigDecimal foreign = foreignDepositsWorth(bank, account.id, day);
            BigDecimal foreignAccounts = foreignAccountsWorth(bank, account.id, day);
            BigDecimal securities = BigDecimal.ZERO;
            for (JsonElement element : rawList(bank, account.id, "securities")) {
                JsonObject security = element.getAsJsonObject();
                securities = securities.add(security.get("quantity").getAsBigDecimal().multiply(rateOn(security, day)));
            }
            BigDecimal loans = BigDecimal.ZERO;
            for (BankData.Loan loan : account.loans) loans = loans.add(loan.balance);
            BigDecimal charges = BigDecimal.ZERO;
            for (BankData.Card card : account.cards) charges = charges.add(card.charges());

            JsonArray assets = new JsonArray();
            JsonArray debts = new JsonArray();
            if (current.signum() >= 0) assets.add(product("320", account.productLabel, current, account.creditLimit));
            else debts.add(product("320", account.productLabel, current.negate(), account.creditLimit));
            if (foreignAccounts.signum() > 0) assets.add(product("340", "Foreign currency current accounts", foreignAccounts, null));
            if (!account.deposits.isEmpty() || rawList(bank, account.id, "savingDeposits").size() > 0) assets.add(product("100", "Deposits", deposits, null));
            if (foreign.signum() > 0) assets.add(product("160", "Foreign currency deposits", foreign, null));
            if (securities.signum() > 0) assets.add(product("180", "Securities", securities, null));
            // The loans world: the account's loans, or its loan requests in progress while it holds none.
            if (!account.loans.isEmpty() || LoansEndpoints.requests(account).size() > 0) debts.add(product("220", "Loans", loans, null));
            if (charges.signum() != 0) debts.add(product("260", "Credit card charges", charges, null));

            JsonArray areas = new JsonArray();
            BigDecimal assetsTotal = area(areas, "10", "Assets", assets);
            BigDecimal debtsTotal = area(areas, "30", "Liabilities", debts);
            JsonArray mortgages = new JsonArray();
            BigDecimal owed = BigDecimal.ZERO;
            for (JsonElement element : rawList(bank, account.id, "mortgages")) owed = owed.add(mortgageBalance(element.getAsJsonObject()));
            if (owed.signum() > 0) mortgages.add(product("350", "Mortgages", owed, null));
            area(areas, "50", "Mortgages", mortgages);
            JsonObject body = new JsonObject();
            body.add("areaList", areas);
            body.addProperty("retrievalDate", Endpoints.ymd(day.toString()));
            body.addProperty("retrievalMinDate", Endpoints.ymd(LocalDate.now().minusYears(1).toString()));
            body.addProperty("lastBusinessDay", Endpoints.ymd(LocalDate.now().toString()));
            body.addProperty("accountTotalBalanceWithoutMortgage", Endpoints.amount(assetsTotal.subtract(debtsTotal)));
            return server.json(body);
        });
    }

    /** A security's rate on the day: its last rate today, its previous one the day before, and before that the latest of its
     *  "rates" dated up to the day (none: it was not held yet, 0). */
    private static BigDecimal rateOn(JsonObject security, LocalDate day) {
        if (!day.isBefore(LocalDate.now())) return security.get("lastRate").getAsBigDecimal();
        if (!day.isBefore(LocalDate.now().minusDays(1))) return security.get("previousRate").getAsBigDecimal();
        BigDecimal rate = BigDecimal.ZERO;
        String latest = "";
        for (JsonElement element : security.getAsJsonArray("rates")) {
            String date = BankData.date(element.getAsJsonObject().get("date").getAsString());
            if (date.compareTo(day.toString()) <= 0 && date.compareTo(latest) > 0) {
                latest = date;
                rate = element.getAsJsonObject().get("rate").getAsBigDecimal();
            }
        }
        return rate;
    }

    private static JsonObject product(String code, String description, BigDecimal amount, BigDecimal limit) {
        JsonObject product = new JsonObject();
        product.addProperty("productCode", code);
        product.addProperty("productDescription", description);
        product.addProperty("nisProductTotalBalance", Endpoints.amount(amount));
        if (limit != null) product.addProperty("nisLimitBalanceAmount", Endpoints.amount(limit));
        return product;
    }

    /** Adds the area when it has products, each with its share of the area's total; gives the total. */
    private static BigDecimal area(JsonArray areas, String code, String description, JsonArray products) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement product : products) total = total.add(product.getAsJsonObject().get("nisProductTotalBalance").getAsBigDecimal());
        if (products.size() == 0) return total;
        for (JsonElement product : products) {
            BigDecimal amount = product.getAsJsonObject().get("nisProductTotalBalance").getAsBigDecimal();
            product.getAsJsonObject().addProperty("productBalancePercentFromAreaTotalBalance", total.signum() == 0 ? "0"
                    : amount.multiply(BigDecimal.valueOf(100)).divide(total, 2, RoundingMode.HALF_UP).toPlainString());
        }
        JsonObject area = new JsonObject();
        area.addProperty("balanceAreaCode", code);
        area.addProperty("balanceAreaDescription", description);
        area.addProperty("nisAreaTotalBalance", Endpoints.amount(total));
        area.add("productsList", products);
        areas.add(area);
        return total;
    }

    /** One of the account's fields that BankData does not read, as bank.json holds it (none: null). */
    static JsonElement rawField(JsonObject bank, String accountId, String name) {
        for (JsonElement element : bank.getAsJsonArray("accounts")) {
            JsonObject raw = element.getAsJsonObject();
            if (raw.get("id").getAsString().equals(accountId) && raw.has(name)) return raw.get(name);
        }
        return null;
    }

    /** One of the account's lists that BankData does not read, as bank.json holds it (none: an empty list). */
    static JsonArray rawList(JsonObject bank, String accountId, String name) {
        JsonElement list = rawField(bank, accountId, name);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** The account's foreign-currency current accounts, each with its balance up to today, revalued into shekels. */
    static BigDecimal foreignAccountsWorth(JsonObject bank, String accountId) {
        return foreignAccountsWorth(bank, accountId, LocalDate.now());
    }

    /** The same on the day: each account's balance of the transactions up to that day. */
    static BigDecimal foreignAccountsWorth(JsonObject bank, String accountId, LocalDate day) {
        BigDecimal foreignAccounts = BigDecimal.ZERO;
        for (JsonElement element : rawList(bank, accountId, "foreignCurrencyAccounts")) {
            JsonObject raw = element.getAsJsonObject();
            foreignAccounts = foreignAccounts.add(foreignBalance(raw, day).multiply(currency(bank, raw.get("currencyCode").getAsInt()).get("rate").getAsBigDecimal()));
        }
        return foreignAccounts;
    }

    /** The account's foreign-currency deposits, each worth what it is worth in its currency, revalued into shekels. */
    static BigDecimal foreignDepositsWorth(JsonObject bank, String accountId) {
        return foreignDepositsWorth(bank, accountId, LocalDate.now());
    }

    /** The same on the day: a deposit opened after it is not counted, the others with their interest up to it. */
    static BigDecimal foreignDepositsWorth(JsonObject bank, String accountId, LocalDate day) {
        BigDecimal foreign = BigDecimal.ZERO;
        for (JsonElement element : rawList(bank, accountId, "foreignCurrencyDeposits")) {
            JsonObject deposit = element.getAsJsonObject();
            if (LocalDate.parse(BankData.date(deposit.get("openDate").getAsString())).isAfter(day)) continue;
            foreign = foreign.add(worth(deposit, day).multiply(currency(bank, deposit.get("currencyCode").getAsInt()).get("rate").getAsBigDecimal()));
        }
        return foreign;
    }

    /** The account's foreign-currency deposits by currency, each worth today in that currency, with the currency's names. */
    static JsonArray specificCurrencyDeposits(JsonObject bank, String accountId) {
        java.util.Map<Integer, BigDecimal> byCurrency = new java.util.LinkedHashMap<>();
        for (JsonElement element : rawList(bank, accountId, "foreignCurrencyDeposits")) {
            JsonObject deposit = element.getAsJsonObject();
            byCurrency.merge(deposit.get("currencyCode").getAsInt(), worth(deposit, LocalDate.now()), BigDecimal::add);
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<Integer, BigDecimal> entry : byCurrency.entrySet()) {
            JsonObject currency = currency(bank, entry.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("currencyCode", entry.getKey());
            info.addProperty("currencySwiftCode", currency.get("currencySwiftCode").getAsString());
            info.addProperty("currencyLongDescription", currency.get("currencyLongDescription").getAsString());
            info.addProperty("currencyShortedDescription", currency.get("currencyShortedDescription").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("foreignCurrencyDepositCurrentBalanceAmount", Endpoints.amount(entry.getValue()));
            item.add("currencyInfo", info);
            list.add(item);
        }
        return list;
    }

    /** A foreign-currency deposit's worth in its currency, as HomeEndpoints.worth counts a shekel deposit's. */
    private static BigDecimal worth(JsonObject deposit, LocalDate day) {
        BankData.Deposit terms = new BankData.Deposit();
        terms.principal = deposit.get("principal").getAsBigDecimal();
        terms.interestRate = deposit.get("interestRate").getAsBigDecimal();
        terms.openDate = BankData.date(deposit.get("openDate").getAsString());
        terms.maturityDate = BankData.date(deposit.get("maturityDate").getAsString());
        return HomeEndpoints.worth(terms, day);
    }

    /** bank.json as stored, for the entries BankData does not read. */
    static JsonObject read() {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject currency(JsonObject bank, int code) {
        for (JsonElement element : bank.getAsJsonArray("foreignCurrencies")) {
            if (element.getAsJsonObject().get("currencyCode").getAsInt() == code) return element.getAsJsonObject();
        }
        throw new IllegalArgumentException("no currency " + code);
    }
}
