/*
 * Turns strings into lowercase hex digests. sha256 hashes the Base64 string that getSalt builds
 * from repeated salted SHA-256 digests. hashString produces an MD5 hex digest, which
 * getHashedAndroidId applies to the device's ANDROID_ID. Failures yield an empty string.
 */
package com.branotec.utils.extenssion

import android.content.Context
import android.provider.Settings
import android.util.Base64
import com.branotec.utils.LogUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.sha256(): String {
    val salt = "SALT_PLACEHOLDER"
    return try {
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(
            getSalt(
                this,
                salt,
                md
            ).toByteArray()
        )
        val sb = StringBuilder()
        var i = 0
        do {
            val b = digest[i]
            // For a negative byte, %02x prints the unsigned byte value, so each of the 32 bytes
            // gives exactly two characters.
            sb.append(String.format("%02x", b))
            i++
        } while (i != digest.size)
        sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
}

fun getSalt(str: String, salt: String, md: MessageDigest): String {
    val bytes = str.toByteArray()
    val saltBytes = salt.toByteArray()
    md.update(bytes)
    // digest resets md, so each pass hashes the text bytes followed by the salt bytes. The loop
    // below runs 5001 times.
    var digestedBytes = md.digest(saltBytes)
    var count = 0
    do {
        md.update(bytes)
        digestedBytes = md.digest(saltBytes)
        count++
    } while (count <= 5000)
    return Base64.encodeToString(digestedBytes, Base64.NO_WRAP)
}

fun getHashedAndroidId(context: Context): String {
    try {
        val deviceId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return hashString(deviceId)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

fun hashString(unhashed: String): String {
    return try {
        val md = MessageDigest.getInstance(MD5)
        md.reset()
        md.update(unhashed.toByteArray())
        val messageDigest = md.digest()
        val hexString = StringBuffer()
        for (i in messageDigest.indices) {
            // Masking to 0..255 and adding 0x100 always yields three hex digits, and the substring
            // keeps the last two. Byte 0x0A becomes "10a" and then "0a".
            hexString.append(Integer.toHexString(0xFF and messageDigest[i].toInt() or 0x100).substring(1, 3))
        }
        hexString.toString()
    } catch (e: java.lang.Exception) {
        LogUtils.e(TAG, "Failed to hash string : $unhashed; Cause - ${e.message}")
        ""
    }
}

/**
 * Tag used when hashString logs a failure.
 */
private val TAG = "HashExtension"
private const val MD5 = "MD5"
