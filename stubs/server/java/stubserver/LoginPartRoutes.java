// Stand-in for the bank's step-up OTP and party-profile services, which can't be had: the bank server
// stand-in's routes for the calls of the login part's jobs that its Endpoints do not serve (the step-up
// OTP, the user's primary phone, the user's id). Each answer comes from the logged-in session and the
// server's data; the OTP sent by "SMS" is kept where a test reads it, as a user reads the SMS. A wrong
// code is answered with 1.7 ("the code is wrong"). The user name of a user whose ID card's issue date the bank
// holds (bank.json's idIssueDate) is told once the session passed the stronger validation: until then getUserId
// asks for it (secondstepupphase2); secondstepup's tzindicate opens it, tzverify checks the birth date (yyyyMMdd)
// and the issue date (ddMMyy) sent against bank.json's, a wrong one answered with 1.7 on the ID register
// ("the answer is wrong"). Also the login's rules shared with other routes: the
// KBA case of a user with no mobile phone on file, and whether an ID number is the user's own.
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoginPartRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> SENT_CODES = new HashMap<>();
    /** The sessions that passed the stronger validation (their tokens). */
    private static final Set<String> VALIDATED = Collections.synchronizedSet(new HashSet<>());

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
            if (request.user.idIssueDate != null && !VALIDATED.contains(request.sessionToken)) {
                body.addProperty("secondstepupphase2", true);
                return server.json(body);
            }
            body.addProperty("currentAlias", request.user.identifier);
            return server.json(body);
        });
        // The stronger validation (OtpNetworkManager.verifyIdExisting / verifyAnswer): the ID register's questions.
        server.route("POST", "/secondstepup/secondstepup/tzindicate", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            return server.json(Endpoints.caResponse("SECONDSTEPUP", "MIRSHAM", new JsonObject(), request.user.idIssueDate == null ? "9.9" : null));
        });
        server.route("POST", "/secondstepup/secondstepup/tzverify", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            // Both answers come under the name "answer": the birth date first, then the ID's issue date.
            List<String> answers = new ArrayList<>();
            for (String pair : request.body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("answer")) answers.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            BankData.User user = request.user;
            boolean right = user.idIssueDate != null && user.birthDate != null && answers.size() == 2
                    && answers.get(0).equals(user.birthDate.replace("-", ""))
                    && answers.get(1).equals(LocalDate.parse(user.idIssueDate).format(DateTimeFormatter.ofPattern("ddMMyy")));
            if (!right) return server.json(Endpoints.caResponse("SECONDSTEPUP", "MIRSHAM", null, "1.7"));
            VALIDATED.add(request.sessionToken);
            return server.json(Endpoints.caResponse("SECONDSTEPUP", "FINISH", new JsonObject(), null));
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
