/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.events;

import co.ralbevio.mobile.push.sdk.task.MceSdkTask;

public class EventsTask implements MceSdkTask {
    private static final EventsTask INSTANCE = new EventsTask();

    public static EventsTask getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "EventsTask";
    }
}
