package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The crypto engine behind CryptoRegistry, on the platform's java.security providers.
 */
public class CryptoProvider {

    /** Digest type 1: SHA-1. */
    public static final int DIGEST_SHA1 = 1;

    public Base64Codec base64Codec() {
        return new Base64Codec();
    }

    public Digest createDigest(int type) {
        if (type != DIGEST_SHA1) {
            throw new IllegalArgumentException("Unknown digest type " + type);
        }
        try {
            return new Digest(MessageDigest.getInstance("SHA-1"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
