/*
 * Decrypts Base64-encoded AES-CBC ciphertext with PKCS5 padding into a UTF-8 string. decrypt
 * builds the key from a Base64 key string, derives the IV by hashing a separate string, and runs
 * the cipher once. Objects come only from the lazily created singleton reached through instance.
 */
package com.branotec.bl.helpers

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESUtils private constructor() {

    companion object
    {
        val instance: AESUtils
            get() {
                if (mInstance == null) {
                    mInstance = AESUtils()
                }
                return mInstance ?: AESUtils()
            }

        private var mInstance: AESUtils? = null
    }

    fun decrypt(strToDecrypet: String, iv: String, secretKeyBase64: String): String {
        val secretKey = base64ToSecretKey(secretKeyBase64)
        val ivParameterSpec = getIvParameterSpec(iv)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        // init throws for a decoded key that is not a valid AES length (16, 24 or 32 bytes).
        // doFinal throws if the padding does not check out.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
        val decrypted = cipher.doFinal(Base64.decode(strToDecrypet, Base64.DEFAULT))
        return String(decrypted, Charsets.UTF_8)
    }

    // IV is the first 16 bytes of the SHA-256 hash of the given string
    private fun getIvParameterSpec(s: String): IvParameterSpec {
        // SHA-256 gives 32 bytes, and copyOf keeps the first 16, the AES block size an IV must
        // match.
        var digest = MessageDigest.getInstance("SHA-256").digest(s.toByteArray(StandardCharsets.UTF_8))
        digest = Arrays.copyOf(digest, 16)
        return IvParameterSpec(digest)
    }


    private fun base64ToSecretKey(s: String): SecretKey {
        val decodedKey = Base64.decode(s, Base64.DEFAULT)
        return SecretKeySpec(decodedKey, 0, decodedKey.size, "AES")
    }
}
