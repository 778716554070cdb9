// Stand-in for the bank's branch queue service behind the older layer's JSON proxy, which can't be had: the older
// appointments status screen posts the operation "queue-scheduling-case-list" (AppointmentsInvocation.appointmentsStatus)
// to POST /Branotec/jsonproxy and reads a QueueCaseListSummary: the user's appointments ("appointments" of
// stubs/server/data/bank.json, by user) with each branch's name ("branches") and the number its service now serves
// ("branchQueues"); an appointment is still relevant while its number has not been served. The route is chained:
// operations it doesn't serve are answered by the routes registered before it on the same path.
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

public final class OldProxyAppointmentsEndpoints {

    private OldProxyAppointmentsEndpoints() {
    }

    /** Registers the case list in front of the proxy's other operations, with bank.json's queues. */
    public static void register(BankServer server) throws IOException {
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject queues = file.has("branchQueues") ? file.getAsJsonObject("branchQueues") : new JsonObject();
        JsonObject appointments = file.has("appointments") ? file.getAsJsonObject("appointments") : new JsonObject();
        server.chain("POST", OldProxyEndpoints.PROXY, request -> {
            if (!"queue-scheduling-case-list".equals(request.param("operation"))) return null;
            BankData.User user = OldProxyEndpoints.user(server, request);
            JsonArray cases = new JsonArray();
            JsonArray own = appointments.has(user.identifier) ? appointments.getAsJsonArray(user.identifier) : new JsonArray();
            for (JsonElement element : own) {
                JsonObject appointment = element.getAsJsonObject();
                String branch = appointment.get("branchNumber").getAsString();
                String service = appointment.get("service").getAsString();
                JsonObject queue = queues.getAsJsonObject(branch);
                if (queue == null || !queue.getAsJsonObject("services").has(service)) continue;
                int served = queue.getAsJsonObject("services").get(service).getAsInt();
                int number = appointment.get("queueNumber").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("branchNumber", branch);
                item.addProperty("branchName", ChequebookOrdersEndpoints.branchName(branch));
                item.addProperty("serviceName", service);
                item.addProperty("qNumber", String.valueOf(number));
                item.addProperty("serviceCurrentQnumber", String.valueOf(served));
                item.addProperty("isQueueRelevant", number > served);
                cases.add(item);
            }
            JsonObject summary = new JsonObject();
            summary.add("caseList", cases);
            summary.addProperty("isQueueExist", cases.size() > 0);
            summary.addProperty("isSuccess", "true");
            return server.json(OldProxyEndpoints.answer("QueueCaseListSummary", summary));
        });
    }
}
