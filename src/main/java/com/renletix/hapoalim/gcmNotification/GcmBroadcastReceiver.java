package com.renletix.hapoalim.gcmNotification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.Toast;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Debug toasts are off. Set this to true to see each receive on screen.
     */
    private boolean showToastAlerts = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("Debug", "GcmBroadcastReceiver Started..");

        if (showToastAlerts)
            Toast.makeText(context, "GcmBroadcastReceiver-onReceive", Toast.LENGTH_LONG).show();

        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // The result code only has an effect when the broadcast is delivered as an ordered
        // broadcast.
        setResultCode(Activity.RESULT_OK);
    }

}
