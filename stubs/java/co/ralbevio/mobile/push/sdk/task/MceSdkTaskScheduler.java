/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.task;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the tasks that the SDK started, by name. The vendor's job scheduling is not rebuilt:
 * nothing runs them in the background here.
 */
public class MceSdkTaskScheduler {
    private static final Map<String, Boolean> STARTED = new LinkedHashMap<>();

    public static synchronized void startRepeatingTask(Context context, MceSdkTask task, Object taskData, boolean force) {
        STARTED.put(task.getName(), true);
    }

    public static synchronized void startOneTimeTask(Context context, MceSdkTask task, Object taskData, boolean force) {
        STARTED.put(task.getName(), false);
    }
}
