/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import co.ralbevio.mobile.push.sdk.api.event.Event;

/** Queues events for the events task; this stand-in has no server to send them to. */
public class QueuedEventsClient {
    private final List<Event> queue = new ArrayList<>();

    public synchronized void sendEvent(Context context, Event event) {
        queue.add(event);
    }
}
