/*
 * Builds PreferencesExtension objects for a preference name and default value, from either an
 * Activity or any Context.
 */
package com.branotec.bl.extensions

import android.app.Activity
import android.content.Context

object DelegatePrefs {
    fun <T> preference(context: Activity, name: String, default: T) =
        PreferencesExtension(context, name, default)

    fun <T> preference(context: Context, name: String, default: T) =
        PreferencesExtension(context, name, default)
}
