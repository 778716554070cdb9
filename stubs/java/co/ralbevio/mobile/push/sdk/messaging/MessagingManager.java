/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.ralbevio.mobile.push.sdk.api.Constants;

public class MessagingManager {
    /** Lock for reading and storing the delivery-channel token. */
    public static final Object MESSAGING_SYNC = new Object();
    public static final String FEEDBACK_ACTION = "co.ralbevio.mobile.push.sdk.FEEDBACK";

    public static String getRegistrationId(Context context) {
        return MessagingPreferences.getRegistrationId(context);
    }

    public static boolean hasRegistrationToken(Context context) {
        String token = getRegistrationId(context);
        return token != null && token.length() > 0;
    }

    /** Broadcasts the feedback inside the app, with the action's name as "action". */
    public static void broadcastFeedback(Context context, Constants.Feedback.BroadcastAction action, Bundle extras, String payload) {
        Intent intent = new Intent(FEEDBACK_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action.name());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (payload != null) {
            intent.putExtra("payload", payload);
        }
        context.sendBroadcast(intent);
    }
}
