// Stand-in for bank services of the flows C-P, which can't be had, computed from the users of bank.json and
// the requests:
// - the forgotten-password reset (the CA server's "FMP" flow): OtpApi's fmp/stepup/otp/init and /verify and
//   ForgotMyPasswordApi's fmp/changepassword. The user with the user name sent, not locked, and an identity
//   number that is well formed (nine digits whose check digit holds: bank.json keeps no identity numbers)
//   gets a one-time code by SMS; after the code, the user's password may be set anew.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlowsCpEndpoints {

    private FlowsCpEndpoints() {
    }

    /** A reset under way: the code handed out and whether it was given back. */
    private static final class Reset {
        String code;
        boolean verified;
    }

    /** The resets under way, by user name. */
    private static final Map<String, Reset> resets = new ConcurrentHashMap<>();
    private static final SecureRandom CODES = new SecureRandom();

    /** Registers the reset service with no reset under way; registering again starts anew. */
    public static void register(BankServer server) {
        resets.clear();

        // The code goes by SMS to the user's phone on file (which the reply names, masked).
        server.route("POST", "/fmp/stepup/otp/init", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || user.locked || !isIdentityNumber(request.param("partyid"))) {
                return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", null, "1.6"));
            }
            Reset reset = new Reset();
            reset.code = String.valueOf(100000 + CODES.nextInt(900000));
            resets.put(user.identifier, reset);
            JsonObject result = new JsonObject();
            result.addProperty("phoneNumber", "***" + user.phoneNumber.substring(user.phoneNumber.length() - 3));
            return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", result, null));
        });
        server.route("POST", "/fmp/stepup/otp/verify", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            Reset reset = user == null ? null : resets.get(user.identifier);
            if (reset == null) return Endpoints.unauthorized();
            if (!reset.code.equals(request.param("otp"))) {
                return server.json(Endpoints.caResponse("FMP", "STEPUPOTP", null, "1.6"));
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
