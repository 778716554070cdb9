// Stand-in for the bank's services that the older layer's screens call (its REST paths under
// the session's REST prefix, "ServerServices" here). The business express-loan lobby (DraveVexLobbyActivity,
// GET credit-and-mortgage/products/loans): the account's immediate credit, what is left of its ceiling in
// bank.json after its open loans, offered as the one credit-loan product (group 123) while some is left.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public final class ExpressLoanLobbyEndpoints {

    /** The product group of loans the lobby offers (DraveVexProductAdapter.CREDIT_LOANS_GROUP_CODE). */
    static final int CREDIT_LOANS_GROUP_CODE = 123;

    private ExpressLoanLobbyEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", "/ServerServices/credit-and-mortgage/products/loans", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            BigDecimal remaining = account.immediateCreditCeiling.subtract(server.data.loansBalance(account)).max(BigDecimal.ZERO);
            JsonArray products = new JsonArray();
            if (remaining.signum() > 0) {
                JsonObject product = new JsonObject();
                product.addProperty("creditProductId", account.id);
                product.addProperty("fullProductName", account.productLabel);
                product.addProperty("creditTypeCode", "1");
                product.addProperty("creditRequestTypeCode", "1");
                product.addProperty("creditProductGroupCode", String.valueOf(CREDIT_LOANS_GROUP_CODE));
                product.addProperty("secondarySymbolization", account.accountNumber());
                product.addProperty("loanRemainingCreditLimitAmount", remaining.toPlainString());
                products.add(product);
            }
            JsonObject body = new JsonObject();
            body.addProperty("immediateCreditApprovalIndication", remaining.signum() > 0 ? "1" : "0");
            body.add("immediateCreditProductList", products);
            return server.json(body);
        });
    }
}
