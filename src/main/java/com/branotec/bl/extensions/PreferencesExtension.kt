/*
 * Property delegate that keeps one value in the default SharedPreferences under the key name. On
 * reads, the type of default picks the getter; on writes, the runtime type of the value picks the
 * setter. Strings, Booleans, Ints, Floats and Longs use their own calls, while lists are stored as
 * a Gson JSON string. Any other type throws IllegalArgumentException.
 */
package com.branotec.bl.extensions

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.annotation.NonNull
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KProperty

class PreferencesExtension<T>(
        val context: Context,
        val name: String,
        @NonNull val default: T) {

    /**
     * Lazy, so the preferences are only looked up on the first get or set.
     */
    private val mPrefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }
    private val mGson by lazy { Gson() }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val res: Any = when (default) {
            is String -> mPrefs.getString(name, default)!!
            is Boolean -> mPrefs.getBoolean(name, default)
            is Int -> mPrefs.getInt(name, default)
            is Float -> mPrefs.getFloat(name, default)
            is Long -> mPrefs.getLong(name, default)
            is List<*> -> getListByJson(mPrefs.getString(name, "[]")!!)//init to empty
            else -> throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
        }

        return res as T
    }

    private fun getListByJson(json: String): List<T> = mGson.fromJson(json, object : TypeToken<Collection<T>>() {}.type)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The inner apply is Kotlin's scope function, while the trailing .apply() is the editor's:
        // it updates memory at once and writes to disk later.
        mPrefs.edit().apply {
            when (value) {
                is String -> putString(name, value)
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Float -> putFloat(name, value)
                is Long -> putLong(name, value)
                is List<*> -> putString(name, mGson.toJson(value))
                else -> throw IllegalArgumentException("This type cannot be saved to PreferencesExtension - we only accept primitives")
            }
        }.apply()
    }

}
