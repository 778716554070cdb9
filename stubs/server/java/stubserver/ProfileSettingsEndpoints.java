// Stand-in for the bank's settings services behind the Settings tab (ProfileApi, SideMenuApi), which can't be had:
// - the way the app addresses the user (POST party/accounts/limited-account-data/preferences/gender): the user's
//   gender (valueDisplaySwitch "true" or "1" male, "false" or "2" female) kept on the user, which the logged-in
//   home's party data then gives;
// - the account ownership confirmation (GET general/accounts/selected-account/ownership-confirmation): a one-page
//   PDF in Base64 naming the session account and its holder, in Hebrew (displayLanguageCode=1) or English (2);
// - the user's registrations (GET customer-services/registration, answered by ServiceRegistrationsEndpoints' route) also give
//   the marketing approval registered (MarketingMailAndBranchesEndpoints), the account's mail subscription (OldTransfersAndMyMailEndpoints) and
//   the digital mail subscription (none is registered through the stand-in);
// - the bank site's settings and preferences page (GET/POST settings-and-preferences, mutual.json's
//   settingsAndPreferences, which Settings' "Updates by email" opens in the browser, to turn it on or off): the
//   customer signs in with user code and password, and the page offers the form that fits the user's mail: off,
//   the default account's mail is sent to an e-mail address, opened with a password of 8 letters and digits
//   (OldTransfersAndMyMailEndpoints.subscribe); on, it stops (OldTransfersAndMyMailEndpoints.unsubscribe, as the mail service's delete).
//   The page's forms carry the session the sign-in opened. Back in the app, Settings reads the registration.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

public final class ProfileSettingsEndpoints {

    private ProfileSettingsEndpoints() {
    }

    static final String SETTINGS_PAGE = "/settings-and-preferences";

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

        server.route("GET", SETTINGS_PAGE, request -> settingsPage(null, null, false));
        server.route("POST", SETTINGS_PAGE, request -> {
            // Signed in on the page before (its forms carry that session), or by user code and password now.
            String session = request.form.get("session");
            BankData.User user = server.data.session(session);
            if (user == null) {
                String identifier = request.form.get("identifier");
                if (server.data.login(identifier, request.form.get("credentials")) != BankData.LoginOutcome.SUCCESS) {
                    return settingsPage("The user code or password is wrong.", null, false);
                }
                user = server.data.user(identifier);
                session = server.data.openSession(user);
            }
            String outcome = null;
            if ("stop".equals(request.form.get("action"))) {
                String address = OldTransfersAndMyMailEndpoints.unsubscribe(user);
                outcome = address == null ? "Updates by email were not on." : "Updates by email are off: the mail is no longer sent to " + address + ".";
            } else if (request.form.get("emailAddress") != null) {
                BankData.Account account = server.data.accountFor(user, null);
                String refused = OldTransfersAndMyMailEndpoints.subscribe(user, account, request.form.get("emailAddress"), request.form.get("mailPassword"));
                outcome = refused != null ? "Not registered: " + refused + "."
                        : "Updates by email are on: the mail of account " + account.branchNumber() + "-" + account.accountNumber()
                        + " goes to " + request.form.get("emailAddress") + ".";
            }
            return settingsPage(outcome, session, OldTransfersAndMyMailEndpoints.mailSubscribed(user));
        });

        BankServer.Route registration = server.routeOf("GET", "/ServerServices/customer-services/registration");
        server.route("GET", "/ServerServices/customer-services/registration", request -> {
            BankServer.Reply reply = registration.handle(request);
            if (reply.status != 200) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject approval = new JsonObject();
            approval.addProperty("partyCommercialsApprovalCode", MarketingMailAndBranchesEndpoints.approvalCodeOf(server, request.user));
            body.add("commercialsApprovalService", approval);
            body.addProperty("emailMailingSubscriptionSwitch", OldTransfersAndMyMailEndpoints.mailSubscribed(request.user) ? 1 : 0);
            body.addProperty("netMailSubscriptionIndication", 0);
            return server.json(body);
        });
    }

    /** The settings and preferences page: what the last request did, if anything, and its form: signing in (no
     *  session yet), else the form that turns updates by email on, or off when they are on. */
    private static BankServer.Reply settingsPage(String outcome, String session, boolean subscribed) {
        String form;
        if (session == null) {
            form = "<p><label>User code <input name=\"identifier\"></label></p>"
                    + "<p><label>Password <input name=\"credentials\" type=\"password\"></label></p>"
                    + "<p><button type=\"submit\">Sign in</button></p>";
        } else if (subscribed) {
            form = "<input type=\"hidden\" name=\"session\" value=\"" + session + "\">"
                    + "<p>The mail of your account is sent to you by email.</p>"
                    + "<p><button type=\"submit\" name=\"action\" value=\"stop\">Stop updates by email</button></p>";
        } else {
            form = "<input type=\"hidden\" name=\"session\" value=\"" + session + "\">"
                    + "<p><label>E-mail address <input name=\"emailAddress\" type=\"email\"></label></p>"
                    + "<p><label>A password of 8 letters and digits, to open the mail <input name=\"mailPassword\" type=\"password\"></label></p>"
                    + "<p><button type=\"submit\">Send me updates by email</button></p>";
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Settings and preferences</title></head><body><h1>Settings and preferences</h1>"
                + (outcome == null ? "" : "<p>" + outcome.replace("&", "&amp;").replace("<", "&lt;") + "</p>")
                + "<h2>Updates by email</h2><form method=\"post\" action=\"settings-and-preferences\">" + form + "</form></body></html>";
        BankServer.Reply reply = new BankServer.Reply(200, page);
        reply.headers.put("Content-Type", "text/html;charset=UTF-8");
        return reply;
    }
}
