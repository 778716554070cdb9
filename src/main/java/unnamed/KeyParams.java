package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * How a wallet key is protected by the PIN: a key of keySize bits derived from the PIN with
 * PBKDF2-HMAC-SHA1 (salt, iterations), used with the cipher named in algorithm (a stream mode such
 * as "AES/CTR/NoPadding") and iv (blockSize bytes).
 */
public class KeyParams {
    public byte[] salt;
    public byte[] iv;
    public int iterations;
    public String algorithm;
    public int keySize;
    public int blockSize;

    /**
     * Runs the PIN's cipher over data in place; in a stream mode the same call encrypts and
     * decrypts.
     */
    public void applyPin(byte[] data, byte[] pin) {
        char[] pinChars = new String(pin, StandardCharsets.UTF_8).toCharArray();
        try {
            PBEKeySpec spec = new PBEKeySpec(pinChars, salt, iterations, keySize);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            spec.clearPassword();
            String keyAlgorithm = algorithm.contains("/") ? algorithm.substring(0, algorithm.indexOf('/')) : algorithm;
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, keyAlgorithm), new IvParameterSpec(iv, 0, blockSize));
            byte[] out = cipher.doFinal(data);
            if (out.length != data.length) {
                throw new IllegalStateException("PIN cipher " + algorithm + " changes the key length");
            }
            System.arraycopy(out, 0, data, 0, out.length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PIN cipher failed", e);
        } finally {
            java.util.Arrays.fill(pinChars, '\0');
        }
    }
}
