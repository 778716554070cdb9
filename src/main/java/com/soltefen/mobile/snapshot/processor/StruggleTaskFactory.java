/*
 * Builds the struggle-detection tasks for each enabled struggle type and groups them by the
 * trigger method that feeds them. Rage click and too many tilts are repeated-action tasks that
 * read the touch and tilt queues owned by the TriggerEventBuffer, so events cleared there also
 * disappear for these tasks. Dead click and zoom judge only the incoming event. Each task's
 * accepts decides whether the event matches, and execute writes a Struggle into the event's page
 * info.
 */
package com.soltefen.mobile.snapshot.processor;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.Struggle;
import com.soltefen.mobile.event.TriggerType;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ValueMatcher;
import com.soltefen.mobile.view.ViewUtils;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

public class StruggleTaskFactory {
    /**
     * Values are LinkedHashSet instances, so tasks keep the order in which their types were
     * enabled during construction.
     */
    private final Map<TriggerType.TriggerMethod, Collection<StruggleProcessor.Task>> tasksByTrigger = new HashMap<>();
    private final TriggerEventBuffer eventBuffer;
    private static final Logger logger = LogFactory.getLogger(StruggleProcessor.class);

    public static Logger getLogger() {
        return logger;
    }

    public StruggleTaskFactory(Map<Struggle.StruggleType,
            StruggleConfig.StruggleSettings> configuration,
                               TriggerEventBuffer eventBuffer) {
        this.eventBuffer = eventBuffer;
        Map<Struggle.StruggleType, TriggerType.TriggerMethod> triggerMap = StruggleProcessor.defaultTriggerMap();
        // Requires settings for every declared type, since isEnabled is called on each result
        // without a null check.
        for (Struggle.StruggleType type : Struggle.StruggleType.values()) {
            boolean isEnabled = configuration.get(type).isEnabled();
            if (!isEnabled) {
                continue;
            }

            TriggerType.TriggerMethod triggerMethod = triggerMap.get(type);
            // A trigger's set is created only when some enabled type maps to it, so getTasks
            // returns null for triggers with nothing enabled.
            if (!tasksByTrigger.containsKey(triggerMethod)) {
                tasksByTrigger.put(triggerMethod, new LinkedHashSet<StruggleProcessor.Task>());
            }
            StruggleProcessor.Task task = createTaskForType(configuration, type);
            tasksByTrigger.get(triggerMap.get(type)).add(task);
        }
    }

    private StruggleProcessor.Task createTaskForType(Map<Struggle.StruggleType,
            StruggleConfig.StruggleSettings> configuration, Struggle.StruggleType type) {
        switch (type) {
            case RAGE_CLICK:
                return createRageClickTask(configuration);
            case ZOOM:
                return createZoomTask(configuration);
            case DEAD_CLICK:
                return createDeadClickTask();
            case TOO_MANY_TILTS:
                return createTooManyTiltsTask(configuration);
            default:
                logger.log('e', "StruggleType not cover %s", type.name());
                return null;
        }
    }

