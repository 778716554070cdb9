package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Turns PKCS#8 private key bytes into a Signer: RSA keys sign with SHA1withRSA, EC keys with
 * SHA1withECDSA. Bytes that hold no such key (e.g. decrypted with a wrong PIN) throw
 * IllegalArgumentException.
 */
public final class KeyParser {

    private KeyParser() {
    }

    public static Signer parse(byte[] pkcs8) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
            return new Signer(key, "SHA1withRSA", "1.2.840.113549.1.1.5");
        } catch (GeneralSecurityException | RuntimeException notRsa) {
            try {
                PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
                return new Signer(key, "SHA1withECDSA", "1.2.840.10045.4.1");
            } catch (GeneralSecurityException | RuntimeException e) {
                throw new IllegalArgumentException("Not a PKCS#8 RSA or EC private key", e);
            }
        }
    }
}
