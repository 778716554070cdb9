/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.messaging;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;

/** Delivery-channel settings. There is no push delivery service here, so it is off unless set. */
public class MessagingPreferences extends Preferences {

    public static boolean isMessagingServiceEnabled(Context context) {
        return getBoolean(context, "messagingServiceEnabled", false);
    }

    public static String getRegistrationId(Context context) {
        return getString(context, "registrationId", "");
    }

    public static String getOldRegistrationId(Context context) {
        return getString(context, "oldRegistrationId", null);
    }

    public static void setServerMessagingServiceRegistered(Context context, boolean value) {
        setBoolean(context, "serverMessagingServiceRegistered", value);
    }
}
