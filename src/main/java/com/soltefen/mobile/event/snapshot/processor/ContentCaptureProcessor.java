/*
 * Gathers on-screen text, masking candidates and interactive-view records from an event's root
 * view and attaches them to its EventInfo. process uses the enabled features, the event's depth
 * and a capture level to choose which of three jobs run. It then builds a ContentNodeVisitor with
 * those switches and hands it to the TraversalVisitor, which calls visit for the views in the
 * tree. The visitor keeps deduplicated text within configured size limits and can fire matching
 * text rules through EventTrigger, and process then copies its results onto the event. load sets
 * the capture level, limits and attribute filter; before it runs the field defaults apply and the
 * filter is null.
 */
package com.soltefen.mobile.event.snapshot.processor;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.FeatureCapabilities;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.event.EventDefinition;
import com.soltefen.mobile.event.EventTrigger;
import com.soltefen.mobile.event.snapshot.EventInfo;
import com.soltefen.mobile.event.TextElement;
import com.soltefen.mobile.event.ViewMaskingProperty;
import com.soltefen.mobile.event.snapshot.trigger.TriggerMethod;
import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.payload.ScreenDepthTracker;
import com.soltefen.mobile.config2.Feature;
import com.soltefen.mobile.config2.MaskingManager;
import com.soltefen.mobile.ui.TraversalVisitor;
import com.soltefen.mobile.ui.TraversalVisitor.NodeVisitor;
import com.soltefen.mobile.ui.TraversalVisitor.TraversalFlags;
import com.soltefen.mobile.ui.TraversalVisitor.VisitResult;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.view2.ViewFinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentCaptureProcessor extends AbstractProcessor implements CapabilityProvider {

    /**
     * Capture level a trigger needs when the event has no listed action type: activities and
     * dialogs need 1, fragments 2, keys 3. Triggers absent here fall through to level 5 in
     * isCaptureLevelMet.
     */
    private static final Map<TriggerMethod, Integer> triggerLevels = new HashMap<>(4);

    private final TraversalVisitor viewTreeVisitor;
    private final MaskingManager maskingManager;
    private final FeatureCapabilities features;
    private final EventTrigger eventTrigger;
    private final ScreenDepthTracker screenDepthTracker;

    /**
     * Highest level configured for text capture, from parseCaptureOn; an event's text is captured
     * only when its required level is at most this value. Defaults to 2, the level for segments.
     */
    private Integer captureLevel = 2;
    /**
     * Per-element and per-visit character caps used by fitsLimits; load replaces them with
     * maxElementLength and maxViewLength from the contentCapture config.
     */
    private int maxElementLength = 1000;
    private int maxViewLength = 10000;
    /**
     * Text-match rules checked by triggerTextEvents together with currentEvent; while either is
     * null no text rule fires.
     */
    private Collection<EventDefinition> eventInfos;
    private AttributeFilter attributeFilter;
    private EventInfo currentEvent;

    /**
     * Required capture level per action type: taps and long presses need 3 (gestures or
     * motionGestures), swipes and scrolls need 4 (motionGestures only). A listed action type takes
     * priority over the trigger level.
     */
    private static final Map<ActionType, Integer> actionLevels = new HashMap<>(4);

    /**
     * Maps captureOn, ignoring case, to a level from 1 (screens) to 4 (motionGestures); any other
     * string, including null, gives 2 as for segments.
     */
    private static int parseCaptureOn(String captureOnStr) {
        int captureOn = 2;

        if ("screens".equalsIgnoreCase(captureOnStr)) {
            captureOn = 1;
        } else if ("segments".equalsIgnoreCase(captureOnStr)) {
            captureOn = 2;
        } else if ("gestures".equalsIgnoreCase(captureOnStr)) {
            captureOn = 3;
        } else if ("motionGestures".equalsIgnoreCase(captureOnStr)) {
            captureOn = 4;
        }

        return captureOn;
    }

    static {
        triggerLevels.put(TriggerMethod.Activity, 1);
        triggerLevels.put(TriggerMethod.Dialog, 1);
        triggerLevels.put(TriggerMethod.Fragment, 2);
        triggerLevels.put(TriggerMethod.Key, 3);

        actionLevels.put(ActionType.Tap, 3);
        actionLevels.put(ActionType.LongPress, 3);
        actionLevels.put(ActionType.Swipe, 4);
        actionLevels.put(ActionType.Scroll, 4);
    }

    /**
     * Fires eventTrigger for every uncompleted rule whose value matches the captured text: rule id
     * 1 matches when the text contains the value, rule id 2 when it starts with it, and any other
     * id never matches. Several rules may fire for one text.
     */
    private void triggerTextEvents(String key) {
        if (TextUtils.isEmpty(key) || eventInfos == null || currentEvent == null) {
            return;
        }

        for (EventDefinition eventInfo : eventInfos) {
            if (eventInfo.isCompleted()) {
                continue;
            }
            String value = eventInfo.getRuleValue();
            boolean match = false;
            switch (eventInfo.getRuleId()) {
                case 1:
                    match = key.contains(value);
                    break;
                case 2:
                    match = key.startsWith(value);
                    break;
            }
            if (match) {
                eventTrigger.trigger(eventInfo, currentEvent, key);
            }
        }
    }

    /**
     * Visitor for scoped visit of views for text values, masking information and attribute collection
     */
    public class ContentNodeVisitor implements NodeVisitor {

        private final Rect screenRect;
        private final TraversalFlags flags;
        private final Set<TextElement> textElements = new LinkedHashSet<>();
        private final List<ViewMaskingProperty> maskedViews = new ArrayList<>();
        private int textLength = 0;
        private final boolean captureText;
        private final boolean captureHierarchy;
        private final String screenName;

        /**
         * Creates a content node visitor, this visitor will accumulate all text children and attributes for valid views
         *
         * @param screenRect - the requesting screen rectangle
         */
        public ContentNodeVisitor(Rect screenRect, boolean captureAttributes, boolean captureText, boolean captureHierarchy, String screenName) {
            this.screenRect = screenRect;
            TraversalFlags.FlagsBuilder builder = TraversalFlags.FlagsBuilder.create();
            if (captureAttributes) {
                builder.setCaptureAttributes();
            }
            if (captureHierarchy) {
                builder.setCaptureHierarchy();
            }
            flags = builder.build();
            this.captureText = captureText;
            this.captureHierarchy = captureHierarchy;
            this.screenName = screenName;
        }

        private boolean isTextOrImage(View view) {
            return view instanceof TextView || view instanceof ImageView;
        }

        private boolean fitsLimits(CharSequence text) {
            return (text.length() <= maxElementLength && textLength + text.length() <= maxViewLength);
        }

        private Collection<TextElement> getTextElements() {
            return textElements;
        }

        /**
         * Called once for each view in tree
         *
         * @param id   identifier for view.
         * @param path hierarchy path.
         * @param view android view.
         * @return Continue to process children, IgnoreChildren to skip the children, Stop to stop processing any views.
         */
        @Override
        public VisitResult visit(String id, String path, View view, Offset offset) {
            // An invisible view prunes its whole subtree, so nothing below it is recorded for
            // masking, text or attributes.
            if (view.getVisibility() != View.VISIBLE) {
                return VisitResult.IgnoreChildren;
            }
            // Text and image views are listed for masking before the sensitivity check, so
            // sensitive views are still listed even though their content is skipped below.
            if(captureHierarchy && isTextOrImage(view)){
                maskedViews.add(new ViewMaskingProperty(view, id, path));
            }
            // Sensitive views give no text and no attribute record, and neither do their children.
            if (maskingManager.getVisibilityFlags(view, id, true).isSensitive()) {
                return VisitResult.IgnoreChildren;
            }

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Rect bounds = ViewUtils.getScreenBounds(view);
                // A text view whose screen bounds are not fully inside the screen rectangle is
                // skipped with its children, before any attribute recording.
                if (!screenRect.contains(bounds)) {
                    return VisitResult.IgnoreChildren;
                }

                CharSequence text = textView.getText();
                if (captureText) {
                    // Example with the default limits: with 9,990 characters already counted, a
                    // 20-character text fails fitsLimits (10,010 > 10,000) and is dropped, but
                    // traversal continues so a shorter later text can still fit.
                    if (!(TextUtils.isEmpty(text))) {
                        if (fitsLimits(text)) {  // we want to record text element only if it is within char limits
                            String key = text.toString();
                            if (textElements.add(new TextElement(key))) {  // count the length only for values not seen before
                                textLength += text.length();
                            }
                            // Rules are checked for every text that fits the limits, including a
                            // repeat of a text already in the set.
                            triggerTextEvents(key);
                        }
                    }
                    // fitsLimits keeps the total at or below maxViewLength, so this fires when the
                    // total reaches the cap exactly, or at once if the cap is 0 or less; Stop ends
                    // the whole traversal, not just this branch.
                    if (textLength >= maxViewLength) {
                        return VisitResult.Stop;
                    }
                }
            }
            // Attribute recording is on only when process passed captureAttributes, that is for
            // completed events with screenDepth enabled; each interactive view is recorded under
            // the visitor's screen name.
            if (flags.getCaptureAttributes() && ViewUtils.isInteractive(view)) {
                screenDepthTracker.recordView(view, offset, screenName);
            }
            return VisitResult.Continue;
        }

        /**
         * @return AttributeFilter instance
         */
        @Override
        public AttributeFilter getAttributeFilter() {
            return attributeFilter;
        }

        /**
         * @return TraversalFlags instance.
         */
        @Override
        public TraversalFlags getFlags() {
            return flags;
        }

        /**
         * Text and image views collected for masking; empty unless captureHierarchy was set.
         */
        public List<ViewMaskingProperty> getMaskedViews() {
            return maskedViews;
        }
    }

    /**
     * Fetches the masking manager, feature capabilities and event trigger from the ViewFinder by
     * number and casts each to its type.
     */
    public ContentCaptureProcessor(TraversalVisitor visitor, ViewFinder viewFinder, ScreenDepthTracker screenDepthTracker) {
        viewTreeVisitor = visitor;
        maskingManager = (MaskingManager) viewFinder.findView(7);
        features = (FeatureCapabilities) viewFinder.findView(12);
        eventTrigger = (EventTrigger) viewFinder.findView(24);
        this.screenDepthTracker = screenDepthTracker;
    }

    /**
     * Contract for processing capability
     *
     * @param eventInfo the current event to process.
     * @param trigger   the method that triggered this event {@link TriggerMethod}.
     * @return Result.Processed
     */
    @Override
    public Result process(EventInfo eventInfo, TriggerMethod trigger) {
        // Nothing is collected when neither contentCapture nor maskingInfo is enabled, or at depth
        // 5, the depth at which EventFilterProcessor also drops touch and tilt events; the
        // AppBackground step below is skipped too.
        if ((!features.isEnabled(Feature.contentCapture) && !features.isEnabled(Feature.maskingInfo)) || eventInfo.getDepth() == 5) {
            return Result.Processed;
        }
        boolean isCaptureLevelMet;
        View view = eventInfo.getRootView();
        // Attribute capture depends only on the event being completed and screenDepth being on,
        // not on the capture level.
        boolean captureAttributesAndAnnotations = eventInfo.isCompleted() && features.isEnabled(Feature.screenDepth);

        // The contentCapture check is needed because the early return above lets events through
        // when only maskingInfo is enabled.
        isCaptureLevelMet = isCaptureLevelMet(eventInfo, trigger) && features.isEnabled(Feature.contentCapture);

        boolean captureHierarchy = features.isEnabled(Feature.maskingInfo);
        // The traversal runs if any of the three jobs applies; with none, or no root view, the
        // event is left unchanged apart from the AppBackground step.
        if (view != null && (captureAttributesAndAnnotations || isCaptureLevelMet || captureHierarchy)) {
            DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
            // The whole display in pixels from the origin, used by visit to skip text views not
            // inside it.
            Rect rect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            ContentNodeVisitor nodeVisitor;
            // Falls back to the activity name when the raw target is null or empty.
            String screenName = TextUtils.isEmpty(eventInfo.getRawTarget()) ? eventInfo.getActivityName() : eventInfo.getRawTarget();
            nodeVisitor = new ContentNodeVisitor(rect, captureAttributesAndAnnotations, isCaptureLevelMet, captureHierarchy, screenName);
            viewTreeVisitor.visit(eventInfo.getRootView(), nodeVisitor);
            Collection<TextElement> textElements = nodeVisitor.getTextElements();
            // Text elements are added even when none were found, but the event is sealed only when
            // at least one text was captured.
            eventInfo.addDependencies(textElements);
            if(captureHierarchy) {
                eventInfo.setGestures(nodeVisitor.getMaskedViews());
            }
            if (!CollectionUtils.isNullOrEmpty(textElements)) {
                eventInfo.markSealed();
            }
        }
        // The tracker is attached on AppBackground whether or not a traversal ran, so whatever it
        // has recorded goes with that event.
        if (trigger == TriggerMethod.AppBackground) {
            eventInfo.setScreenDepthTracker(screenDepthTracker);
        }
        return Result.Processed;
    }

    /**
     * Takes the level from actionLevels when the action type is listed there, otherwise from
     * triggerLevels, otherwise 5. Example: captureOn gestures gives 3, so a Tap (3) or a Fragment
     * trigger with no listed action (2) passes while a Swipe (4) does not, and an unlisted trigger
     * never passes because no setting exceeds 4.
     */
    private boolean isCaptureLevelMet(EventInfo eventInfo, TriggerMethod trigger) {
        ActionType actionType = eventInfo.getActionType();
        Integer level = actionType != null && actionLevels.containsKey(actionType) ?
                actionLevels.get(actionType) : (triggerLevels.containsKey(trigger) ? triggerLevels.get(trigger) : null);
        if (level == null) {
            level = 5; // by default we dont want to capture any text
        }
        return captureLevel >= level;
    }

    /**
     * Contract for load capability
     *
     * @param config - the configuration for this capability.
     */
    @Override
    public void load(Config config) {
        // Missing keys fall back to segments, 10000 and 1000; the attribute filter is built from
        // the whole config, not the contentCapture sub-config.
        Config contentConfig = config.getConfig("contentCapture");
        captureLevel = parseCaptureOn(contentConfig.getString("captureOn", "segments"));
        maxViewLength = contentConfig.getInteger("maxViewLength", 10000);
        maxElementLength = contentConfig.getInteger("maxElementLength", 1000);
        attributeFilter = AttributeFilter.load(config);
    }

    /**
     * @return a set of feature identifiers to register in the capability layer.
     */
    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.featureIds;
    }

}
