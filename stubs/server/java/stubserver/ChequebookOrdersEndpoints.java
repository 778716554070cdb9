// Stand-in for the bank's chequebook orders service, which can't be had (ordering a chequebook, checksOrder):
// what the account may still order, the approval of an order (step 2), its execution (step 3), the way back to
// the order's start, and the details of the branch it is delivered to, kept in memory by the bank server
// stand-in. Paths and bodies are those of ChecksOrderApi and GeneralApi.getBranchInfo; the answers are computed
// from the account of bank.json (bank, branch and account numbers, the branch's address and opening hours) and
// from the orders executed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public final class ChequebookOrdersEndpoints {

    private static final String ORDER = "/ServerServices/current-account/chequeBooks/order";
    private static final String BRANCHES = "/ServerServices/general/refdata/branches/";

    /** The chequebooks an account may have on order at once. */
    static final int MAX_CHEQUEBOOKS = 2;
    /** The only chequebook type the bank orders through the app. */
    static final int CHEQUEBOOK_TYPE = 1;

    private ChequebookOrdersEndpoints() {
    }

    /** Chequebooks ordered per account id, and the order approved in step 2 and not yet executed. */
    private static final Map<String, Integer> ordered = new HashMap<>();
    private static JsonObject approved;
    private static String approvedAccount;

    /**
     * Registers the service on the server with no chequebooks ordered; registering again starts anew. The
     * account is the logged-in user's default one.
     */
    public static void register(BankServer server) {
        ordered.clear();
        approved = null;
        approvedAccount = null;

        server.route("POST", ORDER + "/init", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            return server.json(init(server.data.sessionAccount(request.user)));
        });
        server.route("GET", ORDER, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            return server.json(init(server.data.sessionAccount(request.user)));
        });

        server.route("PUT", ORDER + "/approval", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject body = request.json();
            int type = body.has("chequebookTypeCode") ? body.get("chequebookTypeCode").getAsInt() : 0;
            int quantity = body.has("chequebookOrderedQuantity") ? body.get("chequebookOrderedQuantity").getAsInt() : 0;
            int branch = body.has("deliveryBranchNumber") ? body.get("deliveryBranchNumber").getAsInt() : 0;
            if (type != CHEQUEBOOK_TYPE) return BankServer.status(400, "no such chequebook type");
            // The bank's business refusals come as 203 with the message (a business block in the app).
            if (quantity < 1 || quantity > left(account)) {
                return BankServer.status(203, "the account may order " + left(account) + " chequebooks");
            }
            if (branch != Integer.parseInt(account.branchNumber())) {
                return BankServer.status(203, "chequebooks are delivered to the account's branch");
            }
            JsonObject data = checkBookData(account, body, quantity);
            approved = data;
            approvedAccount = account.id;
            JsonObject reply = new JsonObject();
            reply.add("checkBookData", data);
            return server.json(reply);
        });

        server.route("PUT", ORDER + "/execute", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject body = request.json();
            if (!body.has("partyAcceptationExistanceSwitch") || body.get("partyAcceptationExistanceSwitch").getAsInt() != 1) {
                return BankServer.status(400, "the terms were not accepted");
            }
            if (approved == null || !account.id.equals(approvedAccount)) return BankServer.status(400, "no order to execute");
            int quantity = approved.get("chequebookOrderedQuantity").getAsInt();
            if (quantity > left(account)) return BankServer.status(203, "the account may order " + left(account) + " chequebooks");
            ordered.merge(account.id, quantity, Integer::sum);
            LocalDateTime now = LocalDateTime.now().withNano(0);
            JsonObject reply = new JsonObject();
            reply.add("checkBookData", approved);
            reply.addProperty("executingDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
            reply.addProperty("executingTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
            reply.addProperty("formattedExecutingDate", now.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            approved = null;
            approvedAccount = null;
            return server.json(reply);
        });

        for (BankData.Account account : server.data.accounts) {
            String branch = account.branchNumber();
            server.route("GET", BRANCHES + branch, request -> {
                // Its address and opening hours as the contact screens have them, or else the address of its location.
                JsonObject entry = branchEntry(branch);
                JsonObject reply = entry.has("hours") ? ContactAfterLoginEndpoints.branchData(entry, LocalDateTime.now()) : new JsonObject();
                for (String[] field : new String[][] {{"street", "streetName"}, {"building", "buildingNum"}, {"city", "cityName"}}) {
                    if (entry.has(field[0])) reply.addProperty(field[1], entry.get(field[0]).getAsString());
                }
                reply.addProperty("bankNumber", Integer.parseInt(account.bankNumber()));
                reply.addProperty("branchNumber", branch);
                reply.addProperty("branchName", branchName(branch));
                reply.addProperty("branchExists", 1);
                return server.json(reply);
            });
        }
    }

    static int left(BankData.Account account) {
        return MAX_CHEQUEBOOKS - ordered.getOrDefault(account.id, 0);
    }

    /** The branch's name in bank.json: its entry of "branches", else of "branchLocations" (bank 12); none, empty. */
    static String branchName(String branch) {
        JsonObject entry = branchEntry(branch);
        return entry.has("name") ? entry.get("name").getAsString() : "";
    }

    /** The branch's named entry in bank.json: of "branches", else of "branchLocations"; none, an empty one. */
    private static JsonObject branchEntry(String branch) {
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(null);
        for (String list : new String[] {"branches", "branchLocations"}) {
            for (com.google.gson.JsonElement element : file.getAsJsonArray(list)) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("number").getAsString().equals(branch) && entry.has("name")) return entry;
            }
        }
        return new JsonObject();
    }

    private static JsonObject init(BankData.Account account) {
        JsonObject chequebook = new JsonObject();
        chequebook.addProperty("chequebookTypeCode", CHEQUEBOOK_TYPE);
        chequebook.addProperty("chequebookTypeDescription", "Chequebook");
        chequebook.addProperty("chequebookMaxOrderQuantity", left(account));
        chequebook.addProperty("maxChequesQuantityForBranch", left(account));
        // bank.json holds no postal addresses, so chequebooks go to the branch only.
        chequebook.addProperty("maxChequesQuantityForAddress", 0);
        chequebook.addProperty("deliveryBankNumber", Integer.parseInt(account.bankNumber()));
        chequebook.addProperty("deliveryBranchNumber", Integer.parseInt(account.branchNumber()));
        chequebook.addProperty("branchName", branchName(account.branchNumber()));
        chequebook.addProperty("chequeNegotiabilityTypeCode", 2);
        chequebook.addProperty("smsSendingApprovalSwitch", 1);
        // The quantity a new order starts at, and the delivery ways offered: the account's branch only (code 0).
        chequebook.addProperty("chequebookOrderedQuantity", 2);
        JsonObject branchDelivery = new JsonObject();
        branchDelivery.addProperty("deliveryAddressTypeCode", 0);
        branchDelivery.addProperty("deliveryAddressTypeDescription", "My branch");
        JsonArray deliveryWays = new JsonArray();
        deliveryWays.add(branchDelivery);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("code", 0);
        delivery.add("values", deliveryWays);
        chequebook.add("deliveryAddressTypeCode", delivery);
        chequebook.addProperty("blockedUpdateIndication", 0);
        chequebook.addProperty("chequeNegotiabilityLimitationUpdatingIndication", 0);
        chequebook.add("metadata", new JsonObject());
        JsonObject reply = new JsonObject();
        reply.add("addressExplanation", explanation("Chequebooks are delivered to the account's branch"));
        reply.add("negotiabilityExplanation", explanation("Cheques are ordered not negotiable"));
        JsonArray chequebooks = new JsonArray();
        chequebooks.add(chequebook);
        reply.add("chequebooks", chequebooks);
        return reply;
    }

    private static JsonArray explanation(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("messageDescription", text);
        JsonArray list = new JsonArray();
        list.add(message);
        return list;
    }

    private static JsonObject checkBookData(BankData.Account account, JsonObject body, int quantity) {
        JsonObject data = new JsonObject();
        data.addProperty("chequebookTypeCode", CHEQUEBOOK_TYPE);
        data.addProperty("chequebookTypeDescription", "Chequebook");
        data.addProperty("chequebookOrderedQuantity", quantity);
        data.addProperty("chequeNegotiabilityTypeCode", body.has("chequeNegotiabilityTypeCode")
                ? body.get("chequeNegotiabilityTypeCode").getAsInt() : 2);
        data.addProperty("deliveryBranchNumber", Integer.parseInt(account.branchNumber()));
        data.addProperty("branchName", branchName(account.branchNumber()));
        data.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
        data.addProperty("accountNumber", Integer.parseInt(account.accountNumber()));
        data.addProperty("deliveryAddressTypeCode", body.has("deliveryAddressTypeCode")
                ? body.get("deliveryAddressTypeCode").getAsInt() : 2);
        if (body.has("phoneNumber") && !body.get("phoneNumber").isJsonNull()) {
            data.addProperty("phoneNumber", body.get("phoneNumber").getAsString());
            data.addProperty("phoneNumberPrefix", body.get("phoneNumberPrefix").getAsString());
        }
        data.addProperty("smsSendingApprovalSwitch", body.has("smsSendingApprovalSwitch")
                ? body.get("smsSendingApprovalSwitch").getAsInt() : 0);
        return data;
    }
}
