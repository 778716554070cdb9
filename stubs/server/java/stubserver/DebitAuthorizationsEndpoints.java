// Stand-in for the bank's debit authorizations service, which can't be had (cancelling a debit
// authorization, chargeMyAccount/cancelPermission): the account's authorizations (bank.json), the two
// steps of deleting one (the request, then its approval) and each authorization's purpose note, kept in
// the bank server stand-in's data (also of one created in the session, ClubsAndDebitAuthorizationsEndpoints). Paths and bodies are
// those of ChargeMyAccountCancelApi.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

public final class DebitAuthorizationsEndpoints {

    private static final String AUTHORIZATIONS = "/ServerServices/current-account/debitAuthorizations";

    private DebitAuthorizationsEndpoints() {
    }

    private static JsonObject json(BankData.Account account, BankData.DebitAuthorization authorization, LocalDateTime at) {
        JsonObject o = new JsonObject();
        o.addProperty("institutionPartyId", authorization.institutionPartyId);
        o.addProperty("institutionSerialId", authorization.institutionSerialId);
        o.addProperty("institutionShortSerialId", authorization.institutionSerialId);
        o.addProperty("institutionName", authorization.institutionName);
        o.addProperty("maxAmount", authorization.maxAmount);
        o.addProperty("endDate", BankData.DebitAuthorization.ymd(authorization.endDate));
        o.addProperty("branchNumber", account.branchNumber());
        o.addProperty("accountNumber", account.accountNumber());
        o.addProperty("executingDate", at.format(DateTimeFormatter.BASIC_ISO_DATE));
        o.addProperty("executingTime", at.format(DateTimeFormatter.ofPattern("HHmmss")));
        o.addProperty("formattedExecutingDate", at.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
        return o;
    }

    /** The deletion asked for in step 1 and not yet approved, if any. */
    private static BankData.DebitAuthorization pending;

    /**
     * Registers the service on the server with no deletion pending: the authorizations of the logged-in
     * user's default account, as bank.json gives them.
     */
    public static void register(BankServer server) {
        pending = null;

        // Step 1 (action=delete): the authorization to delete, as it stands, with the time of the request.
        server.route("POST", AUTHORIZATIONS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if ("update".equals(request.query.get("action"))) return StandingOrdersEndpoints.startAuthorizationUpdate(server, request);
            if (!"delete".equals(request.query.get("action"))) return BankServer.status(400, "unknown action");
            BankData.Account account = server.data.sessionAccount(request.user);
            for (BankData.DebitAuthorization authorization : account.debitAuthorizations) {
                if (authorization.institutionPartyId.equals(request.query.get("institutionPartyId"))
                        && authorization.institutionSerialId.equals(request.query.get("institutionSerialId"))) {
                    pending = authorization;
                    JsonObject body = json(account, authorization, LocalDateTime.now());
                    // What the bank tells before the cancellation: who can no longer charge which account, and charges already on their way.
                    body.add("messages", Notices.comments(
                            "Once it is cancelled, " + authorization.institutionName + " can no longer charge account "
                                    + account.branchNumber() + "-" + account.accountNumber() + ".",
                            "A charge that " + authorization.institutionName + " has already sent to the bank may still be made."));
                    return server.json(body);
                }
            }
            return BankServer.status(400, "no such debit authorization");
        });
        // Step 2 (approval): deletes the authorization of step 1 and answers with the execution time.
        server.route("PUT", AUTHORIZATIONS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if ("update".equals(request.query.get("action"))) return StandingOrdersEndpoints.approveAuthorizationUpdate(server, request);
            if (!"delete".equals(request.query.get("action")) || !"2".equals(request.query.get("step"))) {
                return BankServer.status(400, "unknown action");
            }
            BankData.Account account = server.data.sessionAccount(request.user);
            if (pending == null || !account.debitAuthorizations.contains(pending)) {
                return BankServer.status(400, "no deletion to approve");
            }
            BankData.DebitAuthorization deleted = pending;
            pending = null;
            account.debitAuthorizations.remove(deleted);
            return server.json(json(account, deleted, LocalDateTime.now()));
        });
        Set<String> ids = new HashSet<>();
        for (BankData.Account account : server.data.accounts) {
            for (BankData.DebitAuthorization authorization : account.debitAuthorizations) ids.add(authorization.idProductDetails());
        }
        for (String id : ids) comment(server, id);
    }

    /** The purpose noted on the session account's authorization of the id (view=comment); an authorization created later registers its own. */
    static void comment(BankServer server, String id) {
        server.route("GET", AUTHORIZATIONS + "/" + id, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            for (BankData.DebitAuthorization authorization : server.data.sessionAccount(request.user).debitAuthorizations) {
                if (!authorization.idProductDetails().equals(id)) continue;
                if (authorization.partyComments == null) return new BankServer.Reply(204, "");
                JsonObject body = new JsonObject();
                body.addProperty("partyComments", authorization.partyComments);
                return server.json(body);
            }
            return BankServer.status(404, "no such debit authorization");
        });
    }

}
