/*
 * Wraps one private SharedPreferences file holding string settings; reads give null, or the
 * supplied default, when a key is absent.
 */
package com.soltefen.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    private SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("SoltefenConfiguration.xml", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
