/*
 * Property delegate that keeps one encrypted String under the key name and decrypts it on read.
 * Both the preferences and the key store helper are created lazily, so neither is built until the
 * property is first read or written.
 */
package com.elverio.base.extensions

import android.content.Context
import android.content.SharedPreferences

import com.elverio.base.ElveRioEncryptionKeyStore

import kotlin.reflect.KProperty

/**
 * String-only property delegate whose values pass through ElveRioEncryptionKeyStore before
 * being stored.
 */
class EncryptedPreferencesExtension<T : Any>(
    val context: Context,
    val name: String,
    val default: T
) {
    /**
     * This is a named file "default", which is separate from the app-wide default preferences
     * PreferencesExtension uses, so the same name in the two delegates refers to different
     * entries.
     */
    private val mPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("default", Context.MODE_PRIVATE)
    }

    private val mElveRioEncryptionHelper: ElveRioEncryptionKeyStore by lazy {
        ElveRioEncryptionKeyStore(context)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val res: Any? = with(mPrefs) {
            // When the key is absent, the default is returned without passing through decryptData.
            when (default) {
                is String -> getString(name, null)?.let { mElveRioEncryptionHelper.decryptData(it) } ?: default
                else -> {
                    // Any non-String default makes every read fail, whether or not the key is
                    // stored.
                    throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
                }
            }
        }
        return res as T
    }

    /**
     * with(edit()) returns the editor, so apply() commits the single put asynchronously.
     */
    operator fun setValue(context: Context?, property: KProperty<*>, value: T) {
        with(mPrefs.edit()) {
            when (value) {
                is String -> putString(name, mElveRioEncryptionHelper.encryptData(value))
                else -> {
                    // This is thrown before apply(), so nothing is written for a non-String value.
                    throw IllegalArgumentException("This type cannot be saved to PreferencesExtension - we only accept primitives")
                }
            }
        }.apply()

    }
}
