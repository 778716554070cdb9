// Stand-in for four of the bank's services, which can't be had, kept in memory by the bank server stand-in:
// - the account's service authorization (UpdatePermissionApi): GET general/accounts/selectedAccount/
//   authorizations/updateAuthorizations gives the session account's authorization and the levels it can
//   have ("serviceAuthorizations" of bank.json); PUT on the same path changes it to the level sent, with the
//   legal agreement approved, once the user passed a step-up code: until then it answers "stepup" (the app
//   opens its code dialog, whose code LoginPartRoutes' stepup/otp/verify checks); GET party-profile/accounts/
//   permissions gives that authorization with its description, as the profile's permissions row reads it;
//   the first GET also links the legal agreement's document (its "legalTermsCid");
// - joining UP control (UpControlApi): POST up/upControl gives the product's terms ("upControlProduct" of
//   bank.json: its fee, the id of its legal terms document) to a user who has not joined; after
//   UserNameRecoveryEndpoints' phone check and code, PUT general/refdata/otp/ca/verify accepts only the code sent to
//   the user's phone on file, and PUT up/upControl?step=3 joins the user once that code passed;
// - quick glance (QuickGlanceApi): GET party-profile/accounts/quick-look?deviceId= tells whether the user and
//   the device are registered and gives the accounts shown (the registered ones, or all the user's before
//   registering) with their balances and the display preferences (those chosen, or the bank's defaults of
//   "quickLook" in bank.json); POST .../quick-look/preferences keeps the accounts switched on or off and the
//   preferences sent; POST .../quick-look/registration registers the device; before login, GET prelogin/.../quick-look/
//   data-before-login?guid=&deviceId= gives the same for the device registered with that device identity;
// - the user's registrations (SideMenuApi.customerServicesWithDevice): GET customer-services/registration
//   gives UP control (product 9) as joined or not, and whether the user and the device have quick glance,
//   as the profile's services list reads them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceRegistrationsEndpoints {

    private static final String AUTHORIZATIONS = "/ServerServices/general/accounts/selectedAccount/authorizations/updateAuthorizations";

    /** The levels of authorization an account can have, as bank.json gives them. */
    private static JsonArray levels = new JsonArray();
    /** The id of the legal agreement's document that a change of authorization approves. */
    private static String termsCid;
    /** The authorization level of each account, by account id. */
    private static final Map<String, Integer> authorizations = new ConcurrentHashMap<>();
    /** The users who passed a step-up code since their last authorization change. */
    private static final Set<String> steppedUp = ConcurrentHashMap.newKeySet();
    /** The UP control product of bank.json. */
    private static JsonObject upControlProduct = new JsonObject();
    /** The users whose UP control code passed, and the users who joined UP control. */
    private static final Set<String> upControlVerified = ConcurrentHashMap.newKeySet();
    private static final Set<String> upControlJoined = ConcurrentHashMap.newKeySet();

    private static final String QUICK_LOOK = "/ServerServices/party-profile/accounts/quick-look";
    /** The display preference types of quick glance: balance, expected expenses, next debits, immediate credit. */
    private static final String[] QUICK_LOOK_TYPES = {"48", "49", "53", "54"};
    private static JsonObject quickLookDefaults = new JsonObject();
    /** Quick glance by user: the devices registered, the accounts switched on, the preferences chosen (by type). */
    private static final Map<String, Set<String>> quickLookDevices = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> quickLookAccounts = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, JsonObject>> quickLookPreferences = new ConcurrentHashMap<>();

    private ServiceRegistrationsEndpoints() {
    }

    /** The authorization level the bank holds for the account, or null if it has none. */
    public static Integer authorizationOf(String accountId) {
        return authorizations.get(accountId);
    }

    /** Whether the user joined UP control. */
    public static boolean joinedUpControl(String identifier) {
        return upControlJoined.contains(identifier);
    }

    /** The devices registered to quick glance by the user. */
    public static Set<String> quickLookDevicesOf(String identifier) {
        return quickLookDevices.getOrDefault(identifier, Set.of());
    }

    /** The ids of the user's accounts switched on for quick glance. */
    public static Set<String> quickLookAccountsOf(String identifier) {
        return quickLookAccounts.getOrDefault(identifier, Set.of());
    }

    /** The quick glance display preference the user chose of a type (e.g. 54), or null. */
    public static JsonObject quickLookPreferenceOf(String identifier, int type) {
        return quickLookPreferences.getOrDefault(identifier, Map.of()).get(String.valueOf(type));
    }

    /** Registers the routes with the data file's authorizations and no one joined; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
        JsonObject data = file.getAsJsonObject("serviceAuthorizations");
        levels = data.getAsJsonArray("levels");
        termsCid = data.get("legalTermsCid").getAsString();
        authorizations.clear();
        for (Map.Entry<String, JsonElement> each : data.getAsJsonObject("accounts").entrySet()) {
            authorizations.put(each.getKey(), each.getValue().getAsInt());
        }
        upControlProduct = file.getAsJsonObject("upControlProduct");
        steppedUp.clear();
        upControlVerified.clear();
        upControlJoined.clear();
        quickLookDefaults = file.getAsJsonObject("quickLook").getAsJsonObject("defaultDisplay");
        quickLookDevices.clear();
        quickLookAccounts.clear();
        quickLookPreferences.clear();
        registerAuthorizations(server);
        registerUpControl(server);
        registerQuickLook(server);
    }

    private static void registerAuthorizations(BankServer server) {
        // A code that is the one sent to the user passes the step-up (LoginPartRoutes checks and uses it).
        server.chain("POST", "/stepup/otp/verify", request -> {
            String sent = request.user == null ? null : LoginPartRoutes.lastCodeSentTo(request.user.identifier);
            if (sent != null && sent.equals(request.param("otp"))) steppedUp.add(request.user.identifier);
            return null;
        });
        server.route("GET", AUTHORIZATIONS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject code = new JsonObject();
            code.addProperty("code", authorizations.get(account.id));
            code.add("values", levels);
            JsonObject body = new JsonObject();
            body.addProperty("phoneNumberIncludePrefix", request.user.phoneNumberPrefix + request.user.phoneNumber);
            body.addProperty("permissionUpdateSwitch", 1);
            body.add("serviceAuthorizationCode", code);
            body.add("metadata", FxEndpoints.pdfMetadata(termsCid));
            return server.json(body);
        });
        server.route("GET", "/ServerServices/party-profile/accounts/permissions", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Integer code = authorizations.get(server.data.sessionAccount(request.user).id);
            for (JsonElement each : levels) {
                if (code != null && each.getAsJsonObject().get("serviceAuthorizationCode").getAsInt() == code) return server.json(each);
            }
            // An account without an authorization on file: no level to describe.
            return server.json(new JsonObject());
        });
        server.route("PUT", AUTHORIZATIONS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            JsonObject level = null;
            for (JsonElement each : levels) {
                if (sent.has("serviceAuthorizationCode")
                        && each.getAsJsonObject().get("serviceAuthorizationCode").getAsInt() == sent.get("serviceAuthorizationCode").getAsInt()) {
                    level = each.getAsJsonObject();
                }
            }
            if (level == null) return BankServer.status(400, "no such authorization");
            if (!sent.has("legalAgreementApprovalIndication") || sent.get("legalAgreementApprovalIndication").getAsInt() != 1) {
                return BankServer.status(203, "the legal agreement was not approved");
            }
            if (!steppedUp.remove(request.user.identifier)) {
                JsonObject stepUp = new JsonObject();
                stepUp.addProperty("stepup", true);
                return server.json(stepUp);
            }
            authorizations.put(server.data.sessionAccount(request.user).id, level.get("serviceAuthorizationCode").getAsInt());
            return server.json(level);
        });
    }

    private static void registerUpControl(BankServer server) {
        server.route("POST", "/ServerServices/up/upControl", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (upControlJoined.contains(request.user.identifier)) return BankServer.status(203, "the customer has joined already");
            JsonObject cost = new JsonObject();
            cost.addProperty("messageDescription", "Monthly service fee: " + upControlProduct.get("monthlyFee").getAsString() + " ₪");
            JsonObject body = new JsonObject();
            body.add("infoTitle", upControlProduct.get("infoTitle"));
            body.add("upControlDescription", upControlProduct.get("upControlDescription"));
            body.add("costMessage", cost);
            body.addProperty("grossCommissionAmount", upControlProduct.get("monthlyFee").getAsString());
            body.add("serviceProductId", upControlProduct.get("serviceProductId"));
            body.addProperty("productStatusCode", 0);
            // The document's link as the bank gives it, URL-encoded, with its id in "cid".
            body.addProperty("upControlLegalTerms", "%2FServerServices%2Fgeneral%2Fpdf%2Fstream%3Fcid%3D"
                    + upControlProduct.get("legalTermsCid").getAsString());
            return server.json(body);
        });
        server.route("PUT", "/ServerServices/general/refdata/otp/ca/verify", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            String code = UserNameRecoveryEndpoints.phoneCodeOf(request.user.identifier);
            if (!upControlProduct.get("serviceProductId").getAsString().equals(request.param("serviceProductId")) || code == null || !sent.has("oneTimePassword")
                    || !code.equals(sent.get("oneTimePassword").getAsString())) {
                return BankServer.status(203, "the code is not the one sent");
            }
            upControlVerified.add(request.user.identifier);
            return server.json(new JsonObject());
        });
        // Step 3 joins; the other steps are UserNameRecoveryEndpoints'.
        server.chain("PUT", "/ServerServices/up/upControl", request -> {
            if (!"3".equals(request.query.get("step"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if (!upControlVerified.contains(request.user.identifier)) return BankServer.status(203, "the phone was not verified");
            upControlJoined.add(request.user.identifier);
            JsonObject body = new JsonObject();
            body.addProperty("phoneNumber", request.user.phoneNumber);
            body.addProperty("verificationIndication", "1");
            body.addProperty("entitlementStatusCode", "1");
            body.addProperty("productStatusCode", "1");
            body.addProperty("executingDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            return server.json(body);
        });
        server.route("GET", "/ServerServices/customer-services/registration", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject upControl = new JsonObject();
            upControl.addProperty("productId", 9);
            upControl.addProperty("subscriptionStatusCode", upControlJoined.contains(request.user.identifier) ? 1 : 0);
            JsonArray list = new JsonArray();
            list.add(upControl);
            JsonObject upServices = new JsonObject();
            upServices.add("serviceObjList", list);
            JsonObject body = new JsonObject();
            body.add("upServices", upServices);
            Set<String> devices = quickLookDevicesOf(request.user.identifier);
            body.addProperty("chanelExistenceSwitch", devices.isEmpty() ? "0" : "1");
            body.addProperty("deviceExistenceSwitch", devices.contains(request.query.get("deviceId")) ? "1" : "0");
            return server.json(body);
        });
    }

    private static void registerQuickLook(BankServer server) {
        server.route("GET", QUICK_LOOK, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String user = request.user.identifier;
            Set<String> devices = quickLookDevicesOf(user);
            JsonObject body = new JsonObject();
            body.addProperty("chanelExistenceSwitch", devices.isEmpty() ? "0" : "1");
            body.addProperty("deviceExistenceSwitch", devices.contains(request.query.get("deviceId")) ? "1" : "0");
            String[] fields = {"currentBalanceDisplayMethodCode", "expectedExpenseDisplayMethodCode", "nextDebitsDisplaySwitch", "immediateCreditDisplaySwitch"};
            for (int i = 0; i < fields.length; i++) {
                JsonObject chosen = quickLookPreferenceOf(user, Integer.parseInt(QUICK_LOOK_TYPES[i]));
                String display = chosen == null ? quickLookDefaults.get(QUICK_LOOK_TYPES[i]).getAsString()
                        : chosen.get("actionCode").getAsInt() == 5 ? "0" : chosen.get("valueDisplaySwitch").getAsString();
                body.addProperty(fields[i], display);
            }
            JsonArray accounts = new JsonArray();
            for (BankData.Account account : server.data.accountsOf(request.user)) {
                if (!devices.isEmpty() && !quickLookAccountsOf(user).contains(account.id)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("branchNumber", account.branchNumber());
                item.addProperty("accountNumber", account.accountNumber());
                item.addProperty("accountNumberSuffix", account.accountNumber().substring(account.accountNumber().length() - 3));
                BigDecimal balance = server.data.balance(account);
                item.addProperty("currentBalance", Endpoints.amount(balance));
                item.addProperty("currentAccountLimitsAmount", Endpoints.amount(account.creditLimit));
                // The balance against the credit limit: 1 in credit, 2 overdrawn within the limit, 3 over it.
                item.addProperty("balanceLimitRatioCode", balance.signum() >= 0 ? 1 : balance.negate().compareTo(account.creditLimit) <= 0 ? 2 : 3);
                item.addProperty("utilizationPartyBalanceAmount", "0.0");
                // The expected expenses: the debits dated after today.
                BigDecimal expenses = BigDecimal.ZERO;
                for (BankData.Transaction each : account.transactions) {
                    if (each.date.compareTo(LocalDate.now().toString()) > 0 && each.amount.signum() < 0) expenses = expenses.add(each.amount.negate());
                }
                item.addProperty("expenseAmount", Endpoints.amount(expenses));
                // The next card charge: the debits of the account's cards, charged on the 10th of next month as the home has it.
                if (!account.cards.isEmpty()) {
                    BigDecimal charge = BigDecimal.ZERO;
                    for (BankData.Card card : account.cards) charge = charge.add(card.charges());
                    item.addProperty("debitDate", Endpoints.ymd(LocalDate.now().plusMonths(1).withDayOfMonth(10).toString()));
                    item.addProperty("debitAmount", Endpoints.amount(charge));
                }
                accounts.add(item);
            }
            body.add("accountsData", accounts);
            return server.json(body);
        });
        // Before login (QuickGlancePreLoginNetworkManager): the quick glance above, of the user whose device identity
        // (the guid that DeviceIdentityEndpoints issued) and registered device (deviceId) these are; a device that no user
        // registered gets no accounts, which the app shows as "Quick glance needs to be set up again".
        server.route("GET", "/prelogin" + QUICK_LOOK + "/data-before-login", request -> {
            for (BankData.User each : server.data.users) {
                if (String.valueOf(request.query.get("guid")).equals(DeviceIdentityEndpoints.deviceGuidOf(each.identifier))
                        && quickLookDevicesOf(each.identifier).contains(request.query.get("deviceId"))) {
                    request.user = each;
                    return server.routeOf("GET", QUICK_LOOK).handle(request);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("chanelExistenceSwitch", "0");
            body.addProperty("deviceExistenceSwitch", "0");
            body.add("accountsData", new JsonArray());
            return server.json(body);
        });
        // The accounts switched on (3) or off (5) and the display preferences, as the user chose them.
        server.route("POST", QUICK_LOOK + "/preferences", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            Map<String, Integer> accountActions = new HashMap<>();
            for (JsonElement each : sent.has("accountPreferences") ? sent.getAsJsonArray("accountPreferences") : new JsonArray()) {
                JsonObject asked = each.getAsJsonObject();
                String id = Endpoints.text(asked, "bankNumber") + "-" + Endpoints.text(asked, "branchNumber") + "-" + Endpoints.text(asked, "accountNumber");
                int action = asked.has("actionCode") ? asked.get("actionCode").getAsInt() : 0;
                if (!request.user.accounts.contains(id) || (action != 3 && action != 5)) return BankServer.status(400, "not an account of the customer: " + id);
                accountActions.put(id, action);
            }
            Map<String, JsonObject> preferences = new HashMap<>();
            for (JsonElement each : sent.has("preferences") ? sent.getAsJsonArray("preferences") : new JsonArray()) {
                JsonObject asked = each.getAsJsonObject();
                String type = asked.has("partyPreferenceTypeCode") ? asked.get("partyPreferenceTypeCode").getAsString() : "";
                int action = asked.has("actionCode") ? asked.get("actionCode").getAsInt() : 0;
                if (!Arrays.asList(QUICK_LOOK_TYPES).contains(type) || (action != 3 && action != 5)) {
                    return BankServer.status(400, "no such preference: " + type);
                }
                preferences.put(type, asked);
            }
            Set<String> on = quickLookAccounts.computeIfAbsent(request.user.identifier, key -> ConcurrentHashMap.newKeySet());
            accountActions.forEach((id, action) -> {
                if (action == 3) on.add(id); else on.remove(id);
            });
            quickLookPreferences.computeIfAbsent(request.user.identifier, key -> new ConcurrentHashMap<>()).putAll(preferences);
            return server.json(new JsonObject());
        });
        server.route("POST", QUICK_LOOK + "/registration", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String device = Endpoints.text(request.json(), "deviceId");
            if (device == null || device.isEmpty()) return BankServer.status(400, "no device id");
            if (!quickLookDevices.computeIfAbsent(request.user.identifier, key -> ConcurrentHashMap.newKeySet()).add(device)) {
                return BankServer.status(203, "the device is registered already");
            }
            return server.json(new JsonObject());
        });
    }
}
