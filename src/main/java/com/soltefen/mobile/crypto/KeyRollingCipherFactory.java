/*
 * Builds a CipherCodec whose encrypt and decrypt ciphers both use the key a subclass supplies
 * through loadKey; the secret argument is ignored. Setup failures are only logged, and the codec
 * receives whichever ciphers were initialized. generateRandomKey produces a fresh 128-bit AES key
 * on each call.
 */
package com.soltefen.mobile.crypto;

import android.annotation.SuppressLint;
import android.content.Context;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class KeyRollingCipherFactory implements CipherFactory {

    private final static Logger logger = LogFactory.getLogger(KeyRollingCipherFactory.class);

    @SuppressLint("GetInstance")
    @Override
    public EncryptionSettings createEncryptionSettings(Context context ,String secret) {
        Cipher encryptCipher = null, decryptCipher = null;

        SecretKey newKey = loadKey(context);
        try {
            encryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            encryptCipher.init(Cipher.ENCRYPT_MODE, newKey);


            decryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            decryptCipher.init(Cipher.DECRYPT_MODE, newKey);
        } catch (GeneralSecurityException e) {
            logger.log('e',"Failed creating AES Cipher encryption object using rolled key", e);
        }

        // If setting up the encrypt cipher fails, both ciphers stay null and the CipherCodec
        // constructor throws NullPointerException.
        return new CipherCodec(encryptCipher, decryptCipher);
    }

    public abstract  SecretKey loadKey(Context context);

    public SecretKey generateRandomKey() {
        SecureRandom secureRandom = new SecureRandom();
        // 16 random bytes make a 128-bit AES key.
        byte[] key = new byte[16];
        secureRandom.nextBytes(key);
        return new SecretKeySpec(key, "AES");
    }

    @Override
    public byte[] getKeyBytes(String secret){
       // Ignores the secret and returns a new random key on each call, unrelated to the key
       // loadKey supplies.
       return generateRandomKey().getEncoded();
    }
}
