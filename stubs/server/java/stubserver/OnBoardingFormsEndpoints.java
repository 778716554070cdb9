// Stand-in for the bank's on-boarding service, which can't be had (singingForms: the forms a newly opened account
// must sign, their PDFs, the removal of the account's warnings once they are signed, and the welcome page after it).
// Paths and bodies are those of SigningFormsApi; the answers are computed from bank.json ("onBoarding": per account
// its process type, call-centre subscription and forms to sign; the user's phone and e-mail) and from the forms
// signed, kept in memory by the bank server stand-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class OnBoardingFormsEndpoints {

    private static final String ON_BOARDING = "/ServerServices/on-boarding/";

    private OnBoardingFormsEndpoints() {
    }

    /** The on-boarding of each account that has one (bank.json), by account id. */
    private static final Map<String, JsonObject> onBoarding = new HashMap<>();
    /** The phone-banking password issued to an account when its forms were signed, by account id. */
    private static final Map<String, String> signed = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Registers the service with no forms signed; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        onBoarding.clear();
        signed.clear();
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject emails = file.has("personalDetails") ? file.getAsJsonObject("personalDetails") : new JsonObject();
        if (file.has("onBoarding")) {
            for (Map.Entry<String, JsonElement> entry : file.getAsJsonObject("onBoarding").entrySet()) {
                onBoarding.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }

        // The forms the account has still to sign, with the user's contact details.
        server.route("GET", ON_BOARDING + "forms", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if (!account.bankNumber().equals(request.query.get("executingBankNumber"))) {
                return BankServer.status(400, "the account is not held at bank " + request.query.get("executingBankNumber"));
            }
            JsonObject process = onBoarding.get(account.id);
            if (process == null) return BankServer.status(400, "the account has no on-boarding");
            JsonObject reply = answer(account, process);
            JsonObject email = new JsonObject();
            JsonObject details = emails.has(request.user.identifier) ? emails.getAsJsonObject(request.user.identifier) : new JsonObject();
            JsonArray addresses = details.has("emails") ? details.getAsJsonArray("emails") : new JsonArray();
            email.addProperty("emailAddress", addresses.size() > 0 ? addresses.get(0).getAsString() : "");
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumberPrefix", request.user.phoneNumberPrefix);
            phone.addProperty("phoneNumber", request.user.phoneNumber);
            reply.add("email", email);
            reply.add("phone", phone);
            return server.json(reply);
        });

        // Signing: the account's warnings are removed and its phone-banking password issued.
        server.route("PUT", ON_BOARDING + "warnings", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject process = onBoarding.get(account.id);
            if (process == null) return BankServer.status(400, "the account has no on-boarding");
            signed.computeIfAbsent(account.id, id -> String.format("%06d", random.nextInt(1_000_000)));
            return server.json(answer(account, process));
        });

        server.route("GET", ON_BOARDING + "welcome-page", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject process = onBoarding.get(account.id);
            if (process == null || !signed.containsKey(account.id)) return BankServer.status(400, "the account's forms are not signed");
            JsonObject branch = new JsonObject();
            branch.addProperty("branchNumber", account.branchNumber());
            branch.addProperty("branchName", ChequebookOrdersEndpoints.branchName(account.branchNumber()));
            branch.addProperty("verificationPassword", signed.get(account.id));
            branch.addProperty("callCenterSubscriptionIndication", process.get("callCenterSubscriptionIndication").getAsInt());
            JsonObject reply = new JsonObject();
            reply.add("branchDataNew", branch);
            reply.addProperty("verificationPassword", signed.get(account.id));
            reply.addProperty("processDefinitionType", process.get("processDefinitionType").getAsInt());
            reply.addProperty("callCenterSubscriptionIndication", process.get("callCenterSubscriptionIndication").getAsInt());
            return server.json(reply);
        });

        // A form's PDF by its document id (the path's data-header), base64 in "data", for the account that holds it.
        for (Map.Entry<String, JsonObject> entry : onBoarding.entrySet()) {
            for (JsonElement element : entry.getValue().getAsJsonArray("forms")) {
                JsonObject form = element.getAsJsonObject();
                server.route("GET", ON_BOARDING + "doc/base64/" + form.get("dctmDocumentId").getAsString(), request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
                    if (!account.id.equals(entry.getKey())) return BankServer.status(404, "no such document for the account");
                    JsonObject reply = new JsonObject();
                    reply.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(form.get("filename").getAsString())));
                    reply.addProperty("status", 1);
                    return server.json(reply);
                });
            }
        }
    }

    /** Whether the account has forms still to sign: an on-boarding with forms, not signed yet. */
    static boolean formsToSign(String accountId) {
        JsonObject process = onBoarding.get(accountId);
        return process != null && process.getAsJsonArray("forms").size() > 0 && !signed.containsKey(accountId);
    }

    /** The account's process type and partner, with the forms still to sign (none once signed). */
    private static JsonObject answer(BankData.Account account, JsonObject process) {
        JsonObject reply = new JsonObject();
        reply.add("documentsData", signed.containsKey(account.id) ? new JsonArray() : process.getAsJsonArray("forms").deepCopy());
        reply.addProperty("processDefinitionType", process.get("processDefinitionType").getAsInt());
        if (process.has("partnerFirstName")) reply.add("partnerFirstName", process.get("partnerFirstName"));
        return reply;
    }
}
