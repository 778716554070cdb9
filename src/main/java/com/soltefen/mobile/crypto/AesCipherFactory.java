/*
 * Builds AES ciphers from a Base64-encoded secret and wraps them in a CipherCodec. The secret is
 * decoded into a key, and an encryption cipher is always initialized from it. A decryption cipher
 * is added only when the constructor flag allows it. decodeKey is shared with getKeyBytes, so both
 * see the same key bytes. Security exceptions during cipher setup are logged and rethrown as
 * RuntimeWrapperException.
 */
package com.soltefen.mobile.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.soltefen.mobile.exceptions.internal.RuntimeWrapperException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherFactory implements CipherFactory{

    private static final Logger logger = LogFactory.getLogger(AesCipherFactory.class);

    /**
     * When false, the codec gets a null decryption cipher, so its decrypt methods throw
     * RuntimeWrapperException.
     */
    private final boolean decryptionEnabled;

    public AesCipherFactory(boolean decryptionEnabled){
        this.decryptionEnabled = decryptionEnabled;
    }

    /**
     * The AES key is exactly the decoded bytes, so a 24-character Base64 string ending in == gives
     * a 16-byte, 128-bit key. A key length AES rejects only surfaces later, when init throws.
     */
    private SecretKey decodeKey(String secret){
        byte[] bytes = Base64.decode(secret, Base64.DEFAULT);
        return new SecretKeySpec(bytes,0,bytes.length,"AES");
    }

    @SuppressLint("GetInstance")
    @Override
    public EncryptionSettings createEncryptionSettings(Context context, String secret) {
        try {
            SecretKey key = decodeKey(secret);

            Cipher encryptionCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            encryptionCipher.init(Cipher.ENCRYPT_MODE, key);

            Cipher decryptionCipher = null;

            if (decryptionEnabled) {
                decryptionCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
                decryptionCipher.init(Cipher.DECRYPT_MODE, key);
            }
            return new CipherCodec(encryptionCipher, decryptionCipher);
        } catch (GeneralSecurityException e) {
            logger.log('e',"Failed creating AES Cipher encryption object using secret", e);
            throw new RuntimeWrapperException(e);
        }
    }

    @Override
    public byte[] getKeyBytes(String secret){
        // Returns the same bytes that Base64-decoding the secret would give.
        return decodeKey(secret).getEncoded();
    }


}
