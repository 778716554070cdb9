/*
 * Factory functions that build property delegates over SharedPreferences: preference gives a plain
 * typed delegate, and encryptedPreference gives one whose String values are encrypted. The
 * Activity overloads simply pass the activity on as the Context.
 */
package com.elverio.base.extensions

import android.app.Activity
import android.content.Context

object DelegatePrefs {

    fun <T : Any>preference(context: Activity, name: String, default: T) =
        PreferencesExtension(context, name, default)

    fun <T : Any>preference(context: Context, name: String, default: T) =
        PreferencesExtension(context, name, default)

    fun <T : Any>encryptedPreference(context: Activity, name: String, default: T) =
        EncryptedPreferencesExtension(context, name, default)

    fun <T : Any>encryptedPreference(context: Context, name: String, default: T) =
        EncryptedPreferencesExtension(context, name, default)
}
