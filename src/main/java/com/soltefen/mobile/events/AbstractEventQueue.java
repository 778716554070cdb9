/*
 * Buffers events for upload in an EventStore and hands them out in bulks, while subclasses decide
 * how events are built, stored, loaded and sent. Incoming infos go through addEvent, which
 * notifies the listener. Once the combined size passes the limit, addEvent moves pending infos
 * into the store and then drains or discards a bulk off the UI thread. A bulk handed out by
 * nextEventsBulk or nextEventsBulkForDispatch sits in currentCache until onDispatchResult reports
 * on it, and asking for another bulk before that throws IllegalStateException. Shared state is
 * mostly touched under queueLock, taken with a five-second tryLock, and load(Config) resets the
 * size limits.
 */
package com.soltefen.mobile.events;

import android.util.Pair;

import com.soltefen.mobile.config.SessionServiceHandler;
import com.soltefen.mobile.config.TaskDispatcher.TaskDescriptor;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.RecordingPolicy;
import com.soltefen.mobile.config2.ActivationCheck;
import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.events.core.EventInfo;
import com.soltefen.mobile.event.EventLimiter;
import com.soltefen.mobile.events.core.EventLimiters;
import com.soltefen.mobile.event.EventListener;
import com.soltefen.mobile.events.core.EventStore;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.metrics.PerformanceMonitor;
import com.soltefen.mobile.platform.ConfigStore;
import com.soltefen.mobile.platform.DefaultThreadChecker;
import com.soltefen.mobile.platform.threading.ThreadChecker;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.view2.ViewContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractEventQueue<Event extends EventBase> implements EventQueue {

    public static final Logger logger = LogFactory.getLogger(AbstractEventQueue.class);

    /**
     * 1500 * 1024 = 1,536,000 bytes; load replaces it with the configured KB value times 1000, so
     * a configured 1500 becomes 1,500,000.
     */
    private static final int DEFAULT_MAX_QUEUE_SIZE_BYTES = 1500 * 1024; // 1500 KB
    private static final int DEFAULT_BULK_EVENT_LIMIT = 424288;
    /**
     * Infos waiting to be turned into events; flushPendingToStore and the oversize branch of
     * addEvent submit them and then clear the list.
     */
    private final List<EventInfo> pendingInfos = new ArrayList<>();
    private final EventStore<Event> eventsStorage;
    private final RecordingPolicy uploadPolicy;
    private final EventListener infoStore;
    private final ViewContext appState;
    /**
     * Unboxed in if checks, so it must stay non-null; false makes oversize handling discard events
     * instead of storing them.
     */
    public Boolean diskBackupEnabled = Boolean.TRUE;
    /**
     * True until the first successful dispatch that reports a positive total, so the device health
     * check in onDispatchResult runs at most once per instance.
     */
    private boolean normalMode = true;
    /**
     * onDispatchResult re-queues undelivered events only when this is 1; it is set before the lock
     * is tried, so a request that times out still changes it.
     */
    private int dispatchState = 0;// set by the last bulk request: 1 for nextEventsBulk, 2 for nextEventsBulkForDispatch
    private int maxQueueSizeBytes = DEFAULT_MAX_QUEUE_SIZE_BYTES;
    /**
     * 204800 = 200 * 1024, the same as load's default of 200 KB; it is declared before
     * storeActionLimiter so that field's initializer receives this value.
     */
    private int maxStoreActionSizeBytes = 204800;
    /**
     * Measures a bulk by its element count rather than by bytes.
     */
    private EventLimiter<Event> sizeCounter = new EventLimiter<Event>() {

        @Override
        public int measure(Collection<Event> bulk) {
            return bulk.size();
        }
    };
    private EventLimiter<Event> storeActionLimiter = EventLimiters.bySize(maxStoreActionSizeBytes);
    /**
     * Entry points try it for 5 lockTimeUnit units (seconds by default) and skip their work on
     * timeout; the finally of onDispatchResult is the exception, since it blocks until it gets the
     * lock.
     */
    private Lock queueLock;
    private TimeUnit lockTimeUnit = TimeUnit.SECONDS;
    //Thread Checker utility class used to avoid heavy operations on main thread
    public ThreadChecker threadChecker;
    private final SessionServiceHandler ioExecutor;
    public final ConfigStore clock;
    /**
     * The bulk currently out for dispatch; a non-empty list means a result is still pending.
     */
    private volatile List<Event> currentCache;
    /**
     * Bounds each bulk drained for dispatch, for background backup and on termination; 424288
     * unless eventsBatchSizeLimitBytes is configured.
     */
    public EventLimiter<Event> batchSizeLimiter;

    public TaskDescriptor eventSender;
    private final PerformanceMonitor batchSizeTracker;
    private final ActivationCheck lightModeSwitcher;

    /**
     * Build {@link EventQueue} instance with default param and a lock.
     */
    public AbstractEventQueue(ViewContext appState, EventStore<Event> eventStorage, RecordingPolicy uploadPolicy, EventListener infostore, SessionServiceHandler ioExecutor, ConfigStore clock, TaskDescriptor eventsIdGenerator, PerformanceMonitor networkSpeedCalculator, ActivationCheck lightModeSwitcher) {
        // Supplies a new ReentrantLock, so the same thread may take queueLock again while holding
        // it.
        this(appState, eventStorage, uploadPolicy, infostore, new ReentrantLock(), new DefaultThreadChecker(), ioExecutor, clock, eventsIdGenerator, networkSpeedCalculator, lightModeSwitcher);
    }

    /**
     * Build EventQueue with custom arguments.
     */
    public AbstractEventQueue(ViewContext appState, EventStore<Event> eventStorage, RecordingPolicy uploadPolicy, EventListener infostore, Lock queueLock, ThreadChecker threadChecker, SessionServiceHandler handler, ConfigStore clock, TaskDescriptor eventsIdGenerator, PerformanceMonitor networkSpeedCalculator, ActivationCheck lightModeSwitcher) {
        this.eventsStorage = eventStorage;
        this.uploadPolicy = uploadPolicy;
        this.infoStore = infostore;
        this.appState = appState;
        this.queueLock = queueLock;
        this.threadChecker = threadChecker;
        this.ioExecutor = handler;
        this.clock = clock;
        eventSender = eventsIdGenerator;
        // Starts empty, so no dispatch result is pending after construction.
        currentCache = new ArrayList<>();
        batchSizeTracker = networkSpeedCalculator;
        this.lightModeSwitcher = lightModeSwitcher;
        batchSizeLimiter = EventLimiters.bySize(DEFAULT_BULK_EVENT_LIMIT);
    }

    /**
     * Reduces the events queue when its size is higher than allowed.
     * If disk backup is allowed, a batch of queued events is saved to the database,
     * otherwise the batch is deleted.
     * Skipped when running on the UI thread.
     */
    private void checkQueueNotExceedMaxSize(EventLimiter<Event> limiter) {
        // Draining and storing may be heavy, so on the main thread nothing is reduced and the
        // queue stays over size until a later addEvent runs off the UI thread.
        if (threadChecker.isMainThread()) {
            logger.log('w', "Decreasing queue size is delayed as the current operation runs on UI thread");
            return;
        }
        boolean locked = false;

        try {
            // Waits up to five lockTimeUnit units; on timeout the queue is left as it is and
            // nothing is logged.
            if (!(locked = queueLock.tryLock(5, lockTimeUnit))) {
                return;
            }
            logger.log('w', "Current event queue size is higher then the max %d size allowed, removing several events", maxQueueSizeBytes);
            // check if disk backup is allowed
            if (diskBackupEnabled) {
                List<Event> bulk = eventsStorage.drain(limiter);
                logger.log('d', "Saving %d events to database as an attempt to decrease queue size", bulk.size());
                // When the subclass supports a database, the drained events pass through
                // prepareEvents first; otherwise the drained list is stored as is.
                storeEventsSync(isDbSupported() ? prepareEvents(bulk) : bulk);
            } else {
                logger.log('w', "Events are not allowed to be stored in db, events will be deleted");
                eventsStorage.discard(limiter);
            }
        } catch (InterruptedException e) {
            logger.log('w', "failed acquiring for method checkQueueNotExceedMaxSize, operation skipped");
        } finally {
            // Unlocks only when tryLock succeeded, since unlocking a ReentrantLock the thread does
            // not hold throws IllegalMonitorStateException.
            if (locked) queueLock.unlock();
        }

    }

    /**
     * Builds events from the listed info objects and inserts them into the events queue.
     */
    private void submitInfos(Collection<EventInfo> events) {
        boolean success;
        // Each info is handled on its own: a build or add failure is logged and the loop moves on,
        // so one bad info does not stop the rest.
        for (EventInfo event : events) {
            try {
                success = eventsStorage.add(buildEvent(event));
            } catch (Exception e) {
                logger.log('e', "Exception when build and submitting event from info %s into queue.", e, event);
                success = false;
            }
            if (!success) {
                logger.log('w', "Failed inserting event to queue, it might be due to capacity restrictions");
            }
        }
    }


    /**
     * Combine currently pending events for dispatch results
     */
    private String joinEventsText() {
        StringBuilder eventsSequence = new StringBuilder();
        // Produces ids separated by single spaces with a trailing space; for example, ids 4 and 7
        // give "4 7 ".
        for (Event e : currentCache) {
            eventsSequence.append(e.getId());
            eventsSequence.append(" ");
        }
        return eventsSequence.toString();
    }

    /**
     * Check if any pending dispatch results
     */
    private boolean hasPendingResults() {
        return currentCache.size() > 0;
    }

    private int totalQueueSize() {
        // Adds the store's byte size and the listener's pending count into one figure, which is
        // compared against maxQueueSizeBytes.
        return eventsStorage.sizeInBytes() + infoStore.getPendingCount();
    }

    /**
     * Fetch events from store
     */
    public abstract Collection<Event> loadEvents(String filter, int maxItemsToLoad);

    /**
     * Save list of events to storage synchronously
     */
    public abstract int storeEventsSync(Collection<Event> events);

    /**
     * Prepare Event Item Safe for saving
     */
    public abstract Collection<Event> prepareEvents(List<Event> events);

    public abstract Event buildEvent(EventInfo info);

    @Override
    public void load(Config config) {
        diskBackupEnabled = config.getValue("diskBackup", Boolean.TRUE);
        // With the defaults, 1500 KB gives 1,500,000 bytes and 200 KB gives 204,800 bytes, so the
        // reload threshold in onDispatchResult becomes 1,295,200.
        maxQueueSizeBytes = config.getValue("maxDataSizeKBInEventsQueue", 1500) * 1000;
        maxStoreActionSizeBytes = config.getValue("maxStoreActionSizeKB", 200) * 1024;
        batchSizeLimiter = EventLimiters.bySize(config.contains("eventsBatchSizeLimitBytes") ? config.getValue("eventsBatchSizeLimitBytes", DEFAULT_BULK_EVENT_LIMIT) : DEFAULT_BULK_EVENT_LIMIT);
        // Rebuilt here because the old limiter was created with the previous int value of
        // maxStoreActionSizeBytes.
        storeActionLimiter = EventLimiters.bySize(maxStoreActionSizeBytes);
    }

    /**
     * Dispatch events
     *
     * @param e          Event bulk to dispatch
     * @param crashInfo
     * @param cachedData
     */
    public abstract void sendEvents(List<Event> e, EventInfo crashInfo, boolean cachedData);

    @Override
    public void onDispatchResult(boolean success, int deliveredEventsCount, int totalEventsToDeliver) {
        boolean locked = false;

        try {
            // On timeout it returns at once, but the finally still blocks on lock() and clears
            // currentCache, so the pending bulk is released even then.
            if (!(locked = queueLock.tryLock(5, lockTimeUnit))) {
                return;
            }
            // An empty cache means no bulk is out, so the result is ignored; the finally still
            // calls onDispatchComplete when success is true.
            if (currentCache.size() == 0) {
                logger.log('w', "updateResultForDispatch for this time isn't expected as currentCache is null");
                return;
            }
            final int cacheSize = currentCache.size();
            if (success) {
                batchSizeTracker.accumulateNetworkBits(totalEventsToDeliver);
                if (normalMode) {
                    if (totalEventsToDeliver > 0) {
                        normalMode = false;
                        if (!batchSizeTracker.isDeviceHealthy()) {
                            logger.log('d', "switch into light mode");
                            lightModeSwitcher.isActive();
                        }
                    }
                }
                // Reloads up to 15 stored events only while there is room for a full store action;
                // for example, after a default load the total must stay under 1,500,000 - 204,800
                // = 1,295,200.
                if (totalQueueSize() < maxQueueSizeBytes - maxStoreActionSizeBytes) {
                    Collection<Event> storedEvents = loadEvents(getStorageName(), 15);
                    if (!CollectionUtils.isEmpty(storedEvents)) {
                        submitEvents(storedEvents);
                    }
                }
            }

            // On partial failure of a bulk from nextEventsBulk, events from index
            // deliveredEventsCount onward are put back; for example, 3 delivered out of 10 re-adds
            // the last 7. deliveredEventsCount must lie between 0 and the cache size, or subList
            // throws.
            if (!success && 1 == dispatchState) {
                logger.log('w', "only %d events out of %d where handled successfully, marking events as failures", deliveredEventsCount, cacheSize);
                if (!eventsStorage.addAll(currentCache.subList(deliveredEventsCount, cacheSize))) {
                    logger.log('w', "Failed setting event as failures");
                }
                // While the app is in the background and backup is enabled, one batchSizeLimiter
                // bulk is written to storage right away.
                if (diskBackupEnabled && ViewContext.AppState.Background == appState.getViewType()) {
                    logger.log('d', "Application is on background, this is a good time to save events to database");
                    List<Event> bulk = eventsStorage.drain(batchSizeLimiter);
                    storeEventsSync(isDbSupported() ? prepareEvents(bulk) : bulk);
                }
            }
        } catch (InterruptedException e) {
            logger.log('w', "failed acquiring for method updateResultForDispatch, operation skipped, currentCache will be cleaned");
        } finally {
            if (!locked) {
                queueLock.lock();
                locked = true;
            }
            // Runs whatever the outcome, so the next bulk request does not throw for pending
            // results.
            currentCache.clear();
            if (success) {
                onDispatchComplete();
            }
            if (locked) queueLock.unlock();
        }
    }

    @Override
    public List<? extends Event> nextEventsBulk() throws IllegalStateException {
        boolean locked = false;
        try {
            dispatchState = 1;
            if (!(locked = queueLock.tryLock(5, lockTimeUnit))) {
                return null;
            }
            // A bulk still awaiting onDispatchResult blocks new requests; the message lists its
            // ids.
            if (hasPendingResults()) {
                throw new IllegalStateException(String.format("Can't provide new events as the following sequence of events is pending dispatch results. sequence: %s", joinEventsText()));
            }
            if (uploadPolicy.allowsUpload()) {
                // Pending infos become events first, so they can be drained into this bulk.
                flushPendingToStore();
                eventsStorage.drainTo(currentCache, batchSizeLimiter);
            } else {
                logger.log('d', "Uploading data is not allowed at this point, Wifi upload restrictions");
                return null;
            }
        } catch (InterruptedException e) {
            // On interruption the method still returns currentCache, unchanged by this call.
            logger.log('w', "failed acquiring for method nextEventsBulk, operation skipped");
        } finally {
            if (locked) queueLock.unlock();
        }
        // Returns the field's list itself rather than a copy, so the clear() in onDispatchResult
        // empties the list the caller holds.
        return currentCache;
    }

    @Override
    public void addEvent(EventInfo event) {

        // Records the info's duration with the tracker before anything else, even when the
        // oversize handling later times out.
        batchSizeTracker.accumulateNetworkBits(event.getDuration());

        EventInfo.resetViews(event);
        infoStore.onEvent(event);

        // when the queues exceed the max queue size allowed, move the pending infos into the queue
        // and, if still too large, back the queue up
        if (totalQueueSize() > maxQueueSizeBytes) {
            boolean locked = false;
            try {
                if (!(locked = queueLock.tryLock(5, lockTimeUnit))) {
                    return;
                }
                // move aggregates to queue store to handle bulk at once via eventsStorage
                infoStore.onEvents(pendingInfos);
                // Runs under queueLock, so pending infos are not submitted while a bulk is being
                // drained.
                submitInfos(pendingInfos);
                pendingInfos.clear();
            } catch (InterruptedException e) {
                logger.log('w', "failed acquiring for method addEvent - queue exceed max size, operation skipped");
            } finally {
                if (locked) queueLock.unlock();
            }
            // Read outside the lock and compared using the store's bytes alone; at or above
            // maxQueueSizeBytes, checkQueueNotExceedMaxSize runs with the smaller store-action
            // limiter.
            int queueSize = eventsStorage.sizeInBytes();
            if (queueSize < maxQueueSizeBytes) {
                logger.log('i', "events queue size is back to %d permitted size after sync operation no need to perform data backup at this point", eventsStorage.size());
            } else {
                checkQueueNotExceedMaxSize(storeActionLimiter);
            }
        }
    }

    /**
     * Called after a dispatch result was handled successfully.
     */
    public abstract void onDispatchComplete();

    public void flushPendingToStore() {
        try {
            // The listener is told first; the finally clears the list even if that call or
            // submitInfos throws, so the same infos are not submitted twice. Callers in this class
            // hold queueLock.
            infoStore.onEventsRemoved(pendingInfos);
            submitInfos(pendingInfos);
        } finally {
            pendingInfos.clear();
        }
    }

    /**
     * Submit data to storage
     *
     * @param bulk
     */
    public boolean submitEvents(Iterable<Event> bulk) {
        // Returns the store's addAll result; onDispatchResult does not check it when reloading
        // stored events.
        return eventsStorage.addAll(bulk);
    }

    /**
     * Prepares the given events for dispatch.
     *
     * @param events
     */
    public abstract Pair<String, List<Integer>> prepareDispatch(List<Event> events);

    /**
     * Sends the queued and pending events together with the crash info on application termination.
     *
     * @param crashEventInfo
     */
    @Override
    public void onApplicationTerminate(EventInfo crashEventInfo) {
        boolean locked = false;
        try {
            // If the lock stays busy for five seconds, nothing is sent on termination.
            locked = queueLock.tryLock(5, lockTimeUnit);
            if (!locked) {
                logger.log('d', "Stop onApplicationTerminate for crash event info=%s", crashEventInfo);
                return;
            }

            flushPendingToStore();
            logger.log('d', "On onApplicationTerminate crashEventInfo=%s eventsQueue=%s, currentCache=%s", crashEventInfo, eventsStorage, currentCache);
            // Computed before the drain, so it tells whether the store held any events, not
            // whether any are left.
            boolean cachedData = !eventsStorage.isEmpty();
            List<Event> batch = eventsStorage.drain(batchSizeLimiter);
            // The pending bulk goes after the drained events, so events from an open dispatch are
            // sent too; drain must return a modifiable list.
            batch.addAll(currentCache);
            sendEvents(batch, crashEventInfo, cachedData);
        } catch (InterruptedException e) {
            logger.log('w', "failed acquiring for method updateResultForDispatch, operation skipped, currentCache will be cleaned");
        } finally {
            if (locked) queueLock.unlock();
        }
    }

    @Override
    public Pair<String, List<Integer>> nextEventsBulkForDispatch() throws IllegalStateException {
        boolean locked = false;
        try {
            // Same flow as nextEventsBulk, but state 2 keeps a failed result from re-queuing the
            // bulk, and interruption returns null.
            dispatchState = 2;
            if (!(locked = queueLock.tryLock(5, lockTimeUnit))) {
                return null;
            }
            if (hasPendingResults()) {
                throw new IllegalStateException(String.format("Can't provide new events as %s still pending dispatch results", currentCache));
            }
            if (uploadPolicy.allowsUpload()) {
                flushPendingToStore();
                eventsStorage.drainTo(currentCache, batchSizeLimiter);
            } else {
                logger.log('d', "Uploading data is not allowed at this point, Wifi upload restrictions");
                return null;
            }
            // Runs under the lock; if prepareDispatch throws, the drained events stay in
            // currentCache until onDispatchResult clears it.
            return prepareDispatch(currentCache);
        } catch (InterruptedException e) {
            logger.log('w', "failed acquiring for method nextEventsBulk, operation skipped");
            return null;
        } finally {
            if (locked) queueLock.unlock();
        }
    }

    @Override
    public Collection<Integer> getCapabilities() {
        return Config.DEFAULT_CAPABILITIES;
    }

    public Iterable<Event> getEventsQueue() {
        // Exposes the store itself, not a copy.
        return eventsStorage;
    }

    /**
     * Implemented by children of {@link AbstractEventQueue}, should return the context for storing events.
     *
     * @return {@link String } representing storage usage for child instance.
     */
    public abstract String getStorageName();

}
