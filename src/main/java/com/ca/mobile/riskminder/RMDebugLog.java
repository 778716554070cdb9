package com.ca.mobile.riskminder;

import android.util.Log;

/**
 * Debug log of the device DNA collector.
 */
class RMDebugLog {

    private static final String TAG = "RiskMinder";

    static void d(String message) {
        Log.d(TAG, message);
    }

    static void d(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }
}
