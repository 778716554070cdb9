package com.elverio.base

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts the SDK's preference strings with an AES key kept in the AndroidKeyStore: a random
 * 12-byte IV is put before the AES/GCM cipher text, and the whole is stored as Base64.
 */
class ElveRioEncryptionKeyStore(private val mContext: Context) {

    private val s_keyInitLock: Any = ElveRioEncryptionKeyStore::class.java

    private fun getSecretKey(): Key {
        synchronized(s_keyInitLock) {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                generator.init(KeyGenParameterSpec.Builder(KEY_ALIAS, purposes)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build())
                generator.generateKey()
            }
            return keyStore.getKey(KEY_ALIAS, null)
        }
    }

    fun encryptData(plaintext: String?): String {
        if (plaintext == null) {
            throw IllegalArgumentException("Data to be encrypted must be non null")
        }
        val iv = ByteArray(IV_SIZE)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
    }

    fun decryptData(cipherText: String?): String {
        if (cipherText == null) {
            throw IllegalArgumentException("Data to be decrypted must be non null")
        }
        val decode = Base64.decode(cipherText, Base64.DEFAULT)
        if (decode.size < IV_SIZE) {
            throw IllegalArgumentException("Data to be decrypted is too short")
        }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), GCMParameterSpec(128, decode, 0, IV_SIZE))
        return String(cipher.doFinal(decode, IV_SIZE, decode.size - IV_SIZE), Charset.forName("UTF-8"))
    }

    private companion object {
        const val KEY_ALIAS = "YOUR-KeyAliasForEncryption"
        const val IV_SIZE = 12
    }
}
