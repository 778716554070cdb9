// Stand-in for the bank's settings services behind the Settings tab (ProfileApi, SideMenuApi), which can't be had:
// - the way the app addresses the user (POST party/accounts/limited-account-data/preferences/gender): the user's
//   gender (valueDisplaySwitch "true" or "1" male, "false" or "2" female) kept on the user, which the logged-in
//   home's party data then gives;
// - the account ownership confirmation (GET general/accounts/selected-account/ownership-confirmation): a one-page
//   PDF in Base64 naming the session account and its holder, in Hebrew (displayLanguageCode=1) or English (2);
// - the user's registrations (GET customer-services/registration, answered by Ft12Endpoints' route) also give
//   the marketing approval registered (Ft9Endpoints), the account's mail subscription (OldProxy3Endpoints) and
//   the digital mail subscription (none is registered through the stand-in).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

public final class ProfileSettingsEndpoints {

    private ProfileSettingsEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("POST", "/ServerServices/party/accounts/limited-account-data/preferences/gender", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String asked = String.valueOf(Endpoints.text(request.json(), "valueDisplaySwitch"));
            if (asked.equals("true") || asked.equals("1")) {
                request.user.genderCode = 1;
            } else if (asked.equals("false") || asked.equals("2")) {
                request.user.genderCode = 2;
            } else {
                return BankServer.status(400, "no such gender: " + asked);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            return server.json(body);
        });

        server.route("GET", "/ServerServices/general/accounts/selected-account/ownership-confirmation", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String language = request.query.get("displayLanguageCode");
            if (!"1".equals(language) && !"2".equals(language)) return BankServer.status(400, "no such language: " + language);
            BankData.Account account = server.data.sessionAccount(request.user);
            String text = ("1".equals(language) ? "Ownership confirmation (Hebrew): " : "Ownership confirmation: ")
                    + "account " + account.id + " is held by " + request.user.firstName + " " + request.user.lastName;
            JsonObject body = new JsonObject();
            body.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            return server.json(body);
        });

        BankServer.Route registration = server.routeOf("GET", "/ServerServices/customer-services/registration");
        server.route("GET", "/ServerServices/customer-services/registration", request -> {
            BankServer.Reply reply = registration.handle(request);
            if (reply.status != 200) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject approval = new JsonObject();
            approval.addProperty("partyCommercialsApprovalCode", Ft9Endpoints.approvalCodeOf(server, request.user));
            body.add("commercialsApprovalService", approval);
            body.addProperty("emailMailingSubscriptionSwitch", OldProxy3Endpoints.mailSubscribed(request.user) ? 1 : 0);
            body.addProperty("netMailSubscriptionIndication", 0);
            return server.json(body);
        });
    }
}
