/*
 * Encrypts and decrypts strings with an AES key kept through the Android keystore, and picks a
 * scheme by API level. On M and above, an AES/GCM key lives in AndroidKeyStore under one alias,
 * and each ciphertext is Base64 of a random 12-byte IV followed by the GCM output. Below M, an RSA
 * pair is kept under the same alias, and a random 16-byte AES key is RSA-wrapped and saved in
 * private shared preferences; it is unwrapped on each call for AES/ECB. Both public entry points
 * call initKeys first, which creates missing keys or replaces entries that don't fit the running
 * API level. Key creation and removal share one lock, and a failure to load the key wipes the
 * keystore entry and the preferences, so the next call generates fresh keys.
 */
package com.velvitra.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.RequiresApi
import com.branotec.utils.extenssion.showLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStore.PrivateKeyEntry
import java.security.KeyStore.SecretKeyEntry
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

class CreditCardEncryptionKeyStore(private val mContext: Context) {

    /**
     * This is the Class object, so every instance of this class locks on the same monitor, and key
     * setup is serialized process-wide.
     */
    private val s_keyInitLock: Any = CreditCardEncryptionKeyStore::class.java

    @Throws(
        CertificateException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        IOException::class
    )
    /**
     * Reads the wrapped key from preferences, Base64-decodes it, unwraps it with the keystore RSA
     * private key and treats the raw bytes as an AES key. A missing or empty saved value throws
     * InvalidKeyException. The callers catch that and wipe all keys.
     */
    private fun getSecretKeyAPILessThanM(): Key {
        val keyFromSharedPreferences = getSecretKeyFromSharedPreferences()
        if (TextUtils.isEmpty(keyFromSharedPreferences)) {
            throw InvalidKeyException("Saved key missing from shared preferences")
        }

        val decode = Base64.decode(keyFromSharedPreferences!!, Base64.DEFAULT)
        val rsaDecryptedKey = rsaDecryptKey(decode)
        return SecretKeySpec(rsaDecryptedKey, "AES")
    }

    /**
     * Returns null if no key was ever saved or if removeSavedSharedPreferences has cleared the
     * file.
     */
    private fun getSecretKeyFromSharedPreferences(): String? =
            mContext.getSharedPreferences(
                    "BranotecEncryptedKeysSharedPreferences",
                    Context.MODE_PRIVATE
            )
                    .getString("BranotecEncryptedKeysKeyName", null)

    @Throws(
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        KeyStoreException::class,
        UnrecoverableKeyException::class
    )
    /**
     * KeyStore.getKey returns null if the alias is absent, so initKeys must run first to make sure
     * the AES entry exists.
     */
    private fun getSecretKeyAPIMorGreater(): Key {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        return keyStore.getKey("YOUR-KeyAliasForEncryption", null)
    }


