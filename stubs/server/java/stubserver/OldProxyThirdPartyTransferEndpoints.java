// Stand-in for the bank's JSON proxy operations of the older transfer to another party (TransferTo3rdPartyActivity),
// which can't be had, computed from stubs/server/data/bank.json and the requests (POST /Branotec/jsonproxy,
// form-encoded "operation"s with the session's token and selected accountNumber; see OldProxyEndpoints):
// - transfer-3rd-party-mutav: the beneficiaries the paying account transferred to before (its "beneficiaries").
// - transfer-between-accounts-start (transferType of a transfer to another party): the account's balance, the banks
//   one may transfer to (bank.json's banks) and the paying account's bank as the default one; until the user has
//   answered the step-up question of this server it answers "stepup" (the app hands over to its step-up screen).
// - transfer-between-accounts-confirm: the check of the credited bank, branch, account and amount against the paying
//   account's balance and credit limit, kept for the user; the credited account's holder where it is the bank's.
// - transfer-between-accounts-ending: its execution (a debit on the paying account and, where the credited account
//   is one of bank.json's, a credit on it, in memory).
// - strong-auth-utility: the user's phone the step-up screen offers a code to.
// And the step-up question (CA server, flow "stepup"): POST stepup/kba/indicate and /init (the user's questions:
// birth date, last four digits of the phone, as OldTransfersAndMyMailEndpoints.answer), and the answer's check, chained in front
// of OldTransfersAndMyMailEndpoints' fmp/stepup/kba/verify; a wrong answer is refused.
// The routes are chained: operations and flows they don't serve are answered by routes registered before them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class OldProxyThirdPartyTransferEndpoints {

    /** TRANSFER_TYPE.TRANSFER_TO_OTHER's value, as the older layer sends it. */
    static final String TO_OTHER = "2";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** A transfer checked in the confirm step and not yet executed. */
    private static final class Transfer {
        BankData.Account paying;
        String bank;
        String branch;
        String account;
        String name;
        String comment;
        BigDecimal amount;
    }

    private static final Map<String, Transfer> pending = new ConcurrentHashMap<>();
    /** The users who answered the step-up question. */
    private static final Set<String> steppedUp = ConcurrentHashMap.newKeySet();

    private OldProxyThirdPartyTransferEndpoints() {
    }

    /** Registers the routes in front of those already on their paths; registering again starts anew. */
    public static void register(BankServer server) {
        pending.clear();
        steppedUp.clear();
        server.chain("POST", OldProxyEndpoints.PROXY, request -> {
            String operation = request.param("operation");
            if (operation == null) return null;
            switch (operation) {
                case "transfer-3rd-party-mutav":
                    return server.json(beneficiaries(server, request));
                case "strong-auth-utility": {
                    BankData.User user = OldProxyEndpoints.user(server, request);
                    JsonObject phone = new JsonObject();
                    phone.addProperty("misparTelephoneVeEzorLeChizuk", user.phoneNumberPrefix + "-" + user.phoneNumber);
                    phone.addProperty("isIsraeliNumber", true);
                    return server.json(OldProxyEndpoints.answer("StrongAuthUtilitySummary", phone));
                }
                case "transfer-between-accounts-start":
                case "transfer-between-accounts-confirm":
                case "transfer-between-accounts-ending":
                    if (!TO_OTHER.equals(request.param("transferType"))) return null;
                    return server.json(transfer(server, request, operation));
                default:
                    return null;
            }
        });
        registerStepUp(server);
    }

    private static void registerStepUp(BankServer server) {
        server.route("POST", "/stepup/kba/indicate", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || user.locked) return server.json(Endpoints.caResponse("STEPUP", "START", null, "1.6"));
            return server.json(Endpoints.caResponse("STEPUP", "STEPUPKBA", null, null));
        });
        server.route("POST", "/stepup/kba/init", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || user.locked) return server.json(Endpoints.caResponse("STEPUP", "STEPUPKBA", null, "1.6"));
            JsonArray questions = new JsonArray();
            String[][] asked = {{"1", "Your date of birth (dd/mm/yyyy)"}, {"2", "The last four digits of your mobile phone"}};
            for (String[] question : asked) {
                JsonObject entry = new JsonObject();
                entry.addProperty("questionID", question[0]);
                entry.addProperty("question", question[1]);
                entry.addProperty("answer", "");
                entry.addProperty("creditCardQuestion", false);
                questions.add(entry);
            }
            JsonObject result = new JsonObject();
            result.add("questions", questions);
            return server.json(Endpoints.caResponse("STEPUP", "STEPUPKBA", result, null));
        });
        server.chain("POST", "/fmp/stepup/kba/verify", request -> {
            if (!"stepup".equalsIgnoreCase(request.param("flow"))) return null;
            BankData.User user = server.data.user(request.param("identifier"));
            java.util.List<String> ids = OldTransfersAndMyMailEndpoints.repeated(request.body, "question");
            java.util.List<String> answers = OldTransfersAndMyMailEndpoints.repeated(request.body, "answer");
            boolean right = user != null && !user.locked && !ids.isEmpty() && ids.size() == answers.size();
            for (int i = 0; right && i < ids.size(); i++) {
                String expected = OldTransfersAndMyMailEndpoints.answer(user, ids.get(i));
                right = expected != null && expected.equals(answers.get(i).trim());
            }
            if (!right) {
                JsonObject body = Endpoints.caResponse("STEPUP", "STEPUPKBA", null, "1.6");
                body.getAsJsonObject("error").addProperty("errDesc", "The answer does not match the bank's records");
                return server.json(body);
            }
            steppedUp.add(user.identifier);
            return server.json(Endpoints.caResponse("STEPUP", "FINISH", null, null));
        });
    }

    private static JsonObject beneficiaries(BankServer server, BankServer.Request request) {
        BankData.Account paying = OldProxyEndpoints.account(server, request);
        JsonArray items = new JsonArray();
        for (JsonElement account : OldTransfersAndMyMailEndpoints.bankFile(server).getAsJsonArray("accounts")) {
            JsonObject entry = account.getAsJsonObject();
            if (!paying.id.equals(entry.get("id").getAsString()) || !entry.has("beneficiaries")) continue;
            for (JsonElement known : entry.getAsJsonArray("beneficiaries")) {
                String[] id = known.getAsJsonObject().get("account").getAsString().split("-");
                JsonObject item = new JsonObject();
                item.addProperty("nickname", known.getAsJsonObject().get("name").getAsString());
                item.addProperty("bank", id[0]);
                item.addProperty("branch", id[1]);
                item.addProperty("account", id[2]);
                items.add(item);
            }
        }
        JsonObject summary = new JsonObject();
        summary.add("mutavimItem", items);
        summary.addProperty("casualTransferPermission", "1");
        return OldProxyEndpoints.answer("MutavimSummary", summary);
    }

    private static JsonObject transfer(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = OldProxyEndpoints.user(server, request);
        BankData.Account paying = OldProxyEndpoints.account(server, request);
        synchronized (server.data) {
            if (operation.endsWith("start")) {
                if (!steppedUp.contains(user.identifier)) {
                    JsonObject stepUp = new JsonObject();
                    stepUp.addProperty("stepup", true);
                    return stepUp;
                }
                JsonObject start = new JsonObject();
                start.addProperty("yitraAdkanit", "\u20aa " + OldProxyEndpoints.money(server.data.balance(paying)));
                JsonArray banks = new JsonArray();
                for (JsonElement bank : OldTransfersAndMyMailEndpoints.bankFile(server).getAsJsonArray("banks")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("bankCode", bank.getAsJsonObject().get("bankNumber").getAsString());
                    item.addProperty("bankName", bank.getAsJsonObject().get("bankName").getAsString());
                    banks.add(item);
                }
                start.add("banks", banks);
                start.addProperty("noBankForTransfer", paying.bankNumber());
                return OldProxyEndpoints.answer("TransferToBanksMovilutStart", start);
            }
            if (operation.endsWith("ending")) {
                Transfer transfer = pending.remove(user.identifier);
                if (transfer == null) return OldProxyEndpoints.refusal("No transfer to execute");
                if (transfer.amount.compareTo(most(server, transfer.paying)) > 0) {
                    return OldProxyEndpoints.refusal("The amount is more than the account may transfer");
                }
                String today = LocalDate.now().toString();
                String to = transfer.bank + "-" + transfer.branch + "-" + transfer.account;
                transfer.paying.transactions.add(Endpoints.transaction(today, "Transfer to " + to, transfer.amount.negate()));
                BankData.Account credited = server.data.account(to);
                if (credited != null) {
                    credited.transactions.add(Endpoints.transaction(today, "Transfer from " + transfer.paying.id, transfer.amount));
                }
                JsonObject end = fields(server, transfer);
                end.addProperty("actionCompletedDisplayDate", LocalDate.now().format(SHOWN));
                return OldProxyEndpoints.answer("TransferToBanksMovilutEnd", end);
            }
            // confirm: the transfer's check
            Transfer transfer = new Transfer();
            transfer.paying = paying;
            transfer.bank = digits(request.param("misparBankZikuy"));
            transfer.branch = digits(request.param("misparSnifZikuy"));
            transfer.account = digits(request.param("misparCheshbonZikuy"));
            transfer.comment = request.param("melelMatratTnua");
            String bankName = OldTransfersAndMyMailEndpoints.bankName(server, transfer.bank);
            if (bankName == null) return OldProxyEndpoints.refusal("No such bank: " + request.param("misparBankZikuy"));
            if (transfer.branch.isEmpty() || transfer.account.isEmpty()) return OldProxyEndpoints.refusal("The branch and account are numbers");
            String to = transfer.bank + "-" + transfer.branch + "-" + transfer.account;
            if (to.equals(paying.id)) return OldProxyEndpoints.refusal("A transfer goes to another account");
            String holder = OldTransfersAndMyMailEndpoints.holder(server, to);
            transfer.name = holder != null ? holder : request.param("shemCheshbonMekabel");
            try {
                transfer.amount = new BigDecimal(request.param("schumIska").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
            } catch (RuntimeException e) {
                return OldProxyEndpoints.refusal("The amount is not a number");
            }
            if (transfer.amount.signum() <= 0) return OldProxyEndpoints.refusal("The amount must be more than zero");
            BigDecimal most = most(server, paying);
            if (transfer.amount.compareTo(most) > 0) {
                return OldProxyEndpoints.refusal("You may transfer up to \u20aa " + OldProxyEndpoints.money(most) + " (the balance and credit limit)");
            }
            pending.put(user.identifier, transfer);
            return OldProxyEndpoints.answer("TransferToBanksMovilutConfirm", fields(server, transfer));
        }
    }

    /** What the account may transfer: its balance and credit limit. */
    private static BigDecimal most(BankServer server, BankData.Account account) {
        return server.data.balance(account).add(account.creditLimit).max(BigDecimal.ZERO);
    }

    /** The transfer's own fields, as the confirm and ending steps show them. */
    private static JsonObject fields(BankServer server, Transfer transfer) {
        JsonObject fields = new JsonObject();
        fields.addProperty("yitraAdkanit", "\u20aa " + OldProxyEndpoints.money(server.data.balance(transfer.paying)));
        fields.addProperty("misparBankZikuy", transfer.bank);
        fields.addProperty("nameBankForTransfer", OldTransfersAndMyMailEndpoints.bankName(server, transfer.bank));
        fields.addProperty("misparSnifZikuy", transfer.branch);
        fields.addProperty("misparCheshbonZikuy", transfer.account);
        fields.addProperty("shemCheshbonMekabel", transfer.name);
        fields.addProperty("melelMatratTnua", transfer.comment);
        fields.addProperty("schumIska", "\u20aa " + OldProxyEndpoints.money(transfer.amount));
        // The bank charges no fee for a transfer: its commission block says so.
        JsonObject fee = new JsonObject();
        fee.addProperty("melelHodaaKlaliMkzr", "No fee is charged for a transfer");
        fee.addProperty("schumAmla", "0.00");
        fields.add("amlot", fee);
        return fields;
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }
}
