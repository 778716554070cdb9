// Stand-in for the bank's daily-deposit withdrawal service (PeriApi's deposits/daily/withdrawal/init), which
// can't be had: the deposit is the one of the logged-in user's account in bank.json with the serial id that
// the deposits list gave it (its place in the list, from 1), worth what the deposits world says it is worth
// today; the whole of it may be taken out ("2") or a part ("1"), from today on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class DailyDepositWithdrawalEndpoints {

    private static final String WITHDRAWAL = "/ServerServices/deposits-and-savings/deposits/daily/withdrawal";

    private DailyDepositWithdrawalEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("POST", WITHDRAWAL + "/init", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            int serial;
            try {
                serial = Integer.parseInt(request.param("depositSerialId"));
            } catch (NumberFormatException e) {
                serial = 0;
            }
            if (serial < 1 || serial > account.deposits.size()) return new BankServer.Reply(204, "");
            BankData.Deposit deposit = account.deposits.get(serial - 1);
            String worth = Endpoints.amount(HomeEndpoints.worth(deposit));
            JsonObject body = new JsonObject();
            body.addProperty("depositSerialId", String.valueOf(serial));
            body.addProperty("productFreeText", deposit.name);
            body.addProperty("revaluedTotalAmount", worth);
            body.addProperty("eventWithdrawalAmount", worth);
            body.addProperty("paymentDate", Endpoints.ymd(deposit.maturityDate));
            body.addProperty("validityDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            JsonArray types = new JsonArray();
            types.add(type("2", "Full withdrawal", "2"));
            types.add(type("1", "Partial withdrawal", "1"));
            body.add("withdrawalDepositTypes", types);
            // What the bank tells before the withdrawal: what the deposit is worth and what each kind of withdrawal does.
            body.add("messages", Notices.of(
                    deposit.name + " is worth " + Notices.shekels(HomeEndpoints.worth(deposit)) + " today, with the interest it has earned so far.",
                    "A partial withdrawal leaves the rest earning interest; a full withdrawal closes the deposit."));
            return server.json(body);
        });
    }

    private static JsonObject type(String code, String description, String amountEntrySwitch) {
        JsonObject type = new JsonObject();
        type.addProperty("activityTypeCode", code);
        type.addProperty("activityTypeDescription", description);
        type.addProperty("amountEntrySwitch", amountEntrySwitch);
        return type;
    }
}
