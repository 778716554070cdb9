package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device lock's cipher: AES-CTR under the first 16 bytes of SHA-256(device key), run over the
 * data in place. It is its own inverse, so one call locks and the next unlocks; the array passed
 * in is returned.
 */
public final class DataCipher {

    private DataCipher() {
    }

    public static byte[] apply(byte[] data, byte[] deviceKey) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(deviceKey);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            byte[] out = cipher.doFinal(data);
            System.arraycopy(out, 0, data, 0, data.length);
            return data;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Device lock cipher failed", e);
        }
    }
}