    /**
     * Built on the touch queue with the rage-click settings' repeated-action trigger and
     * timeframe; the anonymous subclass narrows which events count and adds a position check.
     */
    private StruggleProcessor.Task createRageClickTask(final Map<Struggle.StruggleType, StruggleConfig.StruggleSettings> configuration) {
        final RepeatedActionTask task = new RepeatedActionTask(eventBuffer.getQueue(TriggerType.TriggerMethod.Touch),
                configuration.get(Struggle.StruggleType.RAGE_CLICK).getRepeatedActionTrigger(),
                configuration.get(Struggle.StruggleType.RAGE_CLICK).getTriggerTimeframeMs()) {

            // WebViews are excluded, so taps inside web content never count toward a rage click.
            boolean isValidTarget(View view) {
                return view != null && !(view instanceof WebView);
            }

            boolean isTapOrLongPress(ActionType actionType) {
                return ActionType.Tap == actionType || ActionType.LongPress == actionType;
            }

            @Override
            public void execute(EventInfo eventInfo) {
                // The repeat flag and count come from the base task's state at the time execute
                // runs.
                eventInfo.setPageInfo(new Struggle(Struggle.StruggleType.RAGE_CLICK, Boolean.valueOf(isRepeated()),
                        Integer.valueOf(getRepeatCount())));
            }

            @Override
            public boolean accepts(EventInfo eventInfo) {
                View curTargetView = eventInfo.getTargetView();
                ActionType actionType = eventInfo.getActionType();
                // The target and action checks run first, and the base accepts runs only when both
                // pass.
                return isValidTarget(curTargetView) && isTapOrLongPress(actionType) && super.accepts(eventInfo);
            }

            @Override
            public void removeInvalidEvents() {
                // After the base pruning, holders whose view is gone or no longer VISIBLE are
                // dropped through the iterator, because removing from the deque directly while
                // looping over it would fail.
                super.removeInvalidEvents();
                Deque<RepeatedActionTask.EventHolder> events = getEvents();
                if (events.isEmpty()) {
                    return;
                }
                Iterator<RepeatedActionTask.EventHolder> iterator = events.iterator();
                while (iterator.hasNext()) {
                    RepeatedActionTask.EventHolder curHolder = iterator.next();
                    View keyView = curHolder.getView();
                    if (keyView == null || keyView.getVisibility() != View.VISIBLE) {
                        logger.log('d', "removeInvalidEvents - view not visible ");
                        iterator.remove();
                    }
                }
            }

            /**
             * will make sure events are in rect of each other - i.e. not be removed externally from their position on screen
             */
            @Override
            public boolean isSequenceValid() {
                Deque<RepeatedActionTask.EventHolder> events = getEvents();
                RepeatedActionTask.EventHolder mostRecent = events.getLast();
                Rect inflated = mostRecent.getRect();
                StruggleConfig.StruggleSettings settings = configuration.get(Struggle.StruggleType.RAGE_CLICK);
                // Example: a setting of 20 gives 0.2, and for a 100 by 50 rect inset(-20, -10)
                // widens it by 20 px on left and right and 10 px on top and bottom, to 140 by 70;
                // the int cast truncates fractions, so a height of 33 gives 6, not 6.6.
                double percent = settings.getPercent() * 0.01;
                // convert percent to int and *-1 to inflate in both directions (increases rect size*)
                inflated.inset((int) (inflated.width() * percent) * -1, (int) (inflated.height() * percent) * -1);
                // if any of the view rects does not contain in inflated rect return false (filter this rage click)
                for (RepeatedActionTask.EventHolder cur : events) {
                    Rect curRect = cur.getRect();
                    if (!inflated.contains(curRect)) {
                        return false;
                    }
                }

                return true;

            }

            @Override
            public String toString() {
                return "rageClick" + super.toString();
            }
        };
        return task;
    }

    private StruggleProcessor.Task createDeadClickTask() {
        // Judges only the current event: a tap or long press on a control that looks clickable but
        // has no click listener on itself or on its nearby ancestors.
        return new StruggleProcessor.Task() {

            boolean isTapOrLongPress(ActionType actionType) {
                return ActionType.Tap == actionType || ActionType.LongPress == actionType;
            }

            @SuppressLint("NewApi")
            boolean hasClickListenerAncestor(View view) {
                // Walks at most five parents; the loop stops early at the root when getParentGroup
                // returns null.
                int MAX_ANCESTORS = 5;
                View parent;
                View cur = view;
                for (int i = 0; i < MAX_ANCESTORS; i++) {
                    // Each round passes the current view, so cur moves up one level per iteration.
                    parent = ViewUtils.getParentGroup(cur);
                    if (parent == null) {
                        break;
                    }
                    if (parent.hasOnClickListeners()) {
                        return true;
                    }
                    cur = parent;
                }
                return false;
            }

            boolean shouldHaveClickListener(View view) {
                // CompoundButton extends Button, so checkboxes, switches and similar toggles are
                // excluded here.
                boolean hasClickListener = view != null
                        && ((view instanceof Button && !(view instanceof CompoundButton))
                        || view instanceof RadioGroup
                        || view instanceof ImageButton);

                logger.log('d', "shouldHaveClickListener %s", hasClickListener);
                return hasClickListener;
            }

            @Override
            public void execute(EventInfo eventInfo) {
                logger.log('d', "DeadClick action %s", Struggle.StruggleType.DEAD_CLICK);
                // No repeat count is attached, since a single event is enough for a dead click.
                eventInfo.setPageInfo(new Struggle(Struggle.StruggleType.DEAD_CLICK, Boolean.TRUE, null));
            }

            @Override
            @SuppressLint("NewApi")
            public boolean accepts(EventInfo eventInfo) {
                ActionType curActionType = eventInfo.getActionType();
                // filter event:
                // - not if not Tap or LongPress type action
                // - not on a view which isn't defined as button or radio button group or image button
                // - not when target has click listener
                // - not when target has a click listener ancestor (within 5 levels up)
                View targetView = eventInfo.getTargetView();
                // Short-circuit order null-checks targetView before any view method runs and
                // leaves the ancestor walk, the costliest check, for last.
                boolean isDeadClick = isTapOrLongPress(curActionType)
                        && targetView != null
                        && shouldHaveClickListener(targetView)
                        && !targetView.hasOnClickListeners()
                        && !hasClickListenerAncestor(targetView);
                logger.log('d', "DeadClick accept %s", isDeadClick);
                return isDeadClick;
            }

            @Override
            public String toString() {
                return "deadClick";
            }
        };
    }

