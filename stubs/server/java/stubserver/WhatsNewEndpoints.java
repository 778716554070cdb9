// Stand-in for the bank's personal-assistant insights service, which can't be had (the "recommended" tab's
// lobby, PerssonalAssistanceApi): the insights of an account, computed from its transactions of bank.json over
// the last 30 days (its incomes against its expenses, and its largest expense, and the budget tracker while the
// account has active budgets, PersonalAssistantEndpoints'), and the insights the app
// reports as read, and an insight's details for its page (asked through the app's bridge). Paths and bodies are
// those of PerssonalAssistanceApi (relative to ServerServices/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WhatsNewEndpoints {

    private static final String INSIGHTS = "/ServerServices/customer-services/parties/self/notifications/personatics";

    /** The days before today whose transactions the insights look at. */
    static final int DAYS = 30;

    /** The insight instances each user has read. */
    private static final Map<String, Set<String>> read = new HashMap<>();

    private WhatsNewEndpoints() {
    }

    /** Registers the service on the server with nothing read; registering again starts anew. */
    public static void register(BankServer server) {
        read.clear();

        // The inbox: accounts names the session's selected account (bank-branch-account), else the default one.
        server.route("GET", INSIGHTS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accounts"));
            JsonArray insights = insights(server, account);
            Set<String> seen = read.getOrDefault(request.user.identifier, new HashSet<>());
            int unread = 0;
            for (JsonElement insight : insights) {
                if (!seen.contains(insight.getAsJsonObject().get("insightSerialId").getAsString())) unread++;
            }
            JsonObject body = new JsonObject();
            body.add("insights", insights);
            body.addProperty("numberOfInsights", insights.size());
            body.addProperty("numberOfUnreadInsights", unread);
            return server.json(body);
        });

        // The insights shown: each event's instanceId is an insight's serial id.
        server.route("PUT", INSIGHTS + "/events", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            Set<String> seen = read.computeIfAbsent(request.user.identifier, key -> new HashSet<>());
            if (body.has("eventsInfo") && body.get("eventsInfo").isJsonArray()) {
                for (JsonElement event : body.getAsJsonArray("eventsInfo")) {
                    JsonElement instance = event.getAsJsonObject().get("instanceId");
                    if (instance != null && !instance.isJsonNull()) seen.add(instance.getAsString());
                }
            }
            return server.json(new JsonObject());
        });

        // The insight's page asks through the app's bridge (TalviraRequest: "command", the page's request as
        // text); the answer's "response" is the page's answer as text. getInsight gives the insight of the
        // session's account whose serial id is insightId, and the actions its page offers: the budget tool's
        // explanation (5050) and its categories, where a budget is set (5043).
        server.route("POST", INSIGHTS + "/exec", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject command;
            try {
                command = JsonParser.parseString(String.valueOf(Endpoints.text(request.json(), "command"))).getAsJsonObject();
            } catch (RuntimeException e) {
                return BankServer.status(400, "the command is not a JSON object");
            }
            String type = Endpoints.text(command, "type");
            if (!"getInsight".equals(type)) return BankServer.status(400, "no such command: " + type);
            String id = Endpoints.text(command, "insightId");
            BankData.Account account = server.data.sessionAccount(request.user);
            for (JsonElement each : insights(server, account)) {
                if (!each.getAsJsonObject().get("insightSerialId").getAsString().equals(id)) continue;
                JsonArray actions = new JsonArray();
                actions.add(action("How the budget tool works", "5050"));
                actions.add(action("Set a budget", "5043"));
                JsonObject answer = new JsonObject();
                answer.add("insight", each);
                answer.add("actions", actions);
                JsonObject body = new JsonObject();
                body.addProperty("response", answer.toString());
                return server.json(body);
            }
            return BankServer.status(404, "no such insight: " + id);
        });
    }

    private static JsonObject action(String text, String target) {
        JsonObject action = new JsonObject();
        action.addProperty("text", text);
        action.addProperty("navigateTarget", target);
        return action;
    }

    /** The account's insights of the last DAYS days: its cash flow, and its largest expense when it had one. */
    static JsonArray insights(BankServer server, BankData.Account account) {
        String today = LocalDate.now().toString();
        String from = LocalDate.now().minusDays(DAYS).toString();
        BigDecimal incomes = BigDecimal.ZERO;
        BigDecimal expenses = BigDecimal.ZERO;
        BankData.Transaction largest = null;
        for (BankData.Transaction transaction : server.data.byDate(account)) {
            if (transaction.date.compareTo(from) < 0 || transaction.date.compareTo(today) > 0) continue;
            if (transaction.amount.signum() > 0) {
                incomes = incomes.add(transaction.amount);
            } else {
                expenses = expenses.add(transaction.amount.negate());
                if (largest == null || transaction.amount.compareTo(largest.amount) < 0) largest = transaction;
            }
        }
        JsonArray insights = new JsonArray();
        insights.add(insight(account.id + "-cashflow", "MonthlyCashFlow", today,
                "Incomes and expenses of the last " + DAYS + " days",
                "Incomes " + Endpoints.amount(incomes) + ", expenses " + Endpoints.amount(expenses),
                "Left of the incomes", Endpoints.amount(incomes.subtract(expenses))));
        if (largest != null) {
            insights.add(insight(account.id + "-largest-" + largest.date, "LargestExpense", largest.date,
                    "Your largest expense of the last " + DAYS + " days", largest.description,
                    largest.description, Endpoints.amount(largest.amount.negate())));
        }
        // The budget tracker, while the account has active budgets: each budget with this month's spending.
        JsonArray tracked = PersonalAssistantEndpoints.trackedBudgets(server, account);
        if (tracked.size() > 0) {
            JsonObject tracker = insight(account.id + "-budgets-" + today.substring(0, 7), "BudgetTracker", today,
                    "Your budgets this month", null, null, null);
            tracker.addProperty("category3", "Budgets");
            tracker.addProperty("generatedDate", today + "T00:00:00.000Z");
            JsonObject selector = teaser("entity-selector1", null);
            selector.add("options", tracked);
            tracker.getAsJsonArray("teasers").add(selector);
            insights.add(tracker);
        }
        return insights;
    }

    private static JsonObject insight(String serial, String id, String date, String title, String text, String label, String value) {
        JsonObject insight = new JsonObject();
        insight.addProperty("insightSerialId", serial);
        insight.addProperty("insightId", id);
        insight.addProperty("teaserTemplate", "imageAndBox");
        insight.addProperty("category3", "Insights");
        insight.addProperty("generatedDate", date);
        JsonArray teasers = new JsonArray();
        teasers.add(teaser("title", title));
        JsonObject when = teaser("date", null);
        when.addProperty("date", date + "T00:00:00.000Z");
        teasers.add(when);
        if (text != null) teasers.add(teaser("teaser-text", text));
        if (label != null) teasers.add(teaser("box-label", label));
        if (value != null) teasers.add(teaser("box-value", value));
        insight.add("teasers", teasers);
        return insight;
    }

    private static JsonObject teaser(String block, String text) {
        JsonObject teaser = new JsonObject();
        teaser.addProperty("blockId", block);
        if (text != null) teaser.addProperty("text", text);
        return teaser;
    }
}
