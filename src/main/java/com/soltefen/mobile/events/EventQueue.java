package com.soltefen.mobile.events;

import android.util.Pair;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.events.core.EventInfo;

import java.util.List;

/**
 * {@link EventQueue} is a storage layer which stores app events and provides them in bulks for dispatch.
 */
public interface EventQueue extends CapabilityProvider 
{
    /**
     * Callback needs to be invoked after every data upload request.
     * @param success represent event status
     * @param eventSequenceNumber a number represent where the service stopped when handling events
     * @param payloadTotalSize the number of bytes reported by this report request
     */
    void onDispatchResult(boolean success, int eventSequenceNumber, int payloadTotalSize);

    /**
     * - thread safe : will not proceed with request if another thread is already loading data.<br>
     * - Exception will be thrown if called while events are still pending {@link #onDispatchResult(boolean, int, int)}
     * @return array of events.
     */
    List<? extends EventBase> nextEventsBulk() throws IllegalStateException;

    /**
     * Adds the given {@link EventInfo} to the queue.
     * @param event the event info to add
     */
    void addEvent(EventInfo event);

    /**
     * Cleanup before app close.
     * @param crashEventInfo logEvent
     */
    void onApplicationTerminate(EventInfo crashEventInfo);

    /**
     * @return the next bulk of events prepared for dispatch
     */
    Pair<String, List<Integer>> nextEventsBulkForDispatch() throws IllegalStateException;
    
    /**
     * Tells whether events can be persisted to a database. AbstractEventQueue runs prepareEvents
     * before storeEventsSync only when this is true; DomBlobQueue returns false, so its drained
     * bulks are stored as drained.
     */
    boolean isDbSupported();
}
