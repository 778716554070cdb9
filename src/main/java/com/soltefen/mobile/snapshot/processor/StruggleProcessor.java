/*
 * Detects user struggle patterns by recording each event in a TriggerEventBuffer keyed by trigger
 * method. It then asks the StruggleTaskFactory for the tasks bound to that trigger and lets the
 * first accepting task mark the event with a Struggle. The buffer and factory share the same
 * queues and are rebuilt together: from an empty configuration at construction, and from the given
 * Config on load, which drops any buffered events.
 */
package com.soltefen.mobile.snapshot.processor;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.EmptyConfiguration;
import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.Struggle;
import com.soltefen.mobile.event.TriggerType;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view2.ViewFinder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * handles Struggle gestures actions such as rage click, dead click, zoom and too many tilts
 */

public class StruggleProcessor extends AbstractProcessor implements CapabilityProvider {
    private static final Logger logger6 = LogFactory.getLogger(StruggleProcessor.class);
    private TriggerEventBuffer eventBuffer;

    private StruggleTaskFactory taskBuilder;

    /**
     * Returns a fresh map on every call; the buffer and the task factory both use it to decide
     * which queue and task set a struggle type belongs to.
     */
    public static Map<Struggle.StruggleType, TriggerType.TriggerMethod> defaultTriggerMap() {
        Map<Struggle.StruggleType, TriggerType.TriggerMethod> triggerMap = new HashMap<>();
        triggerMap.put(Struggle.StruggleType.RAGE_CLICK, TriggerType.TriggerMethod.Touch);
        triggerMap.put(Struggle.StruggleType.DEAD_CLICK, TriggerType.TriggerMethod.Touch);
        triggerMap.put(Struggle.StruggleType.ZOOM, TriggerType.TriggerMethod.Touch);
        triggerMap.put(Struggle.StruggleType.TOO_MANY_TILTS, TriggerType.TriggerMethod.Tilt);
        return triggerMap;
    }

    public StruggleProcessor(ViewFinder viewFinder) {
        super(viewFinder);
        StruggleConfig configuration = new StruggleConfig(EmptyConfiguration.getInstance());
        initialize(configuration.getConfigs());
    }

    private void initialize(Map<Struggle.StruggleType, StruggleConfig.StruggleSettings> configs) {
        // The buffer must be built first because the factory takes its queues from it.
        eventBuffer = new TriggerEventBuffer(configs);
        taskBuilder = new StruggleTaskFactory(configs, eventBuffer);
    }

    @Override
    public Result process(EventInfo eventInfo, TriggerType.TriggerMethod triggerMethod) {
        // A non-null page info means a struggle was already attached to this event, so only the
        // first detected struggle is kept.
        if (eventInfo.getPageInfo() != null) {
            logger6.log('d', "Struggle already set for eventInfo %s. ignoring", eventInfo);
            return Result.Processed;
        }

        logger6.log('d', "triggerMethod %s", triggerMethod);

        if (TriggerType.TriggerMethod.Debug == triggerMethod) {
            return Result.Processed;
        }

        // Buffered before the tasks run, so the current event is already in the queue that
        // repeated-action tasks inspect.
        eventBuffer.addEvent(eventInfo, triggerMethod);

        Collection<Task> tasks = taskBuilder.getTasks(triggerMethod);
        if (tasks == null || tasks.isEmpty()) {
            return Result.Processed;
        }
        // Tasks are tried in insertion order, which follows StruggleType declaration order; the
        // break keeps a second task from overwriting the first struggle.
        for (Task task : tasks) {
            if (task.accepts(eventInfo)) {
                logger6.log('d', "task accept %s", triggerMethod);
                task.execute(eventInfo);
                break;
            }
        }
        return Result.Processed;
    }

    @Override
    public void load(Config config) {
        StruggleConfig configuration = new StruggleConfig(config);
        initialize(configuration.getConfigs());
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.STRUGGLE_FEATURES;
    }

    public interface Task {
        void execute(EventInfo eventInfo);

        boolean accepts(EventInfo eventInfo);
    }
}
