// Stand-in for the bank's step-up OTP and party-profile services, which can't be had: the bank server
// stand-in's routes for the calls of the login part's jobs that its Endpoints do not serve (the step-up
// OTP, the user's primary phone, the user's id). Each answer comes from the logged-in session and the
// server's data; the OTP sent by "SMS" is kept where a test reads it, as a user reads the SMS. A wrong
// code is answered with 1.7 ("the code is wrong"). Also the login's rules shared with other routes: the
// KBA case of a user with no mobile phone on file, and whether an ID number is the user's own.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class LoginPartRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> SENT_CODES = new HashMap<>();

    private LoginPartRoutes() {
    }

    /** The last code the server sent to the user's phone, or null if none was sent. */
    public static synchronized String lastCodeSentTo(String identifier) {
        return SENT_CODES.get(identifier);
    }

    public static void register(BankServer server) {
        // Step-up OTP (OtpNetworkManager.initOtp / verifyOtp): init sends a new 5-digit code to the
        // user's phone, verify accepts only that code, once.
        server.route("POST", "/stepup/otp/init", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String code = String.format("%05d", RANDOM.nextInt(100000));
            synchronized (LoginPartRoutes.class) {
                SENT_CODES.put(request.user.identifier, code);
            }
            JsonObject result = new JsonObject();
            result.addProperty("channel", request.param("otpchannel"));
            result.addProperty("phone", maskedPhone(request.user));
            return server.json(Endpoints.caResponse(request.param("flow"), request.param("state"), result, null));
        });
        server.route("POST", "/stepup/otp/verify", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String sent;
            synchronized (LoginPartRoutes.class) {
                sent = SENT_CODES.get(request.user.identifier);
                if (sent != null && sent.equals(request.param("otp"))) SENT_CODES.remove(request.user.identifier);
            }
            boolean ok = sent != null && sent.equals(request.param("otp"));
            return server.json(Endpoints.caResponse(request.param("flow"), request.param("state"),
                    ok ? new JsonObject() : null, ok ? null : "1.7"));
        });
        // The user's primary phone (GeneralNetworkManager.checkIsraeliNumber).
        server.route("GET", "/ServerServices/party/phones/primary-number", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("phoneNumberPrefix", request.user.phoneNumberPrefix);
            body.addProperty("phoneNumber", request.user.phoneNumber);
            body.addProperty("fullPhoneNumber", request.user.phoneNumberPrefix + request.user.phoneNumber);
            body.addProperty("israeliNumberSwitch", request.user.phoneNumberPrefix != null && request.user.phoneNumberPrefix.startsWith("05"));
            return server.json(body);
        });
        // The logged-in user's user name (RestoreUserNameAfterLoginNetworkManager.getUserName).
        server.route("GET", "/ServerServices/party-profile/getUserId", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("currentAlias", request.user.identifier);
            return server.json(body);
        });
    }

    /** The KBA flow that the login answers a user with no mobile phone on file (the bank asks for one), else null. */
    static String kbaFlow(BankData.User user) {
        return user.phoneNumber == null || user.phoneNumber.isEmpty() ? "KBAOPTIONAL" : null;
    }

    /** Whether the ID number given is the user's own (bank.json's partyId), leading zeros aside. */
    static boolean isUsersId(BankData.User user, String id) {
        return id != null && user.partyId != null && id.replaceFirst("^0+", "").equals(user.partyId.replaceFirst("^0+", ""));
    }

    /** The user's mobile phone as the code dialogs show it: its prefix and its last three digits. */
    static String maskedPhone(BankData.User user) {
        String phone = user.phoneNumber;
        return user.phoneNumberPrefix + "-****" + (phone == null || phone.length() < 3 ? "" : phone.substring(phone.length() - 3));
    }
}
