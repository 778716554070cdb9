/*
 * A property delegate that keeps a String value encrypted in the private SharedPreferences file
 * named "default". EncryptionKeyStore encrypts the value on write and decrypts it on read. Only
 * String is supported in both directions; any other type of default or value throws
 * IllegalArgumentException.
 */
package com.dravevex.base.extensions

import android.content.Context
import android.content.SharedPreferences
import com.dravevex.base.EncryptionKeyStore
import kotlin.reflect.KProperty

class EncryptedPreferencesExtension<T>(
    val context: Context,
    val name: String,
    val default: T
) {

    /**
     * The key store is built lazily, on the first read or write, and not when the delegate is
     * created.
     */
    private val mEncryptionHelper: EncryptionKeyStore by lazy { EncryptionKeyStore(context) }

    /**
     * A missing key returns default as it is, without passing it through decryptData.
     */
    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T = when (default) {
        is String -> mPrefs.getString(
            name,
            null
        )?.let { mEncryptionHelper.decryptData(it) } ?: default
        else -> throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
    } as T

    operator fun setValue(
        context: Context,
        property: KProperty<*>,
        value: T
    ) {
        mPrefs.edit().apply {
            // If the value is not a String, the exception is thrown before the final apply, so
            // nothing is written.
            when (value) {
                is String -> putString(
                    name,
                    mEncryptionHelper.encryptData(value)
                )
                else -> throw IllegalArgumentException("This type cannot be saved to PreferencesExtension - we only accept primitives")
            }
        }.apply()
    }

    /**
     * This file is separate from the default preferences that PreferencesExtension uses, so the
     * two delegates can use the same key without clashing.
     */
    private val mPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "default",
            Context.MODE_PRIVATE
        )
    }
}
