// Stand-in for the bank's debit authorizations service, which can't be had (cancelling a debit
// authorization, chargeMyAccount/cancelPermission): the account's authorizations, the two steps of
// deleting one (the request, then its approval) and each authorization's purpose note, kept in memory by
// the bank server stand-in. Paths and bodies are those of ChargeMyAccountCancelApi.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class DebitAuthorizationsEndpoints {

    private static final String AUTHORIZATIONS = "/ServerServices/current-account/debitAuthorizations";

    private DebitAuthorizationsEndpoints() {
    }

    /** One authorization to charge the account, given to an institution. */
    static final class Authorization {
        final String institutionPartyId;
        final String institutionSerialId;
        final String idProductDetails;
        final String institutionName;
        final String maxAmount;
        final String partyComments;

        Authorization(String institutionPartyId, String institutionSerialId, String idProductDetails,
                      String institutionName, String maxAmount, String partyComments) {
            this.institutionPartyId = institutionPartyId;
            this.institutionSerialId = institutionSerialId;
            this.idProductDetails = idProductDetails;
            this.institutionName = institutionName;
            this.maxAmount = maxAmount;
            this.partyComments = partyComments;
        }

        JsonObject json(LocalDateTime at) {
            JsonObject o = new JsonObject();
            o.addProperty("institutionPartyId", institutionPartyId);
            o.addProperty("institutionSerialId", institutionSerialId);
            o.addProperty("institutionShortSerialId", institutionSerialId);
            o.addProperty("institutionName", institutionName);
            o.addProperty("maxAmount", maxAmount);
            o.addProperty("branchNumber", "600");
            o.addProperty("accountNumber", "123456");
            o.addProperty("executingDate", at.format(DateTimeFormatter.BASIC_ISO_DATE));
            o.addProperty("executingTime", at.format(DateTimeFormatter.ofPattern("HHmmss")));
            o.addProperty("formattedExecutingDate", at.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            return o;
        }
    }

    /** The deletion asked for in step 1 and not yet approved, if any. */
    private static Authorization pending;

    /**
     * Registers the service on the server with two authorizations; registering again starts from those
     * authorizations anew, with no deletion pending.
     */
    public static void register(BankServer server) {
        List<Authorization> authorizations = new ArrayList<>();
        authorizations.add(new Authorization("510001", "44", "510001-44", "Electric Company", "1500", "Home electricity"));
        authorizations.add(new Authorization("520002", "7", "520002-7", "Water Corporation", "400", null));
        pending = null;

        // Step 1 (action=delete): the authorization to delete, as it stands, with the time of the request.
        server.route("POST", AUTHORIZATIONS, request -> {
            if (!"delete".equals(request.query.get("action"))) return BankServer.status(400, "unknown action");
            for (Authorization authorization : authorizations) {
                if (authorization.institutionPartyId.equals(request.query.get("institutionPartyId"))
                        && authorization.institutionSerialId.equals(request.query.get("institutionSerialId"))) {
                    pending = authorization;
                    return server.json(authorization.json(LocalDateTime.now()));
                }
            }
            return BankServer.status(400, "no such debit authorization");
        });
        // Step 2 (approval): deletes the authorization of step 1 and answers with the execution time.
        server.route("PUT", AUTHORIZATIONS, request -> {
            if (!"delete".equals(request.query.get("action")) || !"2".equals(request.query.get("step"))) {
                return BankServer.status(400, "unknown action");
            }
            if (pending == null) return BankServer.status(400, "no deletion to approve");
            Authorization deleted = pending;
            pending = null;
            authorizations.remove(deleted);
            return server.json(deleted.json(LocalDateTime.now()));
        });
        for (Authorization authorization : authorizations) {
            server.route("GET", AUTHORIZATIONS + "/" + authorization.idProductDetails, request -> {
                if (!authorizations.contains(authorization)) return BankServer.status(404, "no such debit authorization");
                if (authorization.partyComments == null) return new BankServer.Reply(204, "");
                JsonObject body = new JsonObject();
                body.addProperty("partyComments", authorization.partyComments);
                return server.json(body);
            });
        }
    }
}
