/*
 * Property delegate that keeps a String preference in encrypted form: setValue passes the value
 * through CreditCardEncryptionKeyStore.encryptData before writing, and getValue passes the stored
 * text through decryptData. Only String values and defaults are accepted; any other type throws
 * IllegalArgumentException.
 */
package com.velvitra.base.extensions

import android.content.Context
import android.content.SharedPreferences

import com.velvitra.base.CreditCardEncryptionKeyStore

import kotlin.reflect.KProperty

class EncryptedPreferencesExtension<T>(
    private val context: Context,
    private val name: String,
    private val default: T
) {
    /**
     * Opens a file named by a fixed string, a different store from the one PreferencesExtension
     * gets from PreferenceManager.
     */
    private val mPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("default", Context.MODE_PRIVATE)
    }
    private val mCreditCardEncryptionHelper: CreditCardEncryptionKeyStore by lazy {
        CreditCardEncryptionKeyStore(context)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(mPrefs) {
        // When the key is missing, the default is returned without passing through decryptData.
        val res: Any? = when (default) {
            is String -> getString(name, null) ?: return@with default
            else -> throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
        }
        @Suppress("UNCHECKED_CAST")
        mCreditCardEncryptionHelper.decryptData(res as String) as T
    }

    /**
     * The first parameter is Context, so assignment through this delegate resolves only where the
     * property's owner is a Context.
     */
    operator fun setValue(context: Context, property: KProperty<*>, value: T) =
        mPrefs.edit().run {
            when (value) {
                is String -> putString(name, mCreditCardEncryptionHelper.encryptData(value))
                else -> throw IllegalArgumentException("This type cannot be saved to PreferencesExtension - we only accept primitives")
            }
        }.apply()
}
