// Stand-in for the bank's written-communication service (WrittenComApi), which can't be had: the request
// catalog of process 110 (its categories and the most common requests), the activities of one category, and
// the logged-in party's censored contact phones that the lobby asks for first. The catalog is the bank's
// reference data in stubs/server/data/written_com_catalog.json; the phones are the user's of bank.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class WrittenComEndpoints {

    private static final String SERVICES = "/ServerServices/";
    /** How many requests the lobby shows as the most common ones (its six buttons). */
    static final int MOST_COMMON = 6;

    private WrittenComEndpoints() {
    }

    public static void register(BankServer server) throws IOException {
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
                        JsonObject parameters = new JsonObject();
                        parameters.add("catalogName", type.get("catalogName"));
                        parameters.add("handleRequest", type.get("handleRequest"));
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
    }
}
