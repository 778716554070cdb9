/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value storage of the SDK, in one private SharedPreferences file. */
public class Preferences {
    private static final String FILE = "ralbevio_push_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    protected static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    protected static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    protected static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    protected static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    protected static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    protected static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    protected static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }
}
