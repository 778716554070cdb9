// Stand-in for the bank's budget categories, financial partner widget and usage-report services, which can't be
// had (PerssonalAssistanceApi.getBudgetsCategories, PartnerApi.getPartnerData and the widget page it belongs to,
// GeneralApi.postToDWH): the budget categories of the user's default account with its average monthly spending
// in each, computed from its expenses of bank.json over the last three months (an expense's category read from
// its description), and the budgets set on them (the account's "budgets", and those the customer sets, changes or
// removes, kept in memory); the account's financial partner
// journey, read from its balance, and the journey's page, whose options close the page's modal through the app's
// "android" interface; and the usage reports the app sends, kept in memory by account. Paths and bodies are those
// of the apps' interfaces.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PersonalAssistantEndpoints {

    private static final String BUDGETS = "/ServerServices/customer-services/parties/self/notifications/personatics-budgets";
    private static final String PARTNER_INIT = "/forms-widget/init";
    private static final String PARTNER_PAGE = "/forms-widget/";
    private static final String DWH = "/ServerServices/general/utils/dwh/log";

    /** The months of expenses whose average a budget category shows. */
    static final int MONTHS = 3;
    /** A balance above this is a high balance, one below zero a negative one. */
    static final BigDecimal HIGH_BALANCE = new BigDecimal(10000);

    /** The budget categories (the app's BUDGET_MANAGEMENT_CATEGORY ids), their names, and the words of the
     *  expense descriptions that fall in them. */
    private static final Map<String, String> CATEGORY_NAMES = new LinkedHashMap<>();
    private static final Map<String, String[]> CATEGORY_WORDS = new HashMap<>();

    static {
        category("CG10000", "Groceries", "supermarket", "grocer", "market");
        category("CG800", "Restaurants", "restaurant", "cafe", "pizza");
        category("CG1400", "Cash", "atm", "cash");
        category("CG600", "Shopping", "shop", "store", "mall");
        category("CG100", "Transportation", "fuel", "bus", "train", "taxi", "parking");
        category("CG500", "Entertainment", "cinema", "theatre", "concert");
        category("CG3000", "Travel", "flight", "hotel", "airline");
        category("CG10", "Care", "pharmacy", "clinic", "insurance");
    }

    /** The course and extra-info view codes each journey's page offers (those the app tells apart); every
     *  page also offers "0", the journey's solutions. */
    private static final Map<String, String[]> JOURNEY_CODES = new LinkedHashMap<>();

    static {
        JOURNEY_CODES.put("Negative_Trend", new String[]{"5084"});
        JOURNEY_CODES.put("Passover_Trend", new String[]{"5083", "5078", "5079"});
        JOURNEY_CODES.put("High_Balance", new String[]{"5074", "5080", "5081", "5082", "5085"});
        JOURNEY_CODES.put("Summer_Trend", new String[]{});
    }

    /** The budgets the customer set or removed (null) since the data was loaded, by account and category. */
    private static final Map<String, Map<String, JsonObject>> setBudgets = new HashMap<>();
    private static BankData setBudgetsData;

    /** The activity codes reported, by the account they were reported for. */
    private static final Map<String, List<Integer>> reports = new HashMap<>();

    private PersonalAssistantEndpoints() {
    }

    private static void category(String key, String name, String... words) {
        CATEGORY_NAMES.put(key, name);
        CATEGORY_WORDS.put(key, words);
    }

    /** Registers the services on the server with nothing reported; registering again starts anew. */
    public static void register(BankServer server) {
        synchronized (reports) {
            reports.clear();
        }

        server.route("GET", BUDGETS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.add("budgets", budgets(server, server.data.sessionAccount(request.user)));
            return server.json(body);
        });

        // A budget set (isBudgeted, budgetActivation) on a category of the session's account: the body names its
        // budgetKey and, when it is set or changed, its monthly budgetAmount; "budgeted": false removes it.
        server.route("POST", BUDGETS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            String key = Endpoints.text(asked, "budgetKey");
            if (key == null || !CATEGORY_NAMES.containsKey(key)) return BankServer.status(400, "no such budget category: " + key);
            Map<String, JsonObject> account = setBudgets(server).computeIfAbsent(server.data.sessionAccount(request.user).id, id -> new HashMap<>());
            if (asked.has("budgeted") && !asked.get("budgeted").getAsBoolean()) {
                account.put(key, null);
                return server.json(new JsonObject());
            }
            JsonObject budget = account.get(key) != null ? account.get(key) : new JsonObject();
            if (asked.has("budgetAmount") && !asked.get("budgetAmount").isJsonNull()) {
                BigDecimal amount = asked.get("budgetAmount").getAsBigDecimal();
                if (amount.signum() <= 0) return BankServer.status(400, "a budget is more than zero");
                budget.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP));
            }
            if (!budget.has("amount")) return BankServer.status(400, "no budget amount");
            budget.addProperty("budgetKey", key);
            budget.addProperty("active", !"false".equals(request.query.get("budgetActivation")));
            account.put(key, budget);
            return server.json(new JsonObject());
        });

        // accountNumber names the app's account as bank (2 digits), branch (3) and account (7), zero-padded
        // ("126000123456" for 12-600-123456), else the default one; an account with no journey has no content (204).
        server.route("GET", PARTNER_INIT, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, null);
            for (BankData.Account held : server.data.accountsOf(request.user)) {
                if (String.format("%2s%3s%7s", held.bankNumber(), held.branchNumber(), held.accountNumber()).replace(' ', '0')
                        .equals(request.query.get("accountNumber"))) account = held;
            }
            BigDecimal balance = server.data.balance(account);
            JsonObject body = new JsonObject();
            String journey = journey(balance);
            if (journey == null) return new BankServer.Reply(204, "");
            body.addProperty("journeyId", journey);
            JsonObject teaser = new JsonObject();
            teaser.addProperty("title", "Your balance is " + Endpoints.amount(balance));
            teaser.addProperty("subtitle", balance.signum() < 0
                    ? "The account is overdrawn" : "The account holds more than it needs for the month");
            teaser.addProperty("button", "What can be done");
            teaser.addProperty("date", LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            body.add("teaser", teaser);
            return server.json(body);
        });

        server.route("GET", PARTNER_PAGE, request -> {
            String journey = request.query.get("journeyId");
            if (journey == null || !JOURNEY_CODES.containsKey(journey)) return BankServer.status(404, "no such journey");
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
            page.append(option(journey, "0", "Ways to improve"));
            for (String code : JOURNEY_CODES.get(journey)) page.append(option(journey, code, "Course " + code));
            page.append("</ul></body></html>");
            BankServer.Reply reply = new BankServer.Reply(200, page.toString());
            reply.headers.put("Content-Type", "text/html;charset=UTF-8");
            return reply;
        });

        server.route("POST", DWH, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            if (!body.has("activityCode")) return BankServer.status(400, "no activity code");
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            synchronized (reports) {
                reports.computeIfAbsent(account.id, key -> new ArrayList<>()).add(body.get("activityCode").getAsInt());
            }
            return server.json(new JsonObject());
        });
    }

    /** The activity codes reported for the account (bank-branch-account), in the order they came. */
    public static List<Integer> reported(String accountId) {
        synchronized (reports) {
            return new ArrayList<>(reports.getOrDefault(accountId, new ArrayList<>()));
        }
    }

    private static synchronized Map<String, Map<String, JsonObject>> setBudgets(BankServer server) {
        if (setBudgetsData != server.data) {
            setBudgets.clear();
            setBudgetsData = server.data;
        }
        return setBudgets;
    }

    /** The journey of a balance: negative, high, or none. */
    static String journey(BigDecimal balance) {
        if (balance.signum() < 0) return "Negative_Trend";
        if (balance.compareTo(HIGH_BALANCE) > 0) return "High_Balance";
        return null;
    }

    private static String option(String journey, String code, String label) {
        return "<li><button onclick=\"android.coognitiveCloseModal('" + journey + "','" + code + "')\">"
                + label + "</button></li>";
    }

    /** Every budget category with the account's average monthly spending in it over the last MONTHS months,
     *  and whether the customer set a budget on it and switched it on. */
    static JsonArray budgets(BankServer server, BankData.Account account) {
        String today = LocalDate.now().toString();
        String from = LocalDate.now().minusMonths(MONTHS).toString();
        Map<String, BigDecimal> spent = new HashMap<>();
        for (BankData.Transaction transaction : server.data.byDate(account)) {
            if (transaction.amount.signum() >= 0) continue;
            if (transaction.date.compareTo(from) < 0 || transaction.date.compareTo(today) > 0) continue;
            String key = categoryOf(transaction.description);
            if (key != null) spent.merge(key, transaction.amount.negate(), BigDecimal::add);
        }
        // The budgets the customer set (bank.json's "budgets" of the account: budgetKey, amount, active when switched on).
        Map<String, JsonObject> set = new HashMap<>();
        for (com.google.gson.JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "budgets")) {
            set.put(element.getAsJsonObject().get("budgetKey").getAsString(), element.getAsJsonObject());
        }
        Map<String, JsonObject> changed = setBudgets(server).getOrDefault(account.id, new HashMap<>());
        set.putAll(changed);
        JsonArray budgets = new JsonArray();
        for (Map.Entry<String, String> category : CATEGORY_NAMES.entrySet()) {
            BigDecimal average = spent.getOrDefault(category.getKey(), BigDecimal.ZERO)
                    .divide(new BigDecimal(MONTHS), 2, RoundingMode.HALF_UP);
            JsonObject budget = new JsonObject();
            budget.addProperty("budgetKey", category.getKey());
            budget.addProperty("budgetKeyDisplayName", category.getValue());
            budget.addProperty("budgetAvgMonthlySpending", average);
            JsonObject own = set.get(category.getKey());
            budget.addProperty("budgeted", own != null);
            // A category with no budget is offered for one (active, not budgeted) until the customer removes its budget.
            boolean removed = own == null && changed.containsKey(category.getKey());
            budget.addProperty("budgetActivation", own == null ? !removed : own.has("active") && own.get("active").getAsBoolean());
            if (own != null) budget.add("budgetAmount", own.get("amount"));
            budget.addProperty("budgetCycle", "MONTHLY");
            budget.addProperty("budgetRecommendedAmount", average);
            budgets.add(budget);
        }
        return budgets;
    }

    /** The account's active budgets (budgeted and switched on), each with what was spent in its category this
     *  month and what is left of it, as the budget tracker's options. */
    static JsonArray trackedBudgets(BankServer server, BankData.Account account) {
        String today = LocalDate.now().toString();
        String from = LocalDate.now().withDayOfMonth(1).toString();
        Map<String, BigDecimal> spent = new HashMap<>();
        for (BankData.Transaction transaction : server.data.byDate(account)) {
            if (transaction.amount.signum() >= 0) continue;
            if (transaction.date.compareTo(from) < 0 || transaction.date.compareTo(today) > 0) continue;
            String key = categoryOf(transaction.description);
            if (key != null) spent.merge(key, transaction.amount.negate(), BigDecimal::add);
        }
        JsonArray options = new JsonArray();
        for (com.google.gson.JsonElement element : budgets(server, account)) {
            JsonObject budget = element.getAsJsonObject();
            if (!budget.get("budgeted").getAsBoolean() || !budget.get("budgetActivation").getAsBoolean()) continue;
            String key = budget.get("budgetKey").getAsString();
            BigDecimal amount = budget.get("budgetAmount").getAsBigDecimal();
            BigDecimal current = spent.getOrDefault(key, BigDecimal.ZERO);
            JsonObject option = new JsonObject();
            option.addProperty("optionSerialId", key);
            option.addProperty("text", CATEGORY_NAMES.get(key));
            option.addProperty("budgetCategoryKey", key);
            option.addProperty("budgetCategoryName", CATEGORY_NAMES.get(key));
            option.addProperty("icon", key);
            option.addProperty("budgetAmount", amount);
            option.addProperty("budgetCurrentSpendingAmount", current);
            option.addProperty("budgetRemainingAmount", amount.subtract(current).max(BigDecimal.ZERO));
            options.add(option);
        }
        return options;
    }

    static String categoryOf(String description) {
        String text = description == null ? "" : description.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, String[]> category : CATEGORY_WORDS.entrySet()) {
            for (String word : category.getValue()) {
                if (text.contains(word)) return category.getKey();
            }
        }
        return null;
    }
}
