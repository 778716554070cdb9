package fenvotor.ocr.common.screenoffbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls the listener when the screen goes off.
 */
public class SNScreenStateBroadcastReceiver extends BroadcastReceiver {
    private final SNOnScreenOffListener listener;

    public SNScreenStateBroadcastReceiver(SNOnScreenOffListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && listener != null) {
            listener.onScreenOff();
        }
    }
}
