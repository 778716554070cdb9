/*
 * A property delegate backed by the app's default SharedPreferences. On each read and write it
 * picks the matching typed getter or putter from the runtime type of the value. Lists are stored
 * as Gson JSON strings and parsed again on read; all other types are stored natively.
 */
package com.dravevex.base.extensions

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KProperty

class PreferencesExtension<T>(
    val context: Context,
    val name: String,
    val default: T
) {

    private val mPrefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private val mGson: Gson by lazy { Gson() }

    /**
     * The runtime type of default, not the declared type of the property, picks the getter; for
     * example, a default of 0L reads through getLong. A null default matches no branch and throws.
     */
    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T = when (default) {
        is String -> mPrefs.getString(
            name,
            default
        )!!
        is Boolean -> mPrefs.getBoolean(
            name,
            default
        )
        is Int -> mPrefs.getInt(
            name,
            default
        )
        is Float -> mPrefs.getFloat(
            name,
            default
        )
        is Long -> mPrefs.getLong(
            name,
            default
        )
        is List<*> -> {
                // A missing key is parsed from "[]" and so gives an empty list, not default.
                getListByJson(
                    mPrefs.getString(
                        name,
                        "[]"
                    )!!
                )
        }
        else -> throw IllegalArgumentException("This type cannot be retrieved from PreferencesExtension - we only accept primitives")
    } as T

    operator fun setValue(
        context: Context,
        property: KProperty<*>,
        value: T
    ) {
        mPrefs.edit().apply {
            // The type of the incoming value picks the putter, so a null value throws. If the
            // value's type differs from the type of default, a later read can use a getter that
            // does not match the stored type.
            when (value) {
                is String -> putString(
                    name,
                    value
                )
                is Boolean -> putBoolean(
                    name,
                    value
                )
                is Int -> putInt(
                    name,
                    value
                )
                is Float -> putFloat(
                    name,
                    value
                )
                is Long -> putLong(
                    name,
                    value
                )
                is List<*> -> putString(name, mGson.toJson(value))
                else -> throw IllegalArgumentException("This type cannot be saved to PreferencesExtension - we only accept primitives")
            }
        }.apply()
    }

    private inline fun <reified T : Any> fromJson(json: String): T? {
        return mGson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    /**
     * Gson turns the JSON array into a List through the type token built in fromJson.
     */
    private fun getListByJson(obj: String): List<T>? {
        return fromJson<List<T>>(obj)
    }
}
