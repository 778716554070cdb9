// Stand-in for the bank's operational messages service, which can't be had (GeneralInitiationApi.getNotification:
// the post-login's and the home's messages, the Contact tab's list and its badge): the messages of the account
// that the request names (accounts), from bank.json's "operationalMessages" of that account, the latest first,
// each with its information type, message code and parameters; an account with none is answered with no content.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OperationalMessagesEndpoints {

    private static final String MESSAGES = "/ServerServices/general/parties/self/notifications";
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private OperationalMessagesEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", MESSAGES, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accounts"));
            List<JsonObject> messages = new ArrayList<>();
            for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "operationalMessages")) {
                messages.add(message(account, element.getAsJsonObject()));
            }
            if (messages.isEmpty()) return new BankServer.Reply(204, "");
            messages.sort((a, b) -> b.get("sortDate").getAsString().compareTo(a.get("sortDate").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject message : messages) {
                message.remove("sortDate");
                list.add(message);
            }
            return server.json(list);
        });
    }

    private static JsonObject message(BankData.Account account, JsonObject stored) {
        LocalDate created = LocalDate.parse(BankData.date(stored.get("date").getAsString()));
        JsonObject message = new JsonObject();
        message.addProperty("sortDate", created.toString());
        message.addProperty("messageSerialId", stored.get("serialId").getAsString());
        message.addProperty("messageId", stored.get("serialId").getAsString());
        message.addProperty("bankNumber", account.bankNumber());
        message.addProperty("branchNumber", account.branchNumber());
        message.addProperty("accountNumber", account.accountNumber());
        message.addProperty("messageCreateDate", created.format(CREATED) + " 08:00:00");
        message.addProperty("formattedMessageCreateDate", created.format(SHOWN));
        message.addProperty("informationTypeCode", stored.get("informationTypeCode").getAsInt());
        message.addProperty("messageCode", stored.get("messageCode").getAsInt());
        message.addProperty("messageReadingIndication", "0");
        JsonArray params = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : stored.getAsJsonObject("params").entrySet()) {
            JsonObject param = new JsonObject();
            param.addProperty("parameterName", entry.getKey());
            String value = entry.getValue().getAsString();
            // A date parameter is a date of the data file, shown as the bank writes it.
            param.addProperty("parameterValue", value.startsWith("today") ? LocalDate.parse(BankData.date(value)).format(SHOWN) : value);
            params.add(param);
        }
        message.add("params", params);
        return message;
    }
}
