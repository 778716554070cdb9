// Stand-in for two of the bank's services, which can't be had, computed from the users of bank.json and
// the requests:
// - the forgotten-password reset (the CA server's "FMP" flow): OtpApi's fmp/stepup/otp/init and /verify and
//   ForgotMyPasswordApi's fmp/changepassword. The user with the user name sent and that user's own identity
//   number (bank.json's partyId) gets a one-time code by SMS, unless locked (1.5.1, restoring is blocked);
//   a wrong code is answered 1.7, as elsewhere; after the code, the user's password may be set anew.
// - the first step of withdrawing a shekel deposit (DepositWithdrawalApi's POST deposits?view=withdrawal): the
//   deposit of the logged-in user's account in bank.json with the serial id the deposits list gave it (its place
//   in the list, from 1), at its fixed rate and maturity; the whole of it may be taken out ("2") or a part ("1").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PasswordResetEndpoints {

    private PasswordResetEndpoints() {
    }

    /** A reset under way: the code handed out and whether it was given back. */
    private static final class Reset {
        String code;
        boolean verified;
    }

    /** The resets under way, by user name. */
    private static final Map<String, Reset> resets = new ConcurrentHashMap<>();
    private static final SecureRandom CODES = new SecureRandom();

    /** The code last sent by SMS to the user (read as the user reads the SMS), or null if no reset is under way. */
    public static String codeSentTo(String identifier) {
        Reset reset = resets.get(identifier);
        return reset == null ? null : reset.code;
    }

    /** Registers the reset service with no reset under way; registering again starts anew. */
    public static void register(BankServer server) {
        resets.clear();

        // The code goes by SMS to the user's phone on file (which the reply names, masked).
        server.route("POST", "/fmp/stepup/otp/init", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || !LoginPartRoutes.isUsersId(user, request.param("partyid"))) {
                return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", null, "1.6"));
            }
            if (user.locked) return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", null, "1.5.1"));
            Reset reset = new Reset();
            // Five digits, as the code dialog (OtpValidationFragment) takes them.
            reset.code = String.format("%05d", CODES.nextInt(100000));
            resets.put(user.identifier, reset);
            JsonObject result = new JsonObject();
            result.addProperty("phone", LoginPartRoutes.maskedPhone(user));
            return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", result, null));
        });
        server.route("POST", "/fmp/stepup/otp/verify", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            Reset reset = user == null ? null : resets.get(user.identifier);
            if (reset == null) return Endpoints.unauthorized();
            if (!reset.code.equals(request.param("otp"))) {
                return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", null, "1.7"));
            }
            reset.verified = true;
            return server.json(Endpoints.caResponse("FMP", "CHANGEPASSWORD", null, null));
        });
        server.route("POST", "/fmp/changepassword", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            Reset reset = user == null ? null : resets.get(user.identifier);
            if (reset == null || !reset.verified) return Endpoints.unauthorized();
            String password = request.param("newpassword");
            if (password == null || password.isEmpty() || password.equals(user.password)) {
                return server.json(Endpoints.caResponse("FMP", "CHANGEPASSWORD", null, "1.6"));
            }
            user.password = password;
            resets.remove(user.identifier);
            return server.json(Endpoints.caResponse("FMP", "FINISH", null, null));
        });

        server.route("POST", "/ServerServices/deposits-and-savings/deposits", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"withdrawal".equals(request.query.get("view"))) return BankServer.status(404, "no such view");
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            int serial;
            try {
                serial = Integer.parseInt(request.param("depositSerialId"));
            } catch (NumberFormatException e) {
                serial = 0;
            }
            if (serial < 1 || serial > account.deposits.size()) return new BankServer.Reply(204, "");
            BankData.Deposit deposit = account.deposits.get(serial - 1);
            JsonObject body = new JsonObject();
            body.addProperty("principalAmount", Endpoints.amount(deposit.principal));
            body.addProperty("fixedInterestRate", deposit.interestRate.toPlainString());
            body.addProperty("variableInterestPercent", "0");
            body.addProperty("interestTypeCode", "1");
            body.addProperty("periodUntilNextEvent", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
                    java.time.LocalDate.now(), java.time.LocalDate.parse(deposit.maturityDate))));
            body.addProperty("endExitDate", Endpoints.ymd(deposit.maturityDate));
            JsonArray types = new JsonArray();
            types.add(withdrawalType("2"));
            types.add(withdrawalType("1"));
            body.add("withdrawalDepositTypes", types);
            // What the bank tells before a withdrawal: what the deposit holds until when, and that money taken out early earns nothing.
            body.add("messages", Notices.of(
                    deposit.name + " holds " + Notices.shekels(deposit.principal) + " until its exit date, " + Notices.date(deposit.maturityDate) + ".",
                    "Money taken out before then earns no interest; what stays in the deposit keeps its rate of "
                            + deposit.interestRate.toPlainString() + "% a year."));
            return server.json(body);
        });
    }

    /** A kind of withdrawal: "2" takes the whole deposit out, "1" a part of it. */
    private static JsonObject withdrawalType(String amountEntrySwitch) {
        JsonObject type = new JsonObject();
        type.addProperty("activityTypeCode", amountEntrySwitch);
        type.addProperty("amountEntrySwitch", amountEntrySwitch);
        return type;
    }

    /** Nine digits (shorter ones padded with leading zeros) whose weighted digit sum is a multiple of ten. */
    static boolean isIdentityNumber(String id) {
        if (id == null || !id.matches("\\d{5,9}")) return false;
        String padded = String.format("%9s", id).replace(' ', '0');
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            int digit = (padded.charAt(i) - '0') * (i % 2 + 1);
            sum += digit > 9 ? digit - 9 : digit;
        }
        return sum % 10 == 0;
    }
}
