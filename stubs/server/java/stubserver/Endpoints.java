// Stand-in for the bank's REST services: the endpoints of the bank server stand-in (BankServer), each
// answering from the request and BankData in the shape the app's model classes read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Endpoints {

    private Endpoints() {
    }

    static void register(BankServer server) {
        BankData data = server.data;

        // Login (CaLoginApi, called by LoginIntroVM): init hands a challenge, verify checks the
        // user and password. Both answer as CaResponse: flow/state, result, and error on failure.
        server.route("POST", "/authenticate/init", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("challenge", Long.toHexString(Double.doubleToLongBits(Math.random())));
            return server.json(caResponse("AUTHENTICATE", "LOGON", result, null));
        });
        server.route("POST", "/authenticate/verify", request -> {
            String identifier = request.param("identifier");
            BankData.LoginOutcome outcome = data.login(identifier, request.param("credentials"));
            switch (outcome) {
                case SUCCESS: {
                    BankData.User user = data.user(identifier);
                    JsonObject result = new JsonObject();
                    result.addProperty("guid", user.guid);
                    result.addProperty("passwordType", "0");
                    BankServer.Reply reply = server.json(caResponse("AUTHENTICATE", "LOGON", result, null));
                    reply.headers.put("Set-Cookie", BankServer.SESSION_COOKIE + "=" + data.openSession(user) + "; Path=/");
                    return reply;
                }
                case LOCKED:
                    return server.json(caResponse("LOCKED", "LOCKED", null, null));
                case LAST_TRY:
                    return server.json(caResponse("AUTHENTICATE", "LOGON", null, "1.6.1"));
                default:
                    return server.json(caResponse("AUTHENTICATE", "LOGON", null, "1.6"));
            }
        });
        // The device sync after login (LoginIntroVM.syncWithRest): recorded against the session.
        server.route("GET", "/ServerServices/step1-mobile", request -> {
            if (request.user == null) return unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("deviceType", request.query.get("deviceType"));
            body.addProperty("versionNumber", request.query.get("versionNumber"));
            body.addProperty("guid", request.user.guid);
            return server.json(body);
        });

        // The user's accounts and the chosen one (GeneralNetworkManager: LoginIntroVM, ActivityContainer).
        server.route("GET", "/ServerServices/general/accounts", request -> {
            if (request.user == null) return unauthorized();
            JsonArray list = new JsonArray();
            for (BankData.Account account : data.accountsOf(request.user)) {
                JsonObject item = new JsonObject();
                item.addProperty("bankNumber", account.bankNumber());
                item.addProperty("branchNumber", account.branchNumber());
                item.addProperty("accountNumber", account.accountNumber());
                item.addProperty("productLabel", account.productLabel);
                item.addProperty("defaultSwitch", account.id.equals(request.user.defaultAccount));
                item.addProperty("genderCode", String.valueOf(request.user.genderCode));
                list.add(item);
            }
            return server.json(list);
        });
        server.route("GET", "/ServerServices/general/accounts/selectedAccount", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = data.accountFor(request.user, null);
            JsonObject body = new JsonObject();
            body.addProperty("bankNumber", account.bankNumber());
            body.addProperty("branchNumber", account.branchNumber());
            body.addProperty("accountNumber", account.accountNumber());
            body.addProperty("productLabel", account.productLabel);
            return server.json(body);
        });
        server.route("PUT", "/ServerServices/general/accounts/selectedAccount", request -> {
            if (request.user == null) return unauthorized();
            String accountId = request.query.get("accountId");
            if (accountId == null || !request.user.accounts.contains(accountId)) {
                return BankServer.status(400, "not an account of this user: " + accountId);
            }
            request.user.defaultAccount = accountId;
            JsonObject body = new JsonObject();
            body.addProperty("accountId", accountId);
            return server.json(body);
        });
    }

    static BankServer.Reply unauthorized() {
        return BankServer.status(401, "not logged in");
    }

    /** A CaResponse body: flow and state, the result, and an error code when the step failed. */
    static JsonObject caResponse(String flow, String state, JsonObject result, String errCode) {
        JsonObject body = new JsonObject();
        body.addProperty("flow", flow);
        body.addProperty("state", state);
        if (result != null) body.add("result", result);
        if (errCode != null) {
            JsonObject error = new JsonObject();
            error.addProperty("errCode", errCode);
            error.addProperty("errDesc", "1.6.1".equals(errCode) ? "last try" : "wrong user name or password");
            body.add("error", error);
        }
        return body;
    }

    static String joined(List<String> values) {
        return String.join(",", values);
    }
}
