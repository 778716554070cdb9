// Stand-in for the bank's written-communication service (WrittenComApi), which can't be had: the request
// catalog of process 110 (its categories and the most common requests), the activities of one category, the
// logged-in party's censored contact phones that the lobby asks for first, and the account's signature composition
// (one holder signs alone; several users holding it sign together). The catalog is the bank's
// reference data in stubs/server/data/written_com_catalog.json; the phones are the user's of bank.json.
// A request sent (dialog-call of a request type) is kept with its text and amount, and the status list shows it
// beside the cheques of bank.json (serial <account>-<cheque>), as closed once the customer closed it. A request's
// correspondence opens with the customer's own text and amount (for a request sent) and the bank's note on the
// cheque or on the request received, followed by the answers the customer sent through the dialog call, which
// also closes it. The files the customer attaches are uploaded after the request is sent (fileupload/authenticated/doc,
// numbered from 1 under its serial id): the request keeps each file's name and id, its row in the status list shows
// that it has attachments, and its correspondence lists them beside the customer's own text.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WrittenComEndpoints {

    private static final String SERVICES = "/ServerServices/";
    /** How many requests the lobby shows as the most common ones (its six buttons). */
    static final int MOST_COMMON = 6;

    private WrittenComEndpoints() {
    }

    /** The requests the customer sent, by user identifier, as the status list shows them. */
    static final Map<String, List<JsonObject>> REQUESTS = new HashMap<>();
    /** The text and amount of each request sent, by its serial id, and the serial ids the customer closed. */
    private static final Map<String, JsonObject> TEXTS = new HashMap<>();
    private static final java.util.Set<String> CLOSED = new java.util.HashSet<>();
    /** The files uploaded to each request sent (their names and ids), by its serial id. */
    private static final Map<String, List<JsonObject>> FILES = new HashMap<>();

    /** Registers the service with no request sent; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        synchronized (REQUESTS) {
            REQUESTS.clear();
            TEXTS.clear();
            CLOSED.clear();
            FILES.clear();
        }
        JsonArray categories = JsonParser.parseString(new String(Files.readAllBytes(
                new File(BankServer.root(), "data/written_com_catalog.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("categories");

        // The categories, and as the most common requests the first request types of the catalog in order.
        server.route("GET", SERVICES + "digital-docs/catalogs", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray catalogList = new JsonArray();
            JsonArray mostCommon = new JsonArray();
            for (JsonElement element : categories) {
                JsonObject category = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("firstLevelRequestTypeCode", category.get("firstLevelRequestTypeCode"));
                item.add("valueName", category.get("valueName"));
                catalogList.add(item);
                for (JsonElement a : category.getAsJsonArray("activities")) {
                    JsonObject activity = a.getAsJsonObject();
                    for (JsonElement t : activity.getAsJsonArray("thirdLevel")) {
                        if (mostCommon.size() == MOST_COMMON) break;
                        JsonObject common = new JsonObject();
                        common.add("firstLevelRequestTypeCode", category.get("firstLevelRequestTypeCode"));
                        common.add("secondLevelRequestTypeCode", activity.get("secondLevelCode"));
                        common.add("thirdLevelRequestTypeCode", t.getAsJsonObject().get("thirdLevelCode"));
                        common.add("actionDescription", t.getAsJsonObject().get("valueName"));
                        mostCommon.add(common);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("mostCommonActivities", mostCommon);
            body.add("catalogList", catalogList);
            return server.json(body);
        });

        // The activities of the asked category with their request types; an unknown category has none (204).
        server.route("GET", SERVICES + "digital-docs/catalog/activities", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String code = request.query.get("firstLevelRequestTypeCode");
            for (JsonElement element : categories) {
                JsonObject category = element.getAsJsonObject();
                if (!category.get("firstLevelRequestTypeCode").getAsString().equals(code)) continue;
                JsonArray activities = new JsonArray();
                for (JsonElement a : category.getAsJsonArray("activities")) {
                    JsonObject activity = a.getAsJsonObject();
                    JsonArray thirdLevelList = new JsonArray();
                    for (JsonElement t : activity.getAsJsonArray("thirdLevel")) {
                        JsonObject type = t.getAsJsonObject();
                        // The request type's form, its handling time (handleRequest days), what the customer's text
                        // should tell the bank (the text box's hint) and the texts of the finish step, which tell
                        // what was sent and when the bank answers.
                        String days = type.get("handleRequest").getAsString() + " business days";
                        String handled = "The bank handles your request within " + days + ".";
                        JsonObject parameters = new JsonObject();
                        parameters.add("catalogName", type.get("catalogName"));
                        parameters.addProperty("handleRequest", "Handled within " + days);
                        parameters.addProperty("handleRequestText", "From the day the bank receives the request.");
                        parameters.add("textInstructionMale", type.get("textInstruction"));
                        parameters.add("textInstructionFemale", type.get("textInstruction"));
                        parameters.addProperty("actionSummaryText", "Your request was sent: " + type.get("valueName").getAsString());
                        parameters.addProperty("actionSummarySecondText", handled);
                        parameters.addProperty("actionSummarySecondTextFemale", handled);
                        JsonObject item = new JsonObject();
                        item.add("valueName", type.get("valueName"));
                        item.add("thirdLevelCode", type.get("thirdLevelCode"));
                        item.add("parametersList", parameters);
                        thirdLevelList.add(item);
                    }
                    JsonObject item = new JsonObject();
                    item.add("valueName", activity.get("valueName"));
                    item.add("secondLevelCode", activity.get("secondLevelCode"));
                    item.add("thirdLevelList", thirdLevelList);
                    activities.add(item);
                }
                JsonObject body = new JsonObject();
                body.add("activityDataList", activities);
                return server.json(body);
            }
            return new BankServer.Reply(204, "");
        });

        // The account's signature composition: its holder signs alone (group 1) when the account has one holder, all its
        // holders sign together (group 2) when several users hold it.
        server.route("GET", SERVICES + "current-account/signatures/signature-compositions", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            int holders = 0;
            for (BankData.User user : server.data.users) if (user.accounts.contains(account.id)) holders++;
            JsonElement opening = WorldTestsEndpoints.rawField(WorldTestsEndpoints.read(), account.id, "openingDate");
            JsonObject body = new JsonObject();
            body.addProperty("bankNumber", Integer.parseInt(account.bankNumber()));
            body.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
            body.addProperty("accountNumber", Integer.parseInt(account.accountNumber()));
            body.addProperty("agreementOpeningDate", Integer.parseInt(Endpoints.ymd(BankData.date(opening.getAsString()))));
            body.addProperty("signatureGroup", holders > 1 ? 2 : 1);
            body.addProperty("signatureCompositeTypeCode", holders > 1 ? 2 : 1);
            body.addProperty("signatureCompositeTypeDescription", holders > 1 ? "All account holders sign together" : "The account holder signs alone");
            return server.json(body);
        });
        // The party's phones with all but the last three digits of the number hidden.
        server.route("GET", SERVICES + "party-profile/contact-info-censor", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.User user = request.user;
            String number = user.phoneNumber;
            String censored = "*".repeat(Math.max(0, number.length() - 3)) + number.substring(Math.max(0, number.length() - 3));
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
            phone.addProperty("phoneNumber", censored);
            phone.addProperty("fullPhoneNumber", user.phoneNumberPrefix + "-" + censored);
            JsonArray phones = new JsonArray();
            phones.add(phone);
            JsonObject body = new JsonObject();
            body.add("phones", phones);
            return server.json(body);
        });
        // A new request of a catalog's request type (the form code is empty for a plain request): it gets the
        // next serial id of process 110 and is to be handled within the request type's handleRequest days. The
        // request names its catalog alone, so a catalog that several request types share is named by their
        // activity and handled within the longest of their terms.
        int[] opened = {0};
        Map<String, String> subjects = new java.util.LinkedHashMap<>();
        Map<String, Integer> terms = new HashMap<>();
        for (JsonElement element : categories) {
            for (JsonElement a : element.getAsJsonObject().getAsJsonArray("activities")) {
                for (JsonElement t : a.getAsJsonObject().getAsJsonArray("thirdLevel")) {
                    JsonObject type = t.getAsJsonObject();
                    String catalog = type.get("catalogName").getAsString();
                    String subject = subjects.containsKey(catalog) ? a.getAsJsonObject().get("valueName").getAsString()
                            : type.get("valueName").getAsString();
                    subjects.put(catalog, subject);
                    terms.merge(catalog, Integer.parseInt(type.get("handleRequest").getAsString()), Math::max);
                }
            }
        }
        for (Map.Entry<String, String> catalog : subjects.entrySet()) {
            int days = terms.get(catalog.getKey());
            server.route("POST", SERVICES + "digital-docs/v2/dialog-call/" + catalog.getKey() + "/", request -> {
                if (request.user == null) return Endpoints.unauthorized();
                JsonObject asked = request.json();
                if (!asked.has("requestParams")) return BankServer.status(400, "requestParams missing");
                Map<String, String> params = params(asked);
                String serial;
                synchronized (opened) {
                    serial = "110-" + (1000 + ++opened[0]);
                }
                java.time.LocalDate due = java.time.LocalDate.now().plusDays(days);
                String now = LocalDateTime.now().withNano(0) + ".000Z";
                JsonObject mail = new JsonObject();
                mail.addProperty("entityId", serial);
                mail.addProperty("requestSerialId", serial);
                mail.addProperty("emailSubject", catalog.getValue());
                mail.addProperty("requestTypeCode", 1);
                mail.addProperty("mailFolderSerialNumber", 0);
                mail.addProperty("requestTreatmentModeCode", 1);
                mail.addProperty("requestTreatmentModeDesc", "In treatment");
                mail.addProperty("updatingDate", now);
                mail.addProperty("attachmentExistenceSwitch", 0);
                JsonObject text = new JsonObject();
                text.addProperty("emailBody", params.get("emailBody"));
                text.addProperty("amount", params.get("amount"));
                synchronized (REQUESTS) {
                    REQUESTS.computeIfAbsent(request.user.identifier, k -> new ArrayList<>()).add(mail);
                    TEXTS.put(serial, text);
                }
                JsonObject body = new JsonObject();
                body.addProperty("requestSerialId", serial);
                body.addProperty("coreProcessId", serial);
                body.addProperty("taskObjectiveDate", due + "T00:00:00.000Z");
                body.addProperty("formattedTaskObjectiveDate", due.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                body.addProperty("executingDateTime", now);
                return server.json(body);
            });
        }

        // A file of a request sent: the request's serial id, the file's number and suffix and its original name
        // (URL-encoded) come in headers, the file's bytes in the body. The request keeps the file's name and id.
        server.route("POST", "/ZhServices/api/fileupload/authenticated/doc", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String serial = request.headers.get("requestid");
            JsonObject mail = sent(request.user, serial);
            if (mail == null) return BankServer.status(404, "no such request: " + serial);
            String name = java.net.URLDecoder.decode(request.headers.getOrDefault("originfilename", ""), StandardCharsets.UTF_8);
            String suffix = request.headers.getOrDefault("filesfx", "");
            if (name.isEmpty() || request.body.isEmpty()) return BankServer.status(400, "a file needs a name and content");
            JsonObject file = new JsonObject();
            file.addProperty("type", "ATTACHMENT");
            file.addProperty("pointerCode", "IN");
            file.addProperty("customerFullName", request.user.firstName + " " + request.user.lastName);
            file.addProperty("customerGender", request.user.genderCode);
            file.addProperty("timestamp", LocalDateTime.now().withNano(0) + ".000Z");
            file.addProperty("fileName", suffix.isEmpty() ? name : name + "." + suffix);
            file.addProperty("fileID", serial + "-" + request.headers.getOrDefault("filenumber", "1"));
            synchronized (REQUESTS) {
                FILES.computeIfAbsent(serial, k -> new ArrayList<>()).add(file);
                mail.addProperty("attachmentExistenceSwitch", 1);
            }
            JsonObject body = new JsonObject();
            body.add("fileID", file.get("fileID"));
            body.add("fileName", file.get("fileName"));
            return server.json(body);
        });

        // The customer's answers of each request (by its serial id).
        Map<String, List<JsonObject>> answers = new HashMap<>();

        server.route("GET", SERVICES + "digital-docs/v1/correspondence-retriever", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String serial = request.query.get("requestSerialId");
            BankData.Cheque cheque = chequeOf(server, request.user, serial);
            JsonObject sent = sent(request.user, serial);
            if (cheque == null && sent == null) return BankServer.status(404, "no such request: " + serial);
            JsonObject note = new JsonObject();
            note.addProperty("type", "TEXT");
            note.addProperty("pointerCode", "OUT");
            note.addProperty("userFullName", "The bank");
            note.addProperty("timestamp", cheque != null ? cheque.date + "T09:00:00.000Z" : sent.get("updatingDate").getAsString());
            note.addProperty("decoratedText", cheque != null ? "Cheque " + cheque.number + " of " + cheque.amount + " is " + cheque.status + "."
                    : "Your request (" + sent.get("emailSubject").getAsString() + ") was received.");
            JsonArray correspondence = new JsonArray();
            JsonObject text;
            List<JsonObject> files;
            synchronized (REQUESTS) {
                text = TEXTS.get(serial);
                files = new ArrayList<>(FILES.getOrDefault(serial, List.of()));
            }
            if (text != null) {
                // The request as the customer wrote it, with its amount when one was given.
                String amount = Endpoints.text(text, "amount");
                JsonArray own = new JsonArray();
                own.add(customerText(request.user, sent.get("updatingDate").getAsString(), String.valueOf(Endpoints.text(text, "emailBody"))
                        + (amount != null ? " (" + amount + ")" : "")));
                // and the files attached to it
                for (JsonObject file : files) own.add(file);
                correspondence.add(own);
            }
            JsonArray first = new JsonArray();
            first.add(note);
            correspondence.add(first);
            for (JsonObject answer : answers.getOrDefault(serial, new ArrayList<>())) {
                JsonArray entry = new JsonArray();
                entry.add(answer);
                correspondence.add(entry);
            }
            JsonObject body = new JsonObject();
            body.addProperty("outputRecordsCounter", correspondence.size());
            body.addProperty("statusCode", closed(serial) ? 2 : 1);
            body.add("correspondence", correspondence);
            return server.json(body);
        });

        // An answer (emailBody) is added to the request's correspondence; closedByCustomerFlag 1 closes it.
        server.route("PATCH", SERVICES + "digital-docs/v2/dialog-call", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Map<String, String> params = params(request.json());
            String serial = params.get("SRNumber");
            if (chequeOf(server, request.user, serial) == null && sent(request.user, serial) == null) return BankServer.status(404, "no such request: " + serial);
            if (closed(serial)) return BankServer.status(409, "request " + serial + " is closed");
            List<JsonObject> thread = answers.computeIfAbsent(serial, k -> new ArrayList<>());
            if ("1".equals(params.get("closedByCustomerFlag"))) {
                synchronized (REQUESTS) {
                    CLOSED.add(serial);
                }
            } else {
                thread.add(customerText(request.user, LocalDateTime.now().withNano(0) + ".000Z", params.get("emailBody")));
            }
            JsonObject body = new JsonObject();
            body.addProperty("requestSerialId", serial);
            body.addProperty("coreProcessId", serial + "-" + (thread.size() + 1));
            return server.json(body);
        });
    }

    /** Whether the customer closed the request (or the cheque's thread) of the serial id. */
    static boolean closed(String serial) {
        synchronized (REQUESTS) {
            return CLOSED.contains(serial);
        }
    }

    /** A row of the status list as closed when the customer closed its request. */
    static void markClosed(JsonObject mail) {
        if (!closed(mail.get("requestSerialId").getAsString())) return;
        mail.addProperty("requestTreatmentModeCode", 2);
        mail.addProperty("requestTreatmentModeDesc", "Closed");
    }

    /** The name/value pairs of a dialog call's requestParams. */
    private static Map<String, String> params(JsonObject asked) {
        Map<String, String> params = new HashMap<>();
        for (JsonElement p : asked.getAsJsonArray("requestParams")) {
            JsonObject param = p.getAsJsonObject();
            params.put(param.get("name").getAsString(), param.has("value") && !param.get("value").isJsonNull() ? param.get("value").getAsString() : null);
        }
        return params;
    }

    /** One text of the customer in a request's correspondence. */
    private static JsonObject customerText(BankData.User user, String timestamp, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "TEXT");
        answer.addProperty("pointerCode", "IN");
        answer.addProperty("customerFullName", user.firstName + " " + user.lastName);
        answer.addProperty("customerGender", user.genderCode);
        answer.addProperty("timestamp", timestamp);
        answer.addProperty("decoratedText", text);
        return answer;
    }

    /** The request the user sent under the serial id, or null. */
    private static JsonObject sent(BankData.User user, String serial) {
        synchronized (REQUESTS) {
            for (JsonObject mail : REQUESTS.getOrDefault(user.identifier, List.of())) {
                if (mail.get("requestSerialId").getAsString().equals(serial)) return mail;
            }
        }
        return null;
    }

    /** The cheque of the user's accounts that the serial id (account-cheque) names, or null. */
    private static BankData.Cheque chequeOf(BankServer server, BankData.User user, String serial) {
        if (serial == null) return null;
        for (BankData.Account account : server.data.accountsOf(user)) {
            for (BankData.Cheque cheque : account.cheques) {
                if ((account.id + "-" + cheque.number).equals(serial)) return cheque;
            }
        }
        return null;
    }
}
