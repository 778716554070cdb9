/*
 * Broadcasts a generated code under a custom action and receives it back, logging only whether the
 * code extra was present. sendReceiver builds the intent that onReceive reads, so both must use
 * the same extra key and action string.
 */
package com.valvinia.mobile.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvinia.mobile.utils.LogUtils;

public class BranotecPassReceiver extends BroadcastReceiver {

    private static String GENERATOR_CODE = "generator_code";
    private static String RECEIVER_ACTION = "branotec_pass_action";

    /**
     * Call this method passing the generated code by BranotecPass
     */
    public void sendReceiver(Context context, String code) {
        Intent intent = new Intent();
        intent.putExtra(GENERATOR_CODE, code);
        intent.setAction(RECEIVER_ACTION);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in apps that are
        // in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs a boolean for presence, never the code itself, so the value stays out of the log.
        LogUtils.d("BranotecPassReceiver", "The code was received: " + (intent.getStringExtra(GENERATOR_CODE) != null));
    }
}
