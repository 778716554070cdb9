// Stand-in for two of the bank's services, which can't be had, computed from the users and accounts of
// bank.json and the requests:
// - the user-name recovery (the CA server's "FMA" flow): RestoreUserNameApi's fma/start/verify and fma/finish
//   and OtpApi's fma/stepup/otp/init and /verify. The user whose account has the branch and number sent,
//   and whose password and ID number (CN) match, gets a recovery session (an SMSESSION cookie that logs nobody in), a
//   one-time code, and after the code the user name;
// - joining the UP control service (UpControlApi): the user's primary phone on file, the check that the
//   phone given is that phone (step 2), and one-time codes sent to it and checked.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UserNameRecoveryEndpoints {

    private UserNameRecoveryEndpoints() {
    }

    /** A recovery under way: the user found, the code handed out, whether it was given back. */
    private static final class Recovery {
        BankData.User user;
        String code;
        boolean verified;
    }

    private static final Map<String, Recovery> recoveries = new ConcurrentHashMap<>();
    /** The one-time codes sent by the service of the logged-in users (general/refdata/otp), by user. */
    private static final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private static final SecureRandom CODES = new SecureRandom();

    /** Registers the recovery service with no recovery under way; registering again starts anew. */
    public static void register(BankServer server) {
        recoveries.clear();
        phoneCodes.clear();
        registerUpControl(server);

        server.route("POST", "/fma/start/verify", request -> {
            BankData.User user = owner(server, request.param("bankBranchnumber"), request.param("bankaccountnumber"));
            if (user == null || user.locked || !user.password.equals(request.param("password"))
                    || !LoginPartRoutes.isUsersId(user, request.param("CN"))) {
                return server.json(Endpoints.caResponse("FMA", "START", null, "1.6"));
            }
            Recovery recovery = new Recovery();
            recovery.user = user;
            String token = UUID.randomUUID().toString();
            recoveries.put(token, recovery);
            BankServer.Reply reply = server.json(Endpoints.caResponse("FMA", "STEPUPOTP", null, null));
            reply.headers.put("Set-Cookie", BankServer.SESSION_COOKIE + "=" + token + "; Path=/");
            return reply;
        });

        // The code goes by SMS to the user's phone on file (which the reply names, masked).
        server.route("POST", "/fma/stepup/otp/init", request -> {
            Recovery recovery = recovery(request);
            if (recovery == null) return Endpoints.unauthorized();
            // Five digits: the code dialog (OtpValidationFragment) has five fields.
            recovery.code = String.format("%05d", CODES.nextInt(100000));
            JsonObject result = new JsonObject();
            result.addProperty("phone", LoginPartRoutes.maskedPhone(recovery.user));
            return server.json(Endpoints.caResponse("FMA", "STEPUPOTP", result, null));
        });
        server.route("POST", "/fma/stepup/otp/verify", request -> {
            Recovery recovery = recovery(request);
            if (recovery == null) return Endpoints.unauthorized();
            if (recovery.code == null || !recovery.code.equals(request.param("otp"))) {
                return server.json(Endpoints.caResponse("FMA", "STEPUPOTP", null, "1.6"));
            }
            recovery.verified = true;
            return server.json(Endpoints.caResponse("FMA", "FINISH", null, null));
        });

        server.route("GET", "/fma/finish", request -> {
            Recovery recovery = recovery(request);
            if (recovery == null || !recovery.verified) return Endpoints.unauthorized();
            recoveries.remove(request.sessionToken);
            JsonObject result = new JsonObject();
            result.addProperty("alias", recovery.user.identifier);
            return server.json(Endpoints.caResponse("FMA", "FINISH", result, null));
        });
    }

    private static void registerUpControl(BankServer server) {
        // The user's primary phone on file is served by LoginPartRoutes.
        // Step 2 checks that the phone given is the user's phone on file (a business refusal, 203, if not).
        server.route("PUT", "/ServerServices/up/upControl", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            if (!isUsersPhone(request.user, sent)) {
                return BankServer.status(203, "the phone is not the customer's phone on file");
            }
            JsonObject body = new JsonObject();
            body.addProperty("phoneNumber", request.user.phoneNumber);
            body.addProperty("verificationIndication", "0");
            body.addProperty("entitlementStatusCode", "1");
            body.addProperty("productStatusCode", "1");
            body.addProperty("executingDate", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            return server.json(body);
        });
        // The code goes by SMS or voice to the phone given, which must be the user's.
        server.route("POST", "/ServerServices/general/refdata/otp/create", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!isUsersPhone(request.user, request.json())) {
                return BankServer.status(203, "the phone is not the customer's phone on file");
            }
            phoneCodes.put(request.user.identifier, String.valueOf(100000 + CODES.nextInt(900000)));
            return server.json(new JsonObject());
        });
    }

    private static boolean isUsersPhone(BankData.User user, JsonObject sent) {
        String prefix = sent.has("phoneNumberPrefix") ? sent.get("phoneNumberPrefix").getAsString() : "";
        String number = sent.has("phoneNumber") ? sent.get("phoneNumber").getAsString() : "";
        return user.phoneNumberPrefix.equals(prefix) && user.phoneNumber.equals(number);
    }

    /** The code sent by the service to the phone of this logged-in user (null if none). */
    public static String phoneCodeOf(String identifier) {
        return phoneCodes.get(identifier);
    }

    /** The code handed out in the recovery of this user, for the SMS a test can't receive (null if none). */
    public static String codeSentTo(String identifier) {
        for (Recovery recovery : recoveries.values()) {
            if (recovery.user.identifier.equals(identifier)) return recovery.code;
        }
        return null;
    }

    private static Recovery recovery(BankServer.Request request) {
        return request.sessionToken == null ? null : recoveries.get(request.sessionToken);
    }

    /** The user holding the account of this branch and number (numbers compared without leading zeros). */
    private static BankData.User owner(BankServer server, String branch, String number) {
        if (branch == null || number == null || !branch.matches("\\d+") || !number.matches("\\d+")) return null;
        for (BankData.User user : server.data.users) {
            for (String id : user.accounts) {
                BankData.Account account = server.data.account(id);
                if (account != null && Long.parseLong(account.branchNumber()) == Long.parseLong(branch)
                        && Long.parseLong(account.accountNumber()) == Long.parseLong(number)) {
                    return user;
                }
            }
        }
        return null;
    }
}
