/*
 * Reports the battery charge as a fraction from 0 to 1. It reads the sticky battery-changed
 * broadcast at most once a minute and returns the cached value in between. The context is held
 * weakly, so the monitor does not keep it alive.
 */
package com.soltefen.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.lang.ref.WeakReference;

public class BatteryMonitor {

    private static final Logger logger = LogFactory.getLogger(BatteryMonitor.class);

    private WeakReference<Context> contextRef;
    private long lastCheck = 0L;
    /**
     * -1 means unknown: there is no reading yet, the context was collected, or level or scale was
     * missing.
     */
    private float level = -1.0f;

    public BatteryMonitor(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private float readBatteryLevel() {
        float batteryLevel = -1.0f;
        Context context = contextRef.get();

        if (context != null) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver returns the current sticky broadcast without subscribing
            // to later ones.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            if (batteryStatus != null) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                if (level != -1 && scale != -1) {
                    // E.g. level 45 with scale 100 gives 0.45.
                    batteryLevel = level / (float) scale;
                }
            }
        }

        return batteryLevel;
    }

    public float getBatteryLevel() {
        long now = System.currentTimeMillis();

        // lastCheck starts at 0, so the first call always reads the battery.
        if ((now - lastCheck) > 60000L) {
            lastCheck = now;
            level = readBatteryLevel();
            logger.log('d', "Battery level %f", level);
        }

        return level;
    }
}
