// Stand-in for the bank's contact services after login, which can't be had (flow contactAfterLogin,
// ContactAfterLoginApi): the ways the customer may contact the bank with the details of the account's branch
// (its opening hours, whether it is open now, its services), and the request to be called back by technical
// support. Answers are computed from bank.json ("contactMethods" per user: customer type, personal banker, chat
// permit, investment advice, segment; "branches": address, phone, fax, opening hours per week day and the word that
// joins the afternoon's to the morning's, services) and from the request; the call-back requests are kept in memory
// from register() on.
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
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ContactAfterLoginEndpoints {

    private static final String INDICATION = "/ServerServices/party-profile/contact-us-method/indication";
    private static final String CALL_ME = "/ServerServices/general/accounts/callMe";
    /** The call-back answers: a new request queued, a request already waiting for the same number. */
    private static final int QUEUED = 5, ALREADY_WAITING = 4;
    /** Minutes technical support takes per call waiting before it. */
    private static final int MINUTES_PER_CALL = 5;

    /** The numbers waiting for a call back ("050-1234567"), with their call ids, in the order asked. */
    private static final Map<String, String> waiting = new LinkedHashMap<>();
    private static int calls;

    private ContactAfterLoginEndpoints() {
    }

    /** Registers the services with bank.json's branches and contact methods; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        waiting.clear();
        calls = 0;
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonArray branches = file.has("branches") ? file.getAsJsonArray("branches") : new JsonArray();
        JsonObject methods = file.has("contactMethods") ? file.getAsJsonObject("contactMethods") : new JsonObject();

        server.route("GET", INDICATION, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject own = methods.has(request.user.identifier) ? methods.getAsJsonObject(request.user.identifier) : new JsonObject();
            JsonObject body = new JsonObject();
            body.add("contactMethodIndication", indication(own));
            JsonObject branch = branch(branches, account);
            if (branch != null) body.add("branchData", branchData(branch, LocalDateTime.now()));
            body.addProperty("agreementTypeSwitch", own.has("investmentAdvice") && own.get("investmentAdvice").getAsBoolean());
            body.addProperty("partyChatPermit", own.has("chat") && own.get("chat").getAsBoolean());
            return server.json(body);
        });

        // A call back to an Israeli mobile number: queued, or the call already waiting for that number.
        server.route("POST", CALL_ME, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            String prefix = string(asked, "phoneNumberPrefix");
            String number = string(asked, "phoneNumber");
            if (!prefix.matches("05\\d") || !number.matches("\\d{7}")) return BankServer.status(400, "not a mobile phone number");
            String phone = prefix + "-" + number;
            JsonObject reply = new JsonObject();
            String callId = waiting.get(phone);
            if (callId == null) {
                callId = String.valueOf(770000 + ++calls);
                waiting.put(phone, callId);
                reply.addProperty("statusCode", QUEUED);
            } else {
                reply.addProperty("statusCode", ALREADY_WAITING);
            }
            int before = 0;
            for (String id : waiting.values()) {
                if (id.equals(callId)) break;
                before++;
            }
            reply.addProperty("callId", callId);
            reply.addProperty("wait2CallTime", (before + 1) * MINUTES_PER_CALL);
            return server.json(reply);
        });
    }

    /** The call id waiting for the number ("050-1234567"), or null: what technical support holds to call. */
    public static String waitingCall(String phone) {
        return waiting.get(phone);
    }

    private static JsonObject indication(JsonObject own) {
        boolean banker = own.has("banker");
        JsonObject indication = new JsonObject();
        indication.addProperty("customerTypeCode", own.has("customerTypeCode") ? own.get("customerTypeCode").getAsString() : "1");
        indication.addProperty("mailIndication", "1");
        indication.addProperty("chatIndication", own.has("chat") && own.get("chat").getAsBoolean() ? "1" : "0");
        indication.addProperty("bankerPhoneIndication", banker ? "1" : "0");
        indication.addProperty("callCenterIndication", "1");
        indication.addProperty("meetingIndication", banker ? "1" : "0");
        indication.addProperty("messageIndication", "1");
        indication.addProperty("segmentInd", own.has("segment") ? own.get("segment").getAsString() : "0");
        return indication;
    }

    static JsonObject branch(JsonArray branches, BankData.Account account) {
        for (JsonElement element : branches) {
            JsonObject branch = element.getAsJsonObject();
            if (string(branch, "bank").equals(account.bankNumber()) && string(branch, "number").equals(account.branchNumber())) return branch;
        }
        return null;
    }

    /** The branch as the contact screens take it; open now when the time falls in one of today's ranges. */
    static JsonObject branchData(JsonObject branch, LocalDateTime now) {
        String today = now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        boolean openNow = false;
        JsonArray hours = new JsonArray();
        for (JsonElement element : branch.getAsJsonArray("hours")) {
            JsonObject day = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("weekDay", string(day, "weekDay"));
            boolean morning = day.has("morning"), afternoon = day.has("afternoon");
            if (morning) {
                String[] range = string(day, "morning").split("-");
                row.addProperty("morningOpeningHours", range[0]);
                row.addProperty("morningClosingHours", range[1]);
            }
            if (afternoon) {
                String[] range = string(day, "afternoon").split("-");
                row.addProperty("afternoonOpeningHours", range[0]);
                row.addProperty("afternoonClosingHours", range[1]);
                row.addProperty("branchStatusAfternoonDesc", string(branch, "afternoonDesc"));
            }
            row.addProperty("indBranchIsOpenToday", morning ? 1 : 0);
            row.addProperty("indBranchIsOpenAfternoon", afternoon ? 1 : 0);
            if (!morning) row.addProperty("branchStatusTodayDesc", "Closed");
            hours.add(row);
            if (string(day, "weekDay").equals(today)) {
                openNow = within(string(day, "morning"), now.toLocalTime()) || within(string(day, "afternoon"), now.toLocalTime());
            }
        }
        JsonArray services = new JsonArray();
        for (JsonElement element : branch.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("branchServiceExistanceIndication", service.get("available").getAsBoolean() ? "1" : "0");
            row.addProperty("branchServiceDescription", string(service, "name"));
            services.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("branchOpenNow", openNow);
        data.addProperty("branchPhoneNumber", string(branch, "phone"));
        data.addProperty("branchName", string(branch, "name"));
        data.addProperty("branchNumber", string(branch, "number"));
        data.addProperty("branchFaxNumber", string(branch, "fax"));
        data.addProperty("streetName", string(branch, "street"));
        data.addProperty("buildingNum", string(branch, "building"));
        data.addProperty("cityName", string(branch, "city"));
        data.addProperty("zipCode", string(branch, "zipCode"));
        data.add("branchOpeningHoursList", hours);
        data.add("branchServiceList", services);
        return data;
    }

    /** Whether the time falls in the range "08:30-13:00" (an empty range holds no time). */
    private static boolean within(String range, LocalTime time) {
        if (range.isEmpty()) return false;
        String[] ends = range.split("-");
        return !time.isBefore(LocalTime.parse(ends[0])) && time.isBefore(LocalTime.parse(ends[1]));
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
