package com.soltefen.mobile.filter;

import android.util.Base64;
import android.util.Pair;

import com.soltefen.mobile.crypto.AesCipherFactory;
import com.soltefen.mobile.crypto.CipherFactory2;
import com.soltefen.mobile.crypto.EncryptionSettings;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the payloads the agent uploads. When the configuration holds the server's
 * encryptionPublicKey, payloads are AES-encrypted with a key of the agent's own, which is sent
 * along (the client key) encrypted with that RSA public key, in Base64. Without it they go as
 * they are and the client key is null.
 */
public class PayloadEncoder {

    private final SampleRandomizer configSource;
    private String publicKey;
    private Pair<String, EncryptionSettings> keyAndSettings;

    private PayloadEncoder(SampleRandomizer configSource) {
        this.configSource = configSource;
    }

    public static PayloadEncoder create(SampleRandomizer configSource) {
        return new PayloadEncoder(configSource);
    }

    /**
     * The client key and the settings that encrypt with it; the same pair until the configured
     * public key changes.
     */
    public synchronized Pair<String, EncryptionSettings> getKeyAndSettings() {
        String current = configSource.getConfiguration().getValue("encryptionPublicKey", null);
        if (current == null) {
            return new Pair<>(null, null);
        }
        if (keyAndSettings == null || !current.equals(publicKey)) {
            byte[] aesKey = CipherFactory2.generateKey(CipherFactory2.AES_KEY, null);
            String secret = Base64.encodeToString(aesKey, Base64.NO_WRAP);
            EncryptionSettings settings = new AesCipherFactory(false).createEncryptionSettings(null, secret);
            String clientKey = CipherFactory2.create(CipherFactory2.RSA_PUBLIC, null, current).encrypt(aesKey);
            keyAndSettings = new Pair<>(clientKey, settings);
            publicKey = current;
        }
        return keyAndSettings;
    }

    public Pair<String, EncryptionSettings> getEncryption() {
        return getKeyAndSettings();
    }

    public byte[] encode(byte[] data, EncryptionSettings settings) {
        return settings == null ? data : settings.encryptBytes(data);
    }

    public byte[] encodeBytes(byte[] data, EncryptionSettings settings) {
        return encode(data, settings);
    }

    public byte[] encodeJson(String json, EncryptionSettings settings) {
        return encode(json.getBytes(StandardCharsets.UTF_8), settings);
    }
}
