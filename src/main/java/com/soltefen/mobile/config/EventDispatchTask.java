/*
 * Periodically sends queued events through a TaskDispatcher, once load has accepted a
 * configuration and scheduled this object with the ConfigStore. load reads the configuration and
 * does several things: it picks event-object mode (0) or event-id mode (1) from the uploadByIds
 * capability, refreshes the batcher limiter when the batch mode changes, converts the reporting
 * interval to milliseconds and schedules the task. Each run skips while the dispatcher is busy or
 * a configuration fetch is running. Otherwise it pulls the next bulk from the EventQueue and hands
 * it to the dispatcher with this object as callback. onSuccess and onError report the outcome back
 * to the queue, and listeners fire only on passes that sent nothing.
 */
package com.soltefen.mobile.config;

import android.util.Pair;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.FeatureCapabilities;
import com.soltefen.mobile.config2.Feature;
import com.soltefen.mobile.events.EventQueue;
import com.soltefen.mobile.events.event.BatchSettings;
import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.exceptions.internal.TaskScheduleException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.scheduling.ConfigStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatchTask implements CapabilityProvider, Runnable, TaskDispatcher.TaskCallback {

    private static final Logger logger = LogFactory.getLogger(EventDispatchTask.class);

    private final ConfigStore scheduler;
    private final EventQueue eventQueue;
    private final TaskDispatcher dispatcher;
    private final ConfigFetcher serviceProcessing;
    /**
     * Repeat interval passed to the scheduler; it starts from the constructor argument and is
     * replaced on each load that passes the monitoring check.
     */
    private long periodMillis;
    private long initialDelay;
    /**
     * 0 dispatches event objects from the queue and any other value dispatches event ids; load
     * sets 1 when the uploadByIds feature loads, else 0.
     */
    private int serviceMode = 0;
    private final FeatureCapabilities settings;
    private EventBatcher dataBatcher;
    /**
     * Last batch mode recorded by isBatchModeChanged; it starts at 0, so a first configuration
     * whose mode is 0 pushes no limiter to the batcher.
     */
    private int batchMode;
    /**
     * Set when scheduling and after each run, and read only to log the gap between runs.
     */
    private long lastRunTime;
    /**
     * Copy-on-write lets listeners be added while run is iterating over them.
     */
    private final Collection<DispatchListener> listeners = new CopyOnWriteArrayList<>();

    public EventDispatchTask(ConfigStore scheduler, EventQueue eventQueue, TaskDispatcher dispatcher,
                             ConfigFetcher serviceProcessing, FeatureCapabilities settings,
                             EventBatcher dataBatcher) {
        // Defaults to a 4000 ms initial delay and a 10000 ms period until load replaces the
        // period.
        this(scheduler, eventQueue, dispatcher, serviceProcessing,  settings, dataBatcher, 4000L, 10000L);
    }

    public EventDispatchTask(ConfigStore scheduler, EventQueue eventQueue, TaskDispatcher dispatcher,
                             ConfigFetcher serviceProcessing, FeatureCapabilities settings,
                             EventBatcher dataBatcher, long theInitialDelay, long defaultFrequencyMillis) {
        this.eventQueue = eventQueue;
        this.dispatcher = dispatcher;
        this.serviceProcessing = serviceProcessing;
        this.scheduler = scheduler;
        this.settings = settings;
        this.dataBatcher = dataBatcher;
        this.initialDelay = theInitialDelay;
        this.periodMillis = defaultFrequencyMillis;
    }

    /**
     * Hands the whole list to the batcher through raw-type casts and copies what it returns into a
     * new ArrayList, so the size afterwards is the count of items the batcher produced.
     */
    private List<? extends EventBase> batchEvents(Collection<? extends EventBase> allEventsRef) {
        Collection eventBatches = dataBatcher.transform((List) allEventsRef);
        return new ArrayList<>(eventBatches);
    }

    // convert to milliseconds from seconds
    private void setPeriodSeconds(int time) {
        periodMillis = 1000 * time;
    }

    /**
     * Reports a change only when a batcher exists and the mode in cfg differs from the stored one,
     * and stores the new mode as a side effect; with no batcher the stored mode never moves.
     */
    private boolean isBatchModeChanged(Config cfg) {
        int mode = BatchSettings.getBatchMode(cfg);
        if (dataBatcher != null && (getBatchMode() != mode)) {
            batchMode = mode;
            return true;
        }

        return false;
    }

    /**
     * Returns how many items were handed to the dispatcher, or 0 when nothing was sent; run treats
     * 0 as an idle pass and notifies listeners.
     */
    private int dispatchEvents() {
        if (0 == serviceMode) {
            List<? extends EventBase> events = eventQueue.nextEventsBulk();
            if (events == null) {
                logger.log('w', "unexpected state : events to dispatch is null ");
            } else if (events.isEmpty()) {
                logger.log('d', "No events in queue, aborting task.");
            } else {
                // Batching applies only when a batcher exists and the queue reports database
                // support.
                if (isBatchReporting()) {
                    events = batchEvents(events);
                }
                // This object is the callback, so the outcome comes back through onSuccess or
                // onError.
                dispatcher.dispatchEvents(events, this);
                return events.size();
            }
        } else {
            // In id mode the queue supplies a pair whose first value goes to dispatchEventIds
            // beside the id list.
            Pair<String, List<String>> result = eventQueue.nextEventsBulkForDispatch();
            // A null pair or an empty id list sends nothing and falls through to return 0.
            if (result != null && !result.second.isEmpty()) {
                logger.log('d',"starting service");
                final List<String> eventIds = result.second;
                dispatcher.dispatchEventIds(eventIds, result.first, this);
                return eventIds.size();
            } else {
                logger.log('w', "unexpected state : events to dispatch is null");
            }
        }
        return 0;
    }

    private void scheduleTask() {
        logger.log('d',"scheduling Event Dispatch Task [ delay %d; period %d ]", initialDelay, periodMillis);
        try {
            // Recorded before scheduling so the first run logs the time elapsed since scheduling.
            lastRunTime = System.currentTimeMillis();
            // A scheduling failure is logged and swallowed, so load still returns normally.
            scheduler.schedule(this, ConfigStore.TaskType.Service, initialDelay, periodMillis);
        } catch (TaskScheduleException e) {
            logger.log('w', "Failed starting task for task token %s", e, e.getType());
        }
    }

    public int getBatchMode() {
        return batchMode;
    }

    public void addListener(DispatchListener listener) {
        listeners.add(listener);
    }

    // region [ TaskCallback - Implementation ]
    @Override
    public void onSuccess(TaskDispatcher.TaskResult result) {
        try {
            boolean success = result.getBoolean("result");
            logger.log('d', "Received response from service %b", success);
            int completedEvents = result.getInt("completedEvents");
            int duration = result.getInt("duration");
            int size = result.getInt("size");
            // Integer division guarded against zero: size 5000 over duration 2 gives 2500, and a
            // duration of 0 or less gives 0.
            int throughputKbPerSec = duration > 0 ? (size / duration) : 0;
            eventQueue.onDispatchResult(success, completedEvents, throughputKbPerSec);
        } catch (Exception e) {
            logger.log('e',"exception %s when reading bundle %s", e.getMessage(), result.toString());
        }
    }
    // endregion

    // region [ FeatureSettings - Implementation ]
    @Override
    public void load(Config cfg) {
        // Unless monitorSession is true the method returns before touching the mode, the batcher
        // or the schedule.
        final Boolean sessionMonitored = cfg.getValue("monitorSession", Boolean.FALSE);
        if (!sessionMonitored) {
            logger.log('i',"Reporting thread won't start as session is excluded from monitoring");
            return;
        }
        boolean isCapable = settings.load(Feature.uploadByIds);
        if (isCapable) {
            serviceMode = 1;
        } else {
            serviceMode = 0;
        }
        // update internal event batcher with new settings
        if (isBatchModeChanged(cfg)) {
            dataBatcher.setLimiter(BatchSettings.getLimiter(cfg));
        }
        // Seconds from the configuration, default 10, become periodMillis; for example 15 gives
        // 15000.
        int freq = cfg.getValue("reportEventIntervalSec", 10);
        setPeriodSeconds(freq);
        scheduleTask();
    }

    @Override
    public void onError(Throwable scheduleError) {
        final String errorMessage = scheduleError.getMessage();
        logger.log('e', "Could not start event dispatch task due to error %s", errorMessage);
        // A failed start is reported to the queue as zero completed events and zero throughput.
        eventQueue.onDispatchResult(false, 0, 0);
    }

    public boolean isBatchReporting() {
        boolean isDbStorage = eventQueue.isDbSupported();
        if (dataBatcher == null && isDbStorage) {
            logger.log('s', "batch reporting error, dataBatcher is null in batchReporting! \nReverting to default event sending..");
        }
        return (dataBatcher != null) && (isDbStorage);
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.FEATURE_IDS;
    }

    public void stop() {
        // Cancels by the same Service task type that scheduleTask registers under.
        scheduler.cancel(ConfigStore.TaskType.Service);
    }

    public interface DispatchListener {
        void onDispatched();
    }

    // region [ Runnable - Implementation ]
    @Override
    public void run() {
        // now is captured once and written to lastRunTime in finally, so early returns and
        // exceptions still update it.
        final long now = System.currentTimeMillis();
        logger.log('d', "Starting task, time since last time %d", now - lastRunTime);
        try {
            // A busy dispatcher for the current mode, or a configuration fetch in progress, skips
            // this period entirely.
            if (dispatcher.isBusy(serviceMode) || serviceProcessing.isFetching()) {
                logger.log('d', "task suspended as service processing another 1");
                return;
            }
            // When anything was dispatched the listeners are not called; they run only on a pass
            // that sent nothing.
            if (dispatchEvents() > 0) {
                logger.log('d',"starting service");
                return;
            }
            if (!listeners.isEmpty()) {
                for (DispatchListener listener : listeners) {
                    listener.onDispatched();
                }
            }
        } catch (Exception ex) {
            // Exceptions from dispatching or from a listener end this pass and are only logged.
            logger.log('e',"Dispatch Task failed with exception %s", ex.getMessage());
        } finally {
            lastRunTime = now;
        }
    }
    // endregion
}
