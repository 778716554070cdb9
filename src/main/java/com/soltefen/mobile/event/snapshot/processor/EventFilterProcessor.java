/*
 * Decides early whether an event continues through processing, and stamps it with a sequence value
 * and a masking depth on the way. process fills the sequence from device orientation and drops
 * events of a discarded session except crashes. It takes the highest mask hash among the event's
 * target, activity and every page on the view stack as its depth, and reinstalls the crash handler
 * if configured. It then discards depth-5 touch or tilt events, excluded action types and
 * unsampled touch gestures. load supplies the exclusion set, sampling ratio and crash flag; before
 * it runs no action is excluded.
 */
package com.soltefen.mobile.event.snapshot.processor;

import android.util.Pair;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.event.snapshot.EventInfo;
import com.soltefen.mobile.event.snapshot.trigger.TriggerMethod;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.config2.CrashHandler;
import com.soltefen.mobile.config2.MaskingManager;
import com.soltefen.mobile.util.OrientationUtils;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.view2.ViewStack;

import java.util.Collection;
import java.util.Collections;

public class EventFilterProcessor extends AbstractProcessor implements CapabilityProvider {
    public static final Logger logger = LogFactory.getLogger(EventFilterProcessor.class);

    private final DeviceInfo deviceInfo;
    private final MaskingManager maskingManager;
    private final CrashHandler crashHandler;
    private final ViewStack viewStack;
    private boolean recordCrashes;

    private Collection<ActionType> excludedActions = Collections.emptyList();

    /**
     * Compared with SampleRandomizer.getThreshold() in isSampled; touch gestures are kept only
     * when this is at least that threshold. Defaults to 100.
     */
    private Integer screenshotOnSwipeRatio = 100;

    public EventFilterProcessor(ViewFinder viewFinder) {
        super(viewFinder);
        deviceInfo = (DeviceInfo) serviceLocator.findView(13);
        maskingManager = (MaskingManager) serviceLocator.findView(7);
        viewStack = (ViewStack) serviceLocator.findView(2);
        crashHandler = (CrashHandler) serviceLocator.findView(27);
    }

    private void setSequenceIfUnset(EventInfo eventInfo) {
        // -1 marks an unset sequence; a value already set is never overwritten.
        if (eventInfo.getSequence() == -1) {
            eventInfo.setSequence(OrientationUtils.parseOrientation(deviceInfo.getOrientation()));
        }
    }

    private boolean isMotionTrigger(int depth, TriggerMethod trigger) {
        return depth == 5 && (trigger == TriggerMethod.Touch || trigger == TriggerMethod.Tilt);
    }

    private boolean isSampled() {
        return screenshotOnSwipeRatio >= SampleRandomizer.getThreshold();
    }


    /**
     * Filter incoming events matching exclusion list
     *
     * @param eventInfo - current event to process
     * @param trigger   - type of trigger
     * @return {@link Result#Discard} or {@link Result#Processed}
     */
    @Override
    public Result process(EventInfo eventInfo, TriggerMethod trigger) {
        setSequenceIfUnset(eventInfo);
        // Crash events skip this discard, so a crash is still processed while the session is
        // paused.
        if (eventInfo.isDiscarded() && trigger != TriggerMethod.Crash) {
            logger.log('d', "Session is paused, event discarded");
            return Result.Discard;
        }
        // Depth is the maximum over all sources, so one masked page anywhere on the stack raises
        // the depth of the whole event.
        int depth = Math.max(maskingManager.getMaskHash(eventInfo.getRawTarget()), maskingManager.getMaskHash(eventInfo.getActivityName()));
        for (Pair pageEntry : viewStack.getPageEntries()) {
            depth = Math.max(depth, maskingManager.getMaskHash((String) pageEntry.first));
        }
        eventInfo.setDepth(depth);

        // When recovery is on, the crash handler is reinstalled whenever another default
        // uncaught-exception handler has replaced it; this runs for every event that gets this
        // far, even ones discarded below.
        if (recordCrashes && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            if (crashHandler != null) {
                crashHandler.install();
            }
        }
        // Depth 5 is also where ContentCaptureProcessor skips capture; here only touch and tilt
        // events at that depth are dropped.
        if (isMotionTrigger(depth, trigger)) {
            return Result.Discard;
        }
        ActionType actionType = eventInfo.getActionType();
        if (actionType == null) {
            return Result.Processed;
        }

        if (excludedActions.contains(actionType)) {  // this Event is in excluded list, discard
            return Result.Discard;
        }

        // Only touch-triggered gestures are sampled; example: with a ratio of 30, an event whose
        // threshold comes back as 45 is discarded and one at 20 is kept.
        return trigger == TriggerMethod.Touch && ActionType.isGesture(actionType) && !isSampled() ? Result.Discard : Result.Processed;
    }

    /**
     * Contract for load capability
     *
     * @param config - configuration for this capability
     */
    @Override
    public void load(Config config) {
        excludedActions = config.getSet("excludedActions", Collections.emptySet());
        screenshotOnSwipeRatio = config.getInteger("screenshotOnSwipeRatio", 100);
        recordCrashes = config.getConfig("crashRecording").getBoolean("recoverFromOverwrite", false);
    }

    /**
     * @return a set of feature identifiers to register in the capability layer.
     */
    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.featureIds;
    }
}
