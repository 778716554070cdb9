/*
 * Reports every event as processed without reading the event or its trigger, so it does no
 * snapshot work for any trigger.
 */
package com.soltefen.mobile.snapshot.processor;

import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.TriggerType.TriggerMethod;
import com.soltefen.mobile.exceptions.internal.CheckedMessageException;

public class PassThroughSnapshotProcessor extends AbstractProcessor {

    @Override
    public Result process(EventInfo event, TriggerMethod trigger) throws CheckedMessageException {
        return Result.Processed;
    }
}