    private StruggleProcessor.Task createTooManyTiltsTask(final Map<Struggle.StruggleType, StruggleConfig.StruggleSettings> configuration) {
        // Uses the same repeated-action base on the tilt queue with the tilt settings' trigger and
        // timeframe; isSequenceValid always returns true, so no position check applies to tilts.
        final RepeatedActionTask task = new RepeatedActionTask(eventBuffer.getQueue(TriggerType.TriggerMethod.Tilt),
                configuration.get(Struggle.StruggleType.TOO_MANY_TILTS).getRepeatedActionTrigger(),
                configuration.get(Struggle.StruggleType.TOO_MANY_TILTS).getTriggerTimeframeMs()) {
            @Override
            public void execute(EventInfo eventInfo) {
                logger.log('d', "Tilt action %s", Struggle.StruggleType.TOO_MANY_TILTS);
                eventInfo.setPageInfo(new Struggle(Struggle.StruggleType.TOO_MANY_TILTS, Boolean.valueOf(isRepeated()),
                        Integer.valueOf(getRepeatCount())));
            }

            @Override
            public boolean isSequenceValid() {
                return true;
            }

            @Override
            public String toString() {
                // Unlike rage click, the suffix is this factory's class name rather than the base
                // task's toString.
                return "tooManyTilts" + StruggleTaskFactory.class.getSimpleName();
            }
        };
        return task;
    }

    private StruggleProcessor.Task createZoomTask(Map<Struggle.StruggleType,
            StruggleConfig.StruggleSettings> configuration) {
        // Flags zoom gestures on views that do not support zooming themselves; like dead click, it
        // reads no queue.
        StruggleProcessor.Task zoomTask = new StruggleProcessor.Task() {
            @Override
            public void execute(EventInfo eventInfo) {
                logger.log('d', "ZOOM action %s", Struggle.StruggleType.ZOOM);
                eventInfo.setPageInfo(new Struggle(Struggle.StruggleType.ZOOM, Boolean.TRUE, null));
            }

            // Any one of three cases marks the view as zoomable: a WebView, an ImageView with
            // MATRIX scale type, or an OnScaleGestureListener found by ViewUtils.findAncestor with
            // a depth of three.
            boolean isZoomTarget(View curTargetView) {
                if (curTargetView instanceof WebView) {
                    return true;
                }
                // image zoom
                if (curTargetView instanceof ImageView && ImageView.ScaleType.MATRIX == ((ImageView) curTargetView).getScaleType()) {
                    return true;
                }
                // view with a scale gesture listener within 3 levels up
                View zoomTarget = ViewUtils.findAncestor(curTargetView, 3, new ValueMatcher<View>() {
                    @Override
                    public boolean matches(View value) {
                        return value instanceof ScaleGestureDetector.OnScaleGestureListener;
                    }
                });
                return zoomTarget != null;
            }

            boolean isZoomAction(ActionType actionType) {
                return ActionType.ZoomIn == actionType || ActionType.ZoomOut == actionType;
            }

            @Override
            public boolean accepts(EventInfo eventInfo) {
                // Example: ZoomIn on a plain TextView with no scale-listener ancestor gives true,
                // while ZoomIn on a WebView or ZoomOut over a MATRIX ImageView gives false, since
                // those views can zoom.
                boolean zoom = isZoomAction(eventInfo.getActionType()) && !isZoomTarget(eventInfo.getTargetView());
                logger.log('d', "zoom accept %s", zoom);
                return zoom;
            }

            @Override
            public String toString() {
                return "zoom";
            }
        };
        return zoomTask;
    }


    public Collection<StruggleProcessor.Task> getTasks(TriggerType.TriggerMethod triggerMethod) {
        // Returns the live set, not a copy, or null when no enabled type uses this trigger.
        return tasksByTrigger.containsKey(triggerMethod) ? tasksByTrigger.get(triggerMethod) : null;
    }

}
