package com.soltefen.mobile.crypto;

import android.content.Context;

/**
 * Makes the ciphers that the agent encrypts its payloads with, from a secret (AesCipherFactory) or
 * from a key of its own (KeyRollingCipherFactory).
 */
public interface CipherFactory {

    EncryptionSettings createEncryptionSettings(Context context, String secret);

    byte[] getKeyBytes(String secret);
}
