/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.util;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's log, over android.util.Log, with a small profile of the last values written. */
public class Logger {
    public enum LogEvent {
        SDK_REG
    }

    private static final Map<String, String> PROFILE = new LinkedHashMap<>();

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, String subject) {
        Log.d(tag, "[" + subject + "] " + message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void event(LogEvent event, String outcome, String details) {
        Log.i("MceSdkEvent", event + ": " + outcome + " " + details);
    }

    public static synchronized void writeToProfile(String key, String value) {
        PROFILE.put(key, value);
    }
}
