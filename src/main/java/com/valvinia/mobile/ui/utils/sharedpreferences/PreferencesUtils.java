package com.valvinia.mobile.ui.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Set;

/**
 * Reads and writes the application's default shared preferences by key (the same store that
 * PreferenceManager.getDefaultSharedPreferences gives). A string array is kept under its key as a
 * JSON array.
 */
public class PreferencesUtils {

	/** What loadPreferences(context, key) gives for a key that holds no number. */
	public static final int PREFERENCE_NOT_EXIST = -1;

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void savePreferences(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static void savePreferences(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void savePreferences(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void savePreferences(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	public static void savePreferences(Context context, String key, Set<String> value) {
		prefs(context).edit().putStringSet(key, value).apply();
	}

	public static boolean loadPreferencesBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	/** The flag under the key, or false. */
	public static boolean loadPreferencesBoolean(Context context, String key) {
		return loadPreferencesBoolean(context, key, false);
	}

	/** The string under the key, or the default. */
	public static String loadPreferencesString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	/** The string under the key, or null. */
	public static String loadPreferencesString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static int loadPreferences(Context context, String key) {
		return loadPreferences(context, key, PREFERENCE_NOT_EXIST);
	}

	public static int loadPreferences(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	public static long loadPreferencesLong(Context context, String key, long defaultValue) {
		return prefs(context).getLong(key, defaultValue);
	}

	/** The set under the key, or null. */
	public static Set<String> loadPreferencesStringSet(Context context, String key) {
		return prefs(context).getStringSet(key, null);
	}

	public static void deletePreferences(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	/** The string array under the key, or null when none was added. */
	public static String[] getStringArray(Context context, String key) {
		String stored = prefs(context).getString(key, null);
		if (stored == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(stored);
			String[] values = new String[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.getString(i);
			}
			return values;
		} catch (JSONException e) {
			return null;
		}
	}

	/** Adds the value at the end of the string array under the key. */
	public static void addToStringArray(Context context, String key, String value) {
		JSONArray array = new JSONArray();
		String[] values = getStringArray(context, key);
		if (values != null) {
			for (String v : values) {
				array.put(v);
			}
		}
		array.put(value);
		prefs(context).edit().putString(key, array.toString()).apply();
	}

	/** Empties the string array under the key. */
	public static void resetKey(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
