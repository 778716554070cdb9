// Stand-in for the bank's device identity service (its Arcot-style key issuer), which can't be had, kept in
// memory by the bank server stand-in: the personal device registration (QuaterenNetworkManager.getQuateren).
// - POST /stepup/otp/verify of flow IMPDEVREG: the step-up code as LoginPartRoutes checks it; a right code
//   ends the step-up in state FINISH and lets this session download an identity;
// - POST /arcotid/download (and fmp/arcotid/download): after that step-up, issues the device a new identity
//   (a wallet: a new RSA key pair whose private key is locked with the user's password, under a new GUID),
//   answered as "quaterenID" and recorded as the user's registered device.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceIdentityEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Sessions whose device registration step-up passed and that have not downloaded an identity yet. */
    private static final Set<String> steppedUp = ConcurrentHashMap.newKeySet();
    /** The registered device of each user: the GUID of its identity and its public key. */
    private static final Map<String, Object[]> devices = new ConcurrentHashMap<>();

    private DeviceIdentityEndpoints() {
    }

    /** The GUID of the identity the user's registered device holds, or null if none was issued. */
    public static String deviceGuidOf(String identifier) {
        Object[] device = devices.get(identifier);
        return device == null ? null : (String) device[0];
    }

    /** The public key of the identity the user's registered device holds, or null. */
    public static PublicKey devicePublicKeyOf(String identifier) {
        Object[] device = devices.get(identifier);
        return device == null ? null : (PublicKey) device[1];
    }

    public static void register(BankServer server) {
        BankServer.Route verify = server.routeOf("POST", "/stepup/otp/verify");
        server.route("POST", "/stepup/otp/verify", request -> {
            BankServer.Reply reply = verify.handle(request);
            if (!"IMPDEVREG".equals(request.param("flow")) || reply.status != 200) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            if (body.has("error")) return reply;
            steppedUp.add(request.sessionToken);
            body.addProperty("state", "FINISH");
            return server.json(body);
        });
        BankServer.Route download = request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"FINISH".equals(request.param("state")) || !steppedUp.remove(request.sessionToken)) {
                return server.json(Endpoints.caResponse(request.param("flow"), request.param("state"), null, "5.1"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("quaterenID", issue(request.user));
            return server.json(Endpoints.caResponse(request.param("flow"), "FINISH", result, null));
        };
        server.route("POST", "/arcotid/download", download);
        server.route("POST", "/fmp/arcotid/download", download);
    }

    /**
     * A new identity, laid out as the key store reads one: SEQUENCE { 1, guid, SEQUENCE { entry },
     * SEQUENCE {} }, the entry SEQUENCE { 1, "login", [0] key, [1] key id, [3] attributes }, its key
     * the PKCS#8 private key encrypted with the user's password (PBKDF2 and AES/CTR, as the app's PIN).
     */
    private static String issue(BankData.User user) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            byte[] salt = new byte[8];
            byte[] iv = new byte[16];
            RANDOM.nextBytes(salt);
            RANDOM.nextBytes(iv);
            byte[] pinKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(user.password.replace("!", "").toCharArray(), salt, 1000, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pinKey, "AES"), new IvParameterSpec(iv));
            byte[] locked = cipher.doFinal(pair.getPrivate().getEncoded());
            String guid = UUID.randomUUID().toString();

            byte[] params = seq(tlv(0x04, salt), seq(tlv(0x04, iv), integer(1000), utf8("AES/CTR/NoPadding"), integer(128), integer(16)));
            byte[] key = seq(params, tlv(0x04, locked));
            byte[] keyId = seq(tlv(0x04, MessageDigest.getInstance("SHA-1").digest(pair.getPublic().getEncoded())));
            byte[] attributes = seq(seq(utf8("Org"), tlv(0x04, "bank".getBytes(StandardCharsets.UTF_8))));
            byte[] entry = seq(integer(1), utf8("login"), tlv(0xA0, key), tlv(0xA1, keyId), tlv(0xA3, attributes));
            byte[] wallet = seq(integer(1), utf8(guid), seq(entry), seq());
            devices.put(user.identifier, new Object[]{guid, pair.getPublic()});
            return Base64.getEncoder().encodeToString(wallet);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (content.length < 0x80) {
            out.write(content.length);
        } else {
            byte[] length = BigInteger.valueOf(content.length).toByteArray();
            int skip = length[0] == 0 ? 1 : 0;
            out.write(0x80 | (length.length - skip));
            out.write(length, skip, length.length - skip);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private static byte[] seq(byte[]... elements) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] element : elements) out.write(element, 0, element.length);
        return tlv(0x30, out.toByteArray());
    }

    private static byte[] integer(int value) {
        return tlv(0x02, BigInteger.valueOf(value).toByteArray());
    }

    private static byte[] utf8(String value) {
        return tlv(0x0C, value.getBytes(StandardCharsets.UTF_8));
    }
}
