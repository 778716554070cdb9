/*
 * Schedules a one-shot wall-clock alarm twenty seconds ahead that broadcasts to TimeoutReceiver,
 * and clears the app's data when the timeout is acted on. A single shared instance holds the
 * AlarmManager and PendingIntent created by init, which must run before start or restart;
 * stopTimer does nothing until init has run. Each start cancels the pending alarm and sets a new
 * one, so repeated calls push the deadline forward rather than stacking alarms. openTimeout places
 * a fixed text on the clipboard, cancels the alarm and calls clearApplicationUserData.
 */
package com.valvinia.mobile.bl.core;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvinia.mobile.utils.LogUtils;

public class PreLoginTimeout {
    /**
     * Milliseconds added to the current time, i.e. 20 seconds.
     */
    private static final long DIGITAL_BRANCH_TIMEOUT = 20000;
    private static final int ERROR_CODE = 6;
    private static PreLoginTimeout instance = null;
    private Context context;
    private Intent alarmIntent;
    /**
     * Wall-clock time in milliseconds at which the alarm fires; -1 before the first start.
     */
    private long lastUsed = -1;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    private PreLoginTimeout() {
        super();
    }

    public static PreLoginTimeout getInstance() {
        if (instance == null) {
            synchronized (PreLoginTimeout.class) {
                if (instance == null) {
                    instance = new PreLoginTimeout();
                }
            }
        }

        return instance;
    }

    public void init(Context ctx) {
        context = ctx;

        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        alarmIntent = new Intent(context, TimeoutReceiver.class);
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent, so a repeated init
        // replaces the one held from before.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

    }

    public void start() {
        // E.g. a start at time t sets the alarm for t + 20000 ms, waking the device if needed.
        lastUsed = System.currentTimeMillis() + DIGITAL_BRANCH_TIMEOUT;
        LogUtils.d("PreLoginTimeout", "start : lastUsed:" + lastUsed);
        stopTimer();

        try {
            Log.d("PreLoginTimeout", "last used: " + lastUsed);
            Log.d("PreLoginTimeout", "System.currentTimeMillis(): " + System.currentTimeMillis());

            alarmManager.set(AlarmManager.RTC_WAKEUP, lastUsed,
                    pendingIntent);
            LogUtils.d("PreLoginTimeout", "alarmManager.set");
        } catch (StackOverflowError e) {
            LogUtils.e("start()", e.getMessage(), e);
        }

    }

    public void openTimeout(Context context) {
        LogUtils.d("PreLoginTimeout()", "lastUsed-" + lastUsed);

        ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Branotec Digital", "Branotec Digital");

        // Set the clipboard's primary clip.
        clipBoard.setPrimaryClip(clip);

        stopTimer();

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // clearApplicationUserData erases the app's stored data and the platform then kills the
        // app.
        am.clearApplicationUserData();

    }

    /**
     * start already calls stopTimer, so the extra stop here has no further effect.
     */
    public void restart() {
        stopTimer();
        start();
    }

    /**
     * Replaces only the stored context; the alarm manager and intent built by init keep the
     * context they were made with.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void stopTimer() {
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            Log.v("PreLoginTimeout", "stopTimer - after");
        }
    }
}
