/*
 * Property delegate that reads and writes one key, name, in the app's default SharedPreferences.
 * It picks the typed getter from the runtime type of default and the typed putter from the runtime
 * type of the assigned value. Strings, Booleans, Ints, Floats and Longs are stored natively, while
 * Lists are turned into a JSON string with Gson and parsed back on read. The preferences and the
 * Gson instance are created lazily on first access.
 */
package com.elverio.base.extensions

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.reflect.KProperty

class PreferencesExtension<T : Any>(
    val context: Context,
    val name: String,
    val default: T
)
{

    private val mPrefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }
    private val mGson by lazy {
        Gson()
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val res: Any = with(mPrefs) {
            // Dispatch is on default, not on what is stored, so a key written earlier with another
            // type makes the typed SharedPreferences getter throw ClassCastException.
            when (default) {
                is String -> getString(name, default)!!
                is Boolean -> getBoolean(name, default)
                is Int -> getInt(name, default as Int)
                is Float -> getFloat(name, default as Float)
                is Long -> getLong(name, default as Long)
                is List<*> -> {

                    // An absent key yields "[]", so reading returns an empty list rather than the
                    // supplied default list.
                    val json =getString(name,"[]")!!
                    getListByJson(json)
                }
                else -> {
                    throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
                }
            }
        }
        // The cast is unchecked against the erased T, so a mismatch only shows up where the caller
        // uses the value.
        return res as T
    }

    operator fun setValue(context: Context?, property: KProperty<*>, value: T) {
        with(mPrefs.edit()) {
            // Setter dispatch uses the value's own type, so it can store a type that differs from
            // default; later reads still go by default.
            when (value) {
                is String -> putString(name, value)
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Float -> putFloat(name, value)
                is Long -> putLong(name, value)
                is List<*> -> putString(name, mGson.toJson(value))
                else -> {
                    // This is thrown before apply(), so an unsupported value leaves the stored
                    // entry unchanged.
                    throw IllegalArgumentException("This type cannot be saved to PreferencesExtension - we only accept primitives")
                }
            }
        }.apply()
    }

    private inline fun <reified V> fromJson(json:String):V
    {
       return mGson.fromJson<V>(json,object : TypeToken<V>(){}.type)
    }

    private fun getListByJson(json:String):List<T>
    {
        // Gson parses the stored JSON array into a list, with the element type given by the class
        // parameter T.
        return mGson.fromJson(json,object:TypeToken<List<T>>(){}.type)
    }
}
