/*
 * Callback contract for receiving single or batched EventInfo objects, removal notices and a
 * pending count.
 */
package com.soltefen.mobile.event;

import java.util.List;

public interface EventListener {

    void onEvent(EventInfo eventInfo);

    void onEvents(List<EventInfo> events);

    void onEventsRemoved(List<EventInfo> events);

    int getPendingCount();
}
