/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk;

import android.content.Context;

/** SDK-wide settings. Session tracking is off unless set; phone home runs once a day. */
public class SdkPreferences extends Preferences {
    static final long DEFAULT_PHONE_HOME_INTERVAL = 24L * 60 * 60 * 1000;

    public static long getPhoneHomeInterval(Context context) {
        return getLong(context, "phoneHomeInterval", DEFAULT_PHONE_HOME_INTERVAL);
    }

    public static boolean isSessionTrackingEnabled(Context context) {
        return getBoolean(context, "sessionTrackingEnabled", false);
    }

    public static boolean isSessionServiceEnabled(Context context) {
        return getBoolean(context, "sessionServiceEnabled", false);
    }

    public static void setSessionServiceActivated(Context context, boolean value) {
        setBoolean(context, "sessionServiceActivated", value);
    }

    public static String getDeviceTimezone(Context context) {
        return getString(context, "deviceTimezone", null);
    }

    public static void setDeviceTimezone(Context context, String timezoneId) {
        setString(context, "deviceTimezone", timezoneId);
    }

    public static void setLastPhoneHome(Context context, long time) {
        setLong(context, "lastPhoneHome", time);
    }
}
