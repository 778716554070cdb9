/*
 * Event queue for DOM blob events, built on the base queue's buffering and locking but with no
 * database support. Events come from an info's gesture adapter when one is present; otherwise they
 * are built as a blob from device, session and view data. Storing, loading and preparing for
 * dispatch are stubs or refusals, so events move only in memory. On termination, a single blob
 * made from the crash info is handed to the condition provider and run.
 */
package com.soltefen.mobile.events;

import android.content.Context;
import android.util.Pair;

import com.soltefen.mobile.config.SessionServiceHandler;
import com.soltefen.mobile.config.TaskDispatcher.TaskDescriptor;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.RecordingPolicy;
import com.soltefen.mobile.config2.ActivationCheck;
import com.soltefen.mobile.config2.ConditionProvider;
import com.soltefen.mobile.device.DeviceIdentifier;
import com.soltefen.mobile.event.payload.EventBuilder;
import com.soltefen.mobile.events.core.BlobEvent;
import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.event.EventImpl;
import com.soltefen.mobile.events.core.EventInfo;
import com.soltefen.mobile.event.EventListener;
import com.soltefen.mobile.events.core.EventStore;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.metrics.PerformanceMonitor;
import com.soltefen.mobile.platform.ConfigStore;
import com.soltefen.mobile.view2.ViewContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * {@link EventQueue} implementation to handle Dom Messages.
 */
public final class DomBlobQueue extends AbstractEventQueue<EventBase> {

    private static final Logger logger = LogFactory.getLogger(AbstractEventQueue.class);
    private final Context appContext;
    private final DeviceIdentifier deviceInfoProvider;
    private final ConditionProvider dispatcher;


    public DomBlobQueue(Context appContext, DeviceIdentifier deviceInfoProvider, ViewContext appState, EventStore<EventBase> blobWrapper, RecordingPolicy uploadPolicy, EventListener infoStore, SessionServiceHandler ioExecutor, ConfigStore clock, TaskDescriptor eventsIdGenerator, ConditionProvider dispatcher, PerformanceMonitor networkSpeedCalculator, ActivationCheck lightModeSwitcher) {
        super(appState, blobWrapper, uploadPolicy, infoStore, ioExecutor, clock, eventsIdGenerator, networkSpeedCalculator, lightModeSwitcher);
        this.appContext = appContext;
        this.deviceInfoProvider = deviceInfoProvider;
        this.dispatcher = dispatcher;
    }

    /**
     * Builds the payload from the device id, the recorder's device data, view metrics, type,
     * snapshot and start time, then wraps it with the session id, type, uuid and payload; info
     * must not be null.
     */
    private BlobEvent buildDomBlob(EventInfo info) {
        final EventBuilder.Builder eventBuilder = EventBuilder.builder()
                .setIdentifier(deviceInfoProvider.getDeviceId(appContext))
                .setDevice(appContext, info.getRecorder())
                .setMetrics(info.getViewData())
                .setEventType(info.getEventType())
                .setViewSnapshot(info.getViewSnapshot())
                .setTimeStamp(info.getStartTime());

        return new EventImpl(deviceInfoProvider.getSessionId(), info.getEventType(), info.getUuid(),
                eventBuilder.buildEvent(Collections.emptyMap(), Collections.emptySet()), info.getPayload(), null);
    }

    @Override
    public int storeEventsSync(Collection<EventBase> events) {
        logger.log('i', "Dom coordinator onStoreEventsSync, not supported at the moment");
        // Stores nothing and returns -1 in place of a stored count.
        return -1;
    }

    @Override
    public EventBase buildEvent(EventInfo info) {
        // A gesture adapter on the info is returned as the event itself, and no blob is built.
        EventBase adapter = info.getGestureAdapter();
        return adapter == null ? buildDomBlob(info) : adapter;
    }

    /**
     * Not supported
     *
     * @param filter
     * @param maxItemsToLoad
     * @return
     */
    @Override
    public Collection<EventBase> loadEvents(String filter, int maxItemsToLoad) {
        return null;
    }

    @Override
    public Collection<EventBase> prepareEvents(List<EventBase> events) {
        // Returns the same list unchanged; the base class calls it only when isDbSupported is
        // true, which it never is here.
        return events;
    }

    @Override
    public void load(Config config) {
        logger.log('i', "onConfig");
        super.load(config);
    }

    @Override
    public void sendEvents(List<EventBase> e, EventInfo crashInfo, boolean cachedData) {
        ArrayList<BlobEvent> blobs = new ArrayList<>();
        // Only crashInfo becomes a blob, so crashInfo must not be null; the events in e are not
        // part of what is sent.
        blobs.add(buildDomBlob(crashInfo));
        // The object returned by getConditions is run immediately, on the thread that holds
        // queueLock during onApplicationTerminate.
        dispatcher.getConditions(blobs, cachedData).run();

    }

    @Override
    public void onDispatchComplete() {

    }

    /**
     * Not supported
     *
     * @param events
     * @return
     */
    @Override
    public Pair<String, List<Integer>> prepareDispatch(List<EventBase> events) {
        // As a result, nextEventsBulkForDispatch on this queue throws after a bulk has been
        // drained into the pending cache.
        throw new UnsupportedOperationException("Dom Blob events does not support db integration");
    }

    @Override
    public boolean isDbSupported() {
        // Makes the base class store drained bulks without calling prepareEvents.
        return false;
    }

    /**
     * Not supported
     *
     * @return
     */
    @Override
    public String getStorageName() {
        // Passed as the filter to loadEvents, which returns null here.
        return null;
    }


}
