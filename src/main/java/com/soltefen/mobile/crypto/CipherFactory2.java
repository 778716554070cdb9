package com.soltefen.mobile.crypto;

import android.content.Context;
import android.util.Base64;

import com.soltefen.mobile.exceptions.internal.RuntimeWrapperException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The key exchange of the agent's encrypted requests, by cipher type: 2 makes a fresh AES key
 * (16 random bytes), 3 encrypts with the server's RSA public key (Base64 X.509), 5 decrypts with
 * an AES key (Base64, through AesCipherFactory). Results and inputs of the codecs are Base64.
 */
public final class CipherFactory2 {

    public static final int AES_KEY = 2;
    public static final int RSA_PUBLIC = 3;
    public static final int AES = 5;

    public interface Codec {
        String encrypt(byte[] data);

        String decrypt(String base64);
    }

    private CipherFactory2() {
    }

    public static byte[] generateKey(int type, Context context) {
        if (type != AES_KEY) {
            throw new IllegalArgumentException("No key generation for cipher type " + type);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static Codec create(int type, Context context, final String key) {
        switch (type) {
            case RSA_PUBLIC:
                return new Codec() {
                    @Override
                    public String encrypt(byte[] data) {
                        try {
                            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
                            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
                        } catch (GeneralSecurityException | IllegalArgumentException e) {
                            throw new RuntimeWrapperException(e);
                        }
                    }

                    @Override
                    public String decrypt(String base64) {
                        throw new RuntimeWrapperException("Can't decrypt, missing private key");
                    }
                };
            case AES:
                final EncryptionSettings settings = new AesCipherFactory(true).createEncryptionSettings(context, key);
                return new Codec() {
                    @Override
                    public String encrypt(byte[] data) {
                        return settings.encryptToBase64(data);
                    }

                    @Override
                    public String decrypt(String base64) {
                        return settings.decryptFromBase64(base64);
                    }
                };
            default:
                throw new IllegalArgumentException("Unsupported cipher type " + type);
        }
    }
}
