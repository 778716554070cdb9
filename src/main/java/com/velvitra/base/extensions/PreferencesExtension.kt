/*
 * Property delegate backed by the app's default SharedPreferences: the runtime type of the default
 * picks the getter and the type of the assigned value picks the setter. String, Boolean, Int,
 * Float and Long map to the matching SharedPreferences calls, while a List is stored as a Gson
 * JSON string and parsed back on read. Any other type throws IllegalArgumentException.
 */
package com.velvitra.base.extensions

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.reflect.KProperty

class PreferencesExtension<T>(
    private val context: Context,
    private val name: String,
    private val default: T
) {
    private val mPrefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }
    private val mGson: Gson by lazy {
        Gson()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(mPrefs) {
        // For a List default the default itself is ignored: a missing key reads as "[]", so
        // default listOf(1) with nothing saved yields an empty list.
        val res: Any = when (default) {
            is String -> getString(name, default)!!
            is Boolean -> getBoolean(name, default)
            is Int -> getInt(name, default)
            is Float -> getFloat(name, default)
            is Long -> getLong(name, default)
            is List<*> -> getListByJson(getString(name, "[]")!!)
            else -> throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
        }
        @Suppress("UNCHECKED_CAST")
        res as T
    }

    /**
     * apply writes to disk asynchronously, but SharedPreferences updates its in-memory copy at
     * once, so a following getValue sees the new value.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        mPrefs.edit().run {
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

    private fun getListByJson(jsonText: String): List<T> {
        return mGson.fromJson(jsonText, object : TypeToken<List<T?>?>() {}.type)
    }

    private fun fromJson(jsonText: String): T {
        return mGson.fromJson(jsonText, object : TypeToken<T?>() {}.type)
    }
}