    /**
     * Makes sure the alias holds a key that fits the current API level. If the alias is missing,
     * it generates one. If the alias holds the wrong kind of entry, or an RSA pair without its
     * saved wrapped key, it deletes the entry and the preferences and then regenerates.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initKeys(): Unit = synchronized(s_keyInitLock) {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        if (!keyStore.containsAlias("YOUR-KeyAliasForEncryption")) {
            initValidKeys()
        } else {
            // Existing keys are valid as an RSA pair with a saved wrapped key below M, or as an AES key on M and above
            var initValidKeys = false
            // If reading the entry throws NullPointerException or UnrecoverableKeyException, the
            // flag stays false, so the entry is replaced and the error does not propagate.
            try {
                val keyStoreEntry = keyStore.getEntry("YOUR-KeyAliasForEncryption", null)
                if (keyStoreEntry is PrivateKeyEntry) {
                    // Below M an RSA pair is useless without the wrapped AES key in preferences,
                    // so both must be present.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                            && !TextUtils.isEmpty(getSecretKeyFromSharedPreferences())) {
                        initValidKeys = true
                    }
                } else if (keyStoreEntry is SecretKeyEntry) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        initValidKeys = true
                    }
                }
            } catch (e: NullPointerException) {
                showLog("Failed to get key store entry " + e.message)
            } catch (e: UnrecoverableKeyException) {
                showLog("Failed to get key store entry " + e.message)
            }

            // For example, a SecretKeyEntry found while running below M, or a PrivateKeyEntry on M
            // and above, lands here and is rebuilt.
            if (!initValidKeys) {
                synchronized(s_keyInitLock) {
                    removeKeys(keyStore)
                    initValidKeys()
                }
            }
        }
    }


    @Throws(KeyStoreException::class)
    private fun removeKeys(store: KeyStore) {
        store.deleteEntry("YOUR-KeyAliasForEncryption")
        removeSavedSharedPreferences()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun initValidKeys() {
        synchronized(s_keyInitLock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                generateKeysForAPIMOrGreater()
            } else {
                generateKeysForAPILessThanM()
            }
        }
    }


    private fun removeSavedSharedPreferences() {
        // clear() drops every entry in this preferences file, not only the key. commit() writes
        // synchronously, and its result is only logged.
        val commit = mContext.getSharedPreferences("BranotecEncryptedKeysSharedPreferences", Context.MODE_PRIVATE).edit().clear().commit()
        showLog("Cleared secret key shared preferences `%s`".format(commit))
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun generateKeysForAPILessThanM() {
        // The self-signed certificate is valid from now for 30 years, with a fixed subject and
        // serial number.
        val from = Calendar.getInstance(Locale.US)
        val end = Calendar.getInstance(Locale.US)
        end.add(Calendar.YEAR, 30)

        val spec = KeyPairGeneratorSpec.Builder(mContext)
                .setAlias("YOUR-KeyAliasForEncryption")
                .setSubject(X500Principal("CN=YOUR-KeyAliasForEncryption"))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(from.time)
                .setEndDate(end.time)
                .build()

        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        generator.initialize(spec)

        // The provider stores the pair under the alias. The returned pair is discarded because
        // later code looks it up by alias.
        generator.generateKeyPair()

        // This must run after the pair exists, because rsaEncryptKey reads the public key from the
        // keystore certificate.
        saveEncryptedKey()
    }

    @Throws(
        CertificateException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        IOException::class
    )
    @SuppressLint("ApplySharedPref")
    private fun saveEncryptedKey() {
        val sharedPreferences = mContext.getSharedPreferences("BranotecEncryptedKeysSharedPreferences", Context.MODE_PRIVATE)

        val savedEncryptedKey = sharedPreferences.getString("BranotecEncryptedKeysKeyName", null)

        // A key is only created when none is saved, so an existing wrapped key is never
        // overwritten.
        if (null == savedEncryptedKey) {
            // 16 random bytes give an AES-128 key.
            val key = ByteArray(16)
            SecureRandom().nextBytes(key)

            val rsaEncryptedKey = rsaEncryptKey(key)
            val encryptedKeyB64 = Base64.encodeToString(rsaEncryptedKey, Base64.DEFAULT)
            val edit = sharedPreferences.edit()
            edit.putString("BranotecEncryptedKeysKeyName", encryptedKeyB64)
            // commit() blocks and reports success. On failure it throws IOException, so a key is
            // never used unless it has been persisted.
            val success = edit.commit()
            if (!success) {
                showLog("Saved keys unsuccessfully")
                throw IOException("Could not save keys")
            } else {
                showLog("Saved keys successfully")
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun generateKeysForAPIMOrGreater() {
        val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        // Turning off required randomization lets encryptData pass its own IV in GCMParameterSpec,
        // which the keystore otherwise refuses for encryption.
        val builder = KeyGenParameterSpec.Builder("YOUR-KeyAliasForEncryption", purposes).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)

        generator.init(builder.build())
        generator.generateKey()
    }

    @Throws(
        InvalidKeyException::class,
        UnrecoverableEntryException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        CertificateException::class,
        IOException::class,
        NoSuchPaddingException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class
    )
    /**
     * Returns Base64 of IV plus ciphertext. For example, "abc" (3 bytes) on M and above gives 12
     * IV + 3 + 16 tag = 31 bytes, about 44 Base64 characters. Below M it pads to one 16-byte ECB
     * block with no IV prefix.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun encryptData(plaintext: String?): String {
        val cipher: Cipher
        var ivPrefix = ByteArray(0)

        initKeys()

        if (plaintext == null) {
            throw IllegalArgumentException("Data to be decrypted must be non null")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A 12-byte IV with a 128-bit tag matches what decryptData expects to split off.
            val iv = ByteArray(12)
            SecureRandom().nextBytes(iv)
            cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeyAPIMorGreater(), GCMParameterSpec(128, iv))
            // The IV is prepended so decryptData can recover it. It stays empty below M.
            ivPrefix = iv
        } else {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")

            try {
                // If the wrapped key can't be loaded or unwrapped, all keys are wiped before
                // rethrowing. The next call then makes a new key, so older ciphertexts can no
                // longer be decrypted.
                cipher.init(Cipher.ENCRYPT_MODE, getSecretKeyAPILessThanM())
            } catch (e: InvalidKeyException) {
                removeKeys()
                throw e
            } catch (e: IOException) {
                removeKeys()
                throw e
            } catch (e: IllegalArgumentException) {
                removeKeys()
                throw e
            }

        }

        val encodeToBytes = plaintext.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(ivPrefix + cipher.doFinal(encodeToBytes), Base64.DEFAULT)
    }

    @Throws(
        InvalidKeyException::class,
        UnrecoverableEntryException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        CertificateException::class,
        IOException::class,
        NoSuchPaddingException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class
    )
    /**
     * Reverses encryptData, and must run on the same API-level branch that produced the data. Keys
     * are set up before the null check, as in encryptData.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun decryptData(cipherText: String?): String {
        initKeys()

        if (cipherText == null) {
            throw IllegalArgumentException("Data to be decrypted must be non null")
        }

        val decode = Base64.decode(cipherText, Base64.DEFAULT)

        // On M and above the first 12 decoded bytes are the IV, so anything shorter is rejected
        // before cipher setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && decode.size < 12) {
            throw IllegalArgumentException("Data to be decrypted is too short")
        }

        var offset = 0
        val cipher: Cipher
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The IV is read from decode[0..12), and offset 12 skips it. For example, 31
                // decoded bytes leave 19 (3 data + 16 tag) for doFinal.
                cipher.init(Cipher.DECRYPT_MODE, getSecretKeyAPIMorGreater(), GCMParameterSpec(128, decode, 0, 12))
                offset = 12
            } else {
                cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
                cipher.init(Cipher.DECRYPT_MODE, getSecretKeyAPILessThanM())
            }

        } catch (e: InvalidKeyException) {
            removeKeys()
            throw e
        } catch (e: IOException) {
            removeKeys()
            throw e
        }

        return String(cipher.doFinal(decode, offset, decode.size - offset), Charset.forName("UTF-8"))
    }

    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableEntryException::class,
        IOException::class,
        NoSuchProviderException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class
    )
    /**
     * Wraps the AES key with the public key taken from the pair's certificate, using RSA/PKCS1
     * through the AndroidOpenSSL provider.
     */
    private fun rsaEncryptKey(symmetricKey: ByteArray): ByteArray {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val pkEntry = keyStore.getEntry("YOUR-KeyAliasForEncryption", null)
        as PrivateKeyEntry
        val privateKey = pkEntry.certificate.publicKey

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL")
        cipher.init(Cipher.ENCRYPT_MODE, privateKey)
        val outputStream = ByteArrayOutputStream()
        val cipherOs = CipherOutputStream(outputStream, cipher)
        cipherOs.write(symmetricKey)
        // Closing the stream runs the cipher's final step, and only then is the RSA output written
        // to outputStream.
        cipherOs.close()
        return outputStream.toByteArray()
    }

    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableEntryException::class,
        IOException::class,
        NoSuchProviderException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class
    )
    /**
     * Unwraps with the keystore private key, reading the stream byte by byte into a list and
     * copying it into an array. For keys saved by saveEncryptedKey this yields 16 bytes.
     */
    private fun rsaDecryptKey(encryptedSymmetricKey: ByteArray): ByteArray {
        val vals = ArrayList<Byte>()

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val pkEntry = keyStore.getEntry("YOUR-KeyAliasForEncryption", null)
        as PrivateKeyEntry
        val privateKey = pkEntry.privateKey

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        val cipherIs = CipherInputStream(ByteArrayInputStream(encryptedSymmetricKey), cipher)
        var nextByte = cipherIs.read()
        while (-1 != nextByte) {
            vals.add(nextByte.toByte())
            nextByte = cipherIs.read()
        }
        val bytes = ByteArray(vals.size)
        var i = 0
        for (b in vals)
            bytes[i++] = b
        return bytes
    }

    /**
     * Clear encryption keys from the keyStore and shared preferences. Next use of keyStore will create new keys.
     *
     */
    @Throws(KeyStoreException::class, CertificateException::class, NoSuchAlgorithmException::class, IOException::class)
    fun removeKeys() {
        // Holds the shared lock so removal can't interleave with key generation in initKeys.
        synchronized(s_keyInitLock) {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            removeKeys(keyStore)
        }
    }
}
