/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.session;

import co.ralbevio.mobile.push.sdk.task.MceSdkTask;

public class SessionTrackingTask implements MceSdkTask {
    private static final SessionTrackingTask INSTANCE = new SessionTrackingTask();

    public static SessionTrackingTask getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "SessionTrackingTask";
    }
}
