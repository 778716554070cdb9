/*
 * Hashing helpers that return lowercase hex strings. branotecSha256 first runs branotecGetSalt,
 * which digests the receiver with a fixed salt and Base64-encodes the bytes, then hashes that
 * Base64 text once more with the same MessageDigest. branotecGetHashedAndroidId reads the device
 * ANDROID_ID and passes it to branotecHashString for an MD5 hex digest. Each hex path returns an
 * empty string on failure instead of throwing.
 */
package com.branotec.base.extension

import android.content.Context
import android.provider.Settings
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Returns 64 lowercase hex chars (two per SHA-256 byte) of the Base64 text from branotecGetSalt, or
 * "" when SHA-256 is unavailable.
 */
fun String.branotecSha256(): String {
    return try {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val salt = branotecGetSalt(
            this, "SALT_PLACEHOLDER", messageDigest
        )
        val resultBytes = salt.toByteArray()
        val digest = messageDigest.digest(resultBytes)
        var sb = ""
        for (i in digest.indices) {
            // Formatter treats a negative Byte as unsigned for %x, so -1 becomes "ff" and 10
            // becomes "0a", keeping two chars per byte.
            sb += "%02x".format(digest[i])
        }
        sb
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
}


/**
 * MessageDigest.digest resets md, so the returned value is the SHA-256 of str's UTF-8 bytes
 * followed by salt's bytes; md must hold no pending input on entry.
 */
fun branotecGetSalt(str: String, salt: String, md: MessageDigest): String {
    val byChaine = str.toByteArray()
    val bySalt = salt.toByteArray()
    var byUnHashedValue: ByteArray?
    md.update(byChaine)
    byUnHashedValue = md.digest(bySalt)
    for (i in 0..5000) {
        md.update(byChaine)
        byUnHashedValue = md.digest(bySalt)
    }
    return Base64.encodeToString(byUnHashedValue, Base64.NO_WRAP)
}

/**
 * Returns "" if reading or hashing fails; a null ANDROID_ID fails branotecHashString's non-null
 * check and ends up here too.
 */
fun Context.branotecGetHashedAndroidId(): String {
    return try {
        val androidId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        branotecHashString(androidId)
    } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    }
}

private const val MD5 = "MD5"

/**
 * Produces 32 lowercase hex chars for the MD5 of the UTF-8 bytes of unhashed; any exception yields
 * "".
 */
fun branotecHashString(unhashed: String): String {
    return try {
        val messageDigest = MessageDigest.getInstance(MD5).apply {
            reset()
            update(unhashed.toByteArray())
        }.digest()
        StringBuffer().apply {
            // "and 0xFF" gives 0..255, "or 0x100" forces three hex digits, and substring(1, 3)
            // keeps the low two, e.g. byte 0x0A becomes 0x10A, then "10a", then "0a".
            messageDigest.indices.forEach { index ->
                append(Integer.toHexString(messageDigest[index].toInt() and 0xFF or 0x100)
                    .substring(1, 3))
            }
        }.toString()
    } catch (ex: Exception) {
        ""
    }
}
