/*
 * Holds one event deque for each trigger method used by an enabled struggle type; the deques are
 * handed out through getQueue and shared with the repeated-action tasks that read them. addEvent
 * appends a wrapped event to its trigger's deque and then clears the deques chained to that
 * trigger, so a screen or dialog change discards buffered touches.
 */
package com.soltefen.mobile.snapshot.processor;

import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.Struggle;
import com.soltefen.mobile.event.TriggerType;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps a buffer of trigger events items by trigger type
 */
public class TriggerEventBuffer {
    private final Map<TriggerType.TriggerMethod, Deque<RepeatedActionTask.EventHolder>> eventQueues = new HashMap<>();
    private static final Logger logger = LogFactory.getLogger(StruggleProcessor.class);

    /**
     * Built once for the class and only read afterwards.
     */
    private static final Map<TriggerType.TriggerMethod, List<TriggerType.TriggerMethod>> chainedTriggers = createChainedTriggers();

    /**
     * maps a trigger to the triggers whose buffered events are cleared when it occurs
     * - activity and dialog triggers clear the touch events
     */
    static private Map<TriggerType.TriggerMethod, List<TriggerType.TriggerMethod>> createChainedTriggers() {
        Map<TriggerType.TriggerMethod, List<TriggerType.TriggerMethod>> chained = new HashMap<>();

        chained.put(TriggerType.TriggerMethod.Activity, Collections.singletonList(TriggerType.TriggerMethod.Touch));
        chained.put(TriggerType.TriggerMethod.Dialog, Collections.singletonList(TriggerType.TriggerMethod.Touch));

        return chained;
    }

    public TriggerEventBuffer(Map<Struggle.StruggleType, StruggleConfig.StruggleSettings> configuration) {
        Map<Struggle.StruggleType, TriggerType.TriggerMethod> triggerMap = StruggleProcessor.defaultTriggerMap();
        for (Struggle.StruggleType type : Struggle.StruggleType.values()) {
            StruggleConfig.StruggleSettings settings = configuration.get(type);
            // Disabled or missing settings create no queue, so addEvent later ignores events for
            // that trigger.
            if (settings == null || !settings.isEnabled()) {
                continue;
            }
            TriggerType.TriggerMethod triggerMethod = triggerMap.get(type);
            // Every enabled type must have an entry in defaultTriggerMap; otherwise construction
            // fails.
            if (triggerMethod == null) {
                throw new NullPointerException(String.format("No trigger mthod for type %s", type));
            }
            // Several types can share a trigger: rage click, dead click and zoom all map to Touch,
            // and the first enabled one creates the single Touch queue.
            if (!eventQueues.containsKey(triggerMethod)) {
                eventQueues.put(triggerMethod, new LinkedList<RepeatedActionTask.EventHolder>());
            }
        }
    }

    public Deque<RepeatedActionTask.EventHolder> getQueue(TriggerType.TriggerMethod triggerMethod) {
        // Returns the live deque, so tasks holding it see the additions and clears made here.
        return eventQueues.containsKey(triggerMethod) ? eventQueues.get(triggerMethod) : null;
    }

    /**
     * add events by trigger method - while clearing the queues of the triggers chained to it
     */
    public void addEvent(EventInfo eventInfo, TriggerType.TriggerMethod triggerMethod) {
        // A trigger without a queue still runs the chain step below; for example, an Activity
        // event is not buffered under the default map but still empties the Touch queue.
        Deque<RepeatedActionTask.EventHolder> queue = getQueue(triggerMethod);
        if (queue != null) {
            RepeatedActionTask.EventHolder holder = new RepeatedActionTask.EventHolder(eventInfo);
            queue.add(holder);
            logger.log('d', "event added %s for trigger %s", holder, triggerMethod);
        }
        // handle trigger chains - if a chained trigger is added clear the queues of all its chained triggers
        Collection<TriggerType.TriggerMethod> blocks = chainedTriggers.get(triggerMethod);
        if (blocks == null) {
            return;
        }
        for (TriggerType.TriggerMethod curTriggerMethod : blocks) {
            if (getQueue(curTriggerMethod) != null) {
                // Clearing in place keeps the same deque object, so the rage-click task's
                // reference stays valid and simply sees an empty queue.
                getQueue(curTriggerMethod).clear();
            }
        }
    }
}
