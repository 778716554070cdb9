// Stand-in for the bank's JSON proxy operation of the older main screen, which can't be had: the account's
// worlds (account-surpluses-sections-movilut, which WorldsLoader reads to build the main screen's pages). The
// worlds are those the bank shows every account (its balances, what's new, the current account) and one for each
// kind of holding the account of bank.json has (cards, deposits, loans), numbered in the bank's order.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class OldProxyWorldsEndpoints {

    private OldProxyWorldsEndpoints() {
    }

    /** Registers the operation in front of the proxy's other operations. */
    public static void register(BankServer server) {
        server.chain("POST", OldProxyEndpoints.PROXY, request -> {
            if (!"account-surpluses-sections-movilut".equals(request.param("operation"))) return null;
            BankData.Account account = OldProxyEndpoints.account(server, request);
            JsonArray worlds = new JsonArray();
            addWorld(worlds, "ACCOUNT_SURPLUSES", true);
            addWorld(worlds, "WHATS_NEW", true);
            addWorld(worlds, "CURRENT", true);
            addWorld(worlds, "CREDIT_CARD", !account.cards.isEmpty());
            addWorld(worlds, "DEPOSIT4", !account.deposits.isEmpty());
            addWorld(worlds, "LOAN", !account.loans.isEmpty());
            JsonObject summary = new JsonObject();
            summary.add("accountSurplusTransactionItems", worlds);
            return server.json(OldProxyEndpoints.answer("AccountSurplusMovilutSummary", summary));
        });
    }

    private static void addWorld(JsonArray worlds, String type, boolean shown) {
        if (!shown) return;
        JsonObject world = new JsonObject();
        world.addProperty("worldType", type);
        world.addProperty("orderIndex", worlds.size());
        worlds.add(world);
    }
}
