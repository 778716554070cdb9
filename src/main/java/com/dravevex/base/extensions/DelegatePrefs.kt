/*
 * Factory methods for property delegates: preference returns a plain SharedPreferences delegate
 * and encryptedPreference returns one that encrypts its values. Both use name as the key and
 * default as the fallback value, and the type of default decides how the value is stored. The
 * Activity overloads pass their arguments to the same constructors as the Context overloads.
 */
package com.dravevex.base.extensions

import android.app.Activity
import android.content.Context

object DelegatePrefs {
    fun <T> preference(
        context: Activity,
        name: String,
        default: T
    ) = PreferencesExtension(
        context,
        name,
        default
    )

    fun <T> preference(
        context: Context,
        name: String,
        default: T
    ) = PreferencesExtension(
        context,
        name,
        default
    )

    fun <T> encryptedPreference(
        context: Activity,
        name: String,
        default: T
    ) = EncryptedPreferencesExtension(
        context,
        name,
        default
    )

    fun <T> encryptedPreference(
        context: Context,
        name: String,
        default: T
    ) = EncryptedPreferencesExtension(
        context,
        name,
        default
    )
}
