/*
 * Factory functions that build the preference property delegates, plain or encrypted; the Activity
 * and Context overloads pass their argument straight to the same constructors.
 */
package com.velvitra.base.extensions

import android.app.Activity
import android.content.Context

object DelegatePrefs {
    fun <T> preference(context: Activity, name: String, default: T) = PreferencesExtension(context, name, default)
    fun <T> preference(context: Context, name: String, default: T) = PreferencesExtension(context, name, default)

    fun <T> encryptedPreference(context: Activity, name: String, default: T) = EncryptedPreferencesExtension(context, name, default)
    fun <T> encryptedPreference(context: Context, name: String, default: T) = EncryptedPreferencesExtension(context, name, default)
}
