/*
 * Builds a ViewInfo record describing the view behind a user action and attaches it to the event.
 * process picks a builder by trigger method. Touch and scroll events go through createViewInfo: it
 * walks the target's hierarchy with a SelectorVisitor to build selector strings, gets the view's
 * visibility flags from the MaskingManager, and then masks or drops text, touch position and
 * selectors to match. Alert events go through createAlertInfo, which walks the dialog root with a
 * DialogVisitor to collect a title and a body line. When either path yields null, process tells
 * the caller to discard the event.
 */
package com.soltefen.mobile.snapshot.processor;

import android.app.Dialog;
import android.graphics.Point;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltefen.mobile.VisibilityFlags;
import com.soltefen.mobile.config.settings.Configuration;
import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.config2.MaskingManager;
import com.soltefen.mobile.masking.MaskingUtils;
import com.soltefen.mobile.config2.ViewSelector;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.snapshot.processor.trigger.TriggerMethod;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.tags.CustomViewTagger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ViewInfoProcessor extends AbstractProcessor {

    private static final Logger logger = LogFactory.getLogger(ViewInfoProcessor.class);
    private static final String simpleName = ViewInfoProcessor.class.getSimpleName();

    /**
     * Gives per-view visibility flags and masked-view lookups; every SelectorVisitor and
     * DialogVisitor built here shares this instance.
     */
    private final MaskingManager visibilityChecker;
    /**
     * Walks the hierarchy around a touch or scroll target in createViewInfo, while dialogTraverser
     * walks the dialog root in createAlertInfo.
     */
    private com.soltefen.mobile.view.ViewTreeVisitor viewTraverser;
    private com.soltefen.mobile.view.ViewTreeVisitor dialogTraverser;
    /**
     * Only the service-finder constructors set this; when it is null, getCustomTag returns null
     * instead of failing.
     */
    private CustomViewTagger customViewTagger;

    /**
     * Defaults to false; in this class it only turns on the ancestor fallback in
     * getContentDescription.
     */
    private boolean sensitiveMode;

    public ViewInfoProcessor(ViewFinder services, com.soltefen.mobile.view.ViewTreeVisitor v, com.soltefen.mobile.view.ViewTreeVisitor d) {
        // Both collaborators come from the service finder and are cast, so a lookup returning
        // another type fails here with a ClassCastException.
        this((MaskingManager) services.findView(7), v, d);
        this.services = services;
        customViewTagger = (CustomViewTagger) services.findView(16);
    }

    public ViewInfoProcessor(ViewFinder services, com.soltefen.mobile.view.ViewTreeVisitor v, com.soltefen.mobile.view.ViewTreeVisitor d, boolean sensitiveMode) {
        this(services, v, d);
        this.sensitiveMode = sensitiveMode;
    }

    public ViewInfoProcessor(MaskingManager v, com.soltefen.mobile.view.ViewTreeVisitor v2, com.soltefen.mobile.view.ViewTreeVisitor d) {
        visibilityChecker = v;
        viewTraverser = v2;
        dialogTraverser = d;
    }

    /**
     * A non-empty view label makes the dialog's selector merge the mask entries for the raw target
     * and the label; otherwise only the raw target's entry is used.
     */
    private DialogVisitor buildDialogText(EventInfo eventInfo) {
        DialogVisitor dialogVisitor;
        if (TextUtils.isEmpty(eventInfo.getViewLabel())) {
            dialogVisitor = new DialogVisitor(eventInfo.getRawTarget());
        } else {
            dialogVisitor = new DialogVisitor(eventInfo.getRawTarget(), eventInfo.getViewLabel());
        }
        return dialogVisitor;
    }

    /**
     * The view's own description wins; ancestors are consulted only when it is empty and the
     * processor is in sensitive mode.
     */
    private CharSequence getContentDescription(View target) {
        CharSequence description = target.getContentDescription();
        if(TextUtils.isEmpty(description) && isSensitiveMode()) {
            description = findContentDescription(target, 0);
        }
        return description;
    }

    /**
     * Climbs one parent per call while descriptions stay empty, so depths 0 to 3 inspect up to
     * four ancestors, and the fourth is returned even if empty; a parent that is not a ViewGroup
     * ends the search with null.
     */
    private CharSequence findContentDescription(View target, int depth) {
        ViewParent parent = target.getParent();
        if(parent instanceof ViewGroup) {
            ViewGroup parentView = ((ViewGroup)parent);
            CharSequence d = parentView.getContentDescription();
            return TextUtils.isEmpty(d) && depth < 3 ? findContentDescription(parentView, depth + 1) : parentView.getContentDescription();
        }
        return null;
    }

    /**
     * Sensitive views yield null. EditText yields its hint rather than typed text, and other views
     * yield their text; an empty value becomes null in every branch.
     */
    private static String getTextValue(Class<? extends View> clazz, CharSequence desc, CharSequence text,  boolean sensitive) {
        String maskedText;
        if (sensitive) {
            maskedText = null;
        } else if (EditText.class.isAssignableFrom(clazz)) {
            maskedText = TextUtils.isEmpty(desc) ? null : desc.toString();
        } else {
            maskedText = TextUtils.isEmpty(text) ? null : text.toString();
        }
        return maskedText;
    }

    private String getCustomTag(View view) {
        return customViewTagger != null ? customViewTagger.getTag(view) : null;
    }

    /**
     * A non-alert action returns null, which process turns into Discard; the traversal must finish
     * before the visitor's title getters are read.
     */
    private ViewInfo createAlertInfo(EventInfo eventInfo) {
        if (eventInfo.getActionType() != ActionType.Alert) {
            return null;
        }
        DialogVisitor dialogVisitor = buildDialogText(eventInfo);
        View root = eventInfo.getRootView();
        dialogTraverser.visit(root, dialogVisitor);
        ViewInfo.ViewInfoBuilder viewInfoBuilder = ViewInfo.newBuilder();
        // Text gets the resolved title and the hint gets the lone remaining body line;
        // getTitleText and getTitle each call resolveTitle, so evaluation order does not change
        // the result.
        viewInfoBuilder.setViewClass(Dialog.class)
                .setText(dialogVisitor.getTitleText())
                .setHint(dialogVisitor.getTitle());
        return viewInfoBuilder.build();
    }

    /**
     * Differs from createScrollInfo only by isTouch=true, which enables the selector retry and
     * touch-position masking in createViewInfo.
     */
    private ViewInfo createTouchInfo(EventInfo info) {
        View target = info.getTargetView();
        if (target == null) {
            return null;
        }
        return createViewInfo(target, info , true);
    }

    /**
     * Static so the inner DialogVisitor can log through the same logger.
     */
    public static Logger getLogger() {
        return logger;
    }

    private ViewInfo createScrollInfo(EventInfo info) {
        View target = info.getTargetView();
        if (target == null) {
            return null;
        }
        return createViewInfo(target, info , false);
    }

    /**
     * Builds the ViewInfo in stages: description and id name first, then selectors from a
     * hierarchy walk, then visibility flags. Missing flags abort with null; otherwise the flags
     * decide masking, and class-specific fields (text, hint, progress, checked state) are added
     * last.
     */
    public ViewInfo createViewInfo(View target, EventInfo eventInfo, boolean isTouch) {
        if (target == null) {
            logger.log('w', "No view associated with latest user action, ViewInfo processing skipped");
            return null;
        }
        ViewInfo.ViewInfoBuilder viewInfoBuilder = ViewInfo.newBuilder();
        CharSequence desc = getContentDescription(target);
        String metaData = ViewUtils.getViewIdName(target);

        // Extract selector prefixed with class name and id
        SelectorVisitor viewVisitor = new SelectorVisitor(isTouch, visibilityChecker,services);
        // The visitor accumulates selectors and the unmasked flag as the traverser feeds it views,
        // so its getters are only meaningful after visit returns.
        viewTraverser.visit(target, viewVisitor);
        // The local named classSelector takes getIdSelector's output and the local named
        // idSelector takes getClassSelector's; the latter is what findMaskedView receives.
        String classSelector = viewVisitor.getIdSelector();
        String idSelector = viewVisitor.getClassSelector();
        String nameSelector = viewVisitor.getNameSelector();
        boolean isUnmasked = SelectorVisitor.isUnmasked2(viewVisitor);

        // If no selector was found for a touch event, rerun without the scrollable view restriction
        if (isTouch && (TextUtils.isEmpty(classSelector))) {
            // allowMasked=false means no collector is reset mid-walk, so this pass keeps
            // attributes from every visited view.
            viewVisitor = new SelectorVisitor(false, visibilityChecker,services);
            viewTraverser.visit(target, viewVisitor);
            classSelector = viewVisitor.getIdSelector();
            idSelector = viewVisitor.getClassSelector();
            nameSelector = viewVisitor.getNameSelector();
            isUnmasked = SelectorVisitor.isUnmasked2(viewVisitor);
        }

        VisibilityFlags visibilityFlags = null;
        // A null pair or null flags both mean no flags could be resolved, and the method returns
        // null so the event is discarded.
        Pair<WeakReference<View>, VisibilityFlags> maskedView = visibilityChecker.findMaskedView(target, idSelector);
        if (maskedView != null) {
            visibilityFlags = maskedView.second;
        }
        if (visibilityFlags == null) {
            logger.log('w', "No view associated with latest user action, ViewInfo processing skipped");
            return null;
        }
        // Touch position is rewritten only for touch events with an event present and sensitive
        // flags. The weak reference may already be cleared, in which case applyTouchSensitivity
        // records (-2,-2).
        if (isTouch && eventInfo != null) {
            if (visibilityFlags.isSensitive()) {
                applyTouchSensitivity(maskedView.first.get(), visibilityFlags, eventInfo);
            }
        }

        // An unmasked view on the walk lifts sensitivity only when it comes by default. For
        // example, sensitive=true, sensitiveByDefault=true and unmasked=true gives false, but
        // sensitiveByDefault=false keeps it true.
        boolean sensitive = visibilityFlags.isSensitive() && (!isUnmasked || !visibilityFlags.isSensitiveByDefault());
        boolean shouldEncrypt = visibilityFlags.shouldEncrypt();

        boolean hideValue = visibilityFlags.isOmitAnalytics();
        // Replaces the description, id name, and both selectors stored in the record; the selector
        // already passed to findMaskedView and the text fields below are left as read.
        if (hideValue) {
            desc = "*****";
            metaData = "*****";
            classSelector = "*****";
            nameSelector = "*****";
        }
        Class<? extends View> viewClass = target.getClass();
        viewInfoBuilder.setViewClass(viewClass)
                .setHint(desc)
                .setViewHash(target.hashCode())
                .setTag(getCustomTag(target))
                .setId(metaData)
                .setSelector(classSelector)
                .setViewId(nameSelector)
                .setBounds(ViewUtils.getScreenBounds(target))
        ;

        String maskedText = null;
        CharSequence desc2 = null;
        CharSequence text = null;

        // Text and hint are recorded for every TextView subclass, including EditText and Button.
        if (target instanceof TextView) {
            logger.log('d', "View is a TextView");
            TextView textView = (TextView) target;
            text = textView.getText();
            viewInfoBuilder.setText(text);
            desc2 = textView.getHint();
            viewInfoBuilder.setDesc(desc2);

            // Resolve password field
            int inputType = textView.getInputType();
            // A bitwise test on the input type: for example, TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD is 0x81, and 0x81 & 0x80 equals 0x80, so the field is
            // forced sensitive.
            if (sensitive ||
                    (InputType.TYPE_TEXT_VARIATION_PASSWORD == (inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD)) ||
                    (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == (inputType & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))) {
                sensitive = true;
            }
        }
        if (target instanceof ProgressBar) {
            // A failure reading progress is logged and leaves the index unset instead of aborting
            // the record.
            try {
                viewInfoBuilder.setIndex(((ProgressBar) target).getProgress());
            } catch (Exception ex) {
                logger.log('e', "Exception when trying to extract progress from progress bar %s" , ex , target);
            }
        }

        // The encryption mark takes precedence, so at most one of setScrollable and setFocusable
        // is applied.
        if(shouldEncrypt) {
            viewInfoBuilder.setScrollable();
        } else if (sensitive) {
            viewInfoBuilder.setFocusable();
        }

        // The checked state of switches and check boxes is carried in the clickable field.
        if (target instanceof CompoundButton) {
            logger.log('d', "view is CompoundButton");
            viewInfoBuilder.setClickable(((CompoundButton) target).isChecked());
        }

        // Uses the sensitivity after the password check, so password fields always yield a null
        // resource name.
        maskedText = getTextValue(viewClass, desc2, text, sensitive);
        viewInfoBuilder.setResourceName(maskedText);

        return viewInfoBuilder.build();
    }

    @Override
    public Result process(EventInfo eventInfo, TriggerMethod method) {
        ViewInfo viewInfo;
        switch (method.ordinal()) {
            case 0:
                viewInfo = createTouchInfo(eventInfo);
                break;
            case 5:
                viewInfo = createScrollInfo(eventInfo);
                break;
            case 7:
                viewInfo = createAlertInfo(eventInfo);
                break;
            default:
                logger.log('d', "ViewInfo should not be created for trigger methods %s", method);
                return Result.Processed;
        }
        if (viewInfo == null) {
            return Result.Discard;
        }
        eventInfo.setViewData(viewInfo);
        // The record is printed at info level but only when debug logging is enabled.
        if (logger.isDebugEnabled()) {
            logger.log('i', viewInfo.toString());
        }
        return Result.Processed;
    }


    /**
     *  sets the touch position in the {@code eventInfo} of the triggers payload, with respect to the sensitivity settings set in the {@code visibilityFlags} param.
     *  @param touchedView - the view to apply the touch sensitivity on
     *  @param visibilityFlags - the sensitivity settings of the touched view
     *  @param eventInfo - the trigger's payload
     *
     */
    public void applyTouchSensitivity(View touchedView,VisibilityFlags visibilityFlags, EventInfo eventInfo){

        // Touch state ordinal 0 replaces the position with the view's center and ordinal 1 with
        // EventInfo.unsetPoint; any other state returns early and keeps the recorded position.
        Point bounds = null;
        if(null != visibilityFlags && null != touchedView) {
            switch (visibilityFlags.getTouchState().ordinal()) {
                case 0:
                    bounds = ViewUtils.getCenter(touchedView);
                    break;
                case 1:
                    bounds = EventInfo.unsetPoint;
                    break;
                default:
                    return;
            }

            eventInfo.setLastPosition(bounds);
        }else{
            logger.log('d', "bad params on applyTouchSensitivity, visibilityFlags=%s, view=%s", visibilityFlags, touchedView);
            // A missing view or missing flags leaves the marker point (-2,-2) in place of the real
            // touch position.
            eventInfo.setLastPosition(new Point(-2,-2));
        }
    }

    /**
     *
     * this processor can create {@link ViewInfo} objects for multiple cases - the actions can be sensitive or not.
     * this simple getter method allows the creator of this class to get information on whether the current instance of this processor will create sensitive or non sensitive ViewInfo's.
     *
     * @return true if the current instance of this processor is for creating sensitive viewInfo's
     */
    public boolean isSensitiveMode() {
        return sensitiveMode;
    }

    @Override
    public String toString() {
        return simpleName;
    }

    /**
     * Gathers selector strings for the views the traverser visits and records whether any of them
     * is marked unmasked. With allowMasked set, the id and name collectors restart at the first
     * interactive view, while a separate class collector keeps the whole path.
     */
    public static class SelectorVisitor extends com.soltefen.mobile.view.ViewTreeVisitor.BaseNodeVisitor {

        private final AttributeCollector idSelector;
        private final AttributeCollector nameSelector;
        private AttributeCollector classSelector;
        private final boolean allowMasked;
        private final MaskingManager visibility;

        /**
         * Guards the reset so it happens at most once per visitor, at the first interactive view.
         */
        private boolean scrolled = false;
        private boolean unmasked = false;

        public SelectorVisitor(boolean allowMasked, MaskingManager visibility, ViewFinder services) {
            this.allowMasked = allowMasked;
            this.visibility = visibility;
            // Both id-based collectors keep id and class_name attributes with no count limit; the
            // name collector's filter comes from configuration.
            idSelector = AttributeCollector.create(new AttributeFilter(Integer.MAX_VALUE, Arrays.asList("id", "class_name")));
            if(allowMasked) {
                classSelector = AttributeCollector.create(new AttributeFilter(Integer.MAX_VALUE, Arrays.asList("id", "class_name")));
            }
            nameSelector = AttributeCollector.create(AttributeFilter.fromConfig((Configuration) services.findView(11)));
        }

        @Override
        public com.soltefen.mobile.view.ViewTreeVisitor.VisitResult visitView(View view) {
            // The walk stops at a view with no parent, a parent that is not a ViewGroup, or a
            // self-parent, and that view is not collected.
            ViewParent parent = view.getParent();
            boolean isViewGroup = parent instanceof ViewGroup;
            if (parent == null || !isViewGroup || view == parent) {
                logger.log('d', "SelectorViewVisitor: stopping traversal on view %s", view);
                return com.soltefen.mobile.view.ViewTreeVisitor.VisitResult.Stop;
            }
            boolean isScollable = ViewUtils.isInteractive(view);
            // For example, with visits list, button, row, the reset happens at the first
            // interactive view, and that view and later ones are kept in the id and name
            // selectors.
            if (!scrolled && allowMasked && isScollable) {
                scrolled = true;
                idSelector.reset();
                nameSelector.reset();
            }

            // Sticky: once any visited view reports unmasked, the visitor stays unmasked.
            boolean isUnmasked = visibility.getVisibilityFlags(view, null, false).isUnmasked();
            if (isUnmasked) {
                unmasked = true;
            }
            idSelector.collect(view);
            nameSelector.collect(view);
            if (classSelector != null) {
                classSelector.collect(view);
            }
            return com.soltefen.mobile.view.ViewTreeVisitor.VisitResult.Continue;
        }

        public static boolean isUnmasked2(SelectorVisitor viewVisitor) {
            return viewVisitor.unmasked;
        }

        public String getClassSelector() {
            // Without a class collector (allowMasked false) this returns the same string as
            // getIdSelector.
            return (classSelector == null ? idSelector : classSelector).build();
        }

        public String getIdSelector() {
            return idSelector.build();
        }

        public String getNameSelector() {
            return nameSelector.build();
        }
    }

    /**
     * Collects a dialog's title and body text while skipping buttons, invisible views and views
     * its merged mask selector marks sensitive. A skipped sensitive view makes an empty title
     * become "*****".
     */
    public class DialogVisitor implements com.soltefen.mobile.view.ViewTreeVisitor.NodeVisitor {
        private CharSequence title;
        /**
         * Sorted by on-screen Y ascending, so the first entry is the topmost text; two texts at
         * the same Y keep only the later one.
         */
        private NavigableMap<Integer, CharSequence> textsByY = new TreeMap<>();
        private boolean sensitive = false;
        private final boolean hasSensitiveMatch;
        private final ViewSelector matcher;

        private DialogVisitor(String metaData) {
            matcher = visibilityChecker.getMaskEntry(metaData);
            // An id or name match in the mask entry makes getFlags ask the traversal to capture
            // the hierarchy.
            hasSensitiveMatch = matcher.hasIdMatch() || matcher.hasNameMatch();
        }

        private DialogVisitor(String viewId, String metaData) {
            matcher = ViewSelector.merge(visibilityChecker.getMaskEntry(viewId), visibilityChecker.getMaskEntry(metaData));
            hasSensitiveMatch = matcher.hasIdMatch() || matcher.hasNameMatch();
        }

        /**
         * With no DialogTitle found, the topmost text is removed from the map and used as the
         * title. Later calls change nothing once the title is non-null.
         */
        private void resolveTitle() {
            if (title == null && !textsByY.isEmpty()) {
                title = textsByY.pollFirstEntry().getValue();
            }
            if (TextUtils.isEmpty(title) && sensitive) {
                title = "*****";
            }
        }

        @Override
        public com.soltefen.mobile.view.ViewTreeVisitor.VisitResult visit(String classSelector, String idSelector, View current, Offset offset) {

            boolean visible = current.getVisibility() == View.VISIBLE;
            boolean isButton = current instanceof Button;
            String metaData = MaskingUtils.createMatchKey(current, classSelector, MaskingUtils.DEFAULT_MASK_MODE , true);

            VisibilityFlags flags = matcher.matches(metaData, current.getClass());
            // IgnoreChildren skips the whole subtree, so text inside a sensitive, hidden or button
            // view is never collected.
            if (flags.isSensitive() || !visible || isButton) {
                getLogger().log('d', "DialogViewVisitor: skipping view %s", current);
                if (flags.isSensitive()) {
                    sensitive = true;
                }
                return com.soltefen.mobile.view.ViewTreeVisitor.VisitResult.IgnoreChildren;
            }

            if (current instanceof TextView) {
                CharSequence text = ((TextView) current).getText();
                // The title view is recognised by simple class name only; if several exist, the
                // last one visited wins, even with empty text.
                if (current.getClass().getSimpleName().equals("DialogTitle")) {
                    title = text;
                } else if (!TextUtils.isEmpty(text)) {
                    int[] location = new int[2];
                    current.getLocationOnScreen(location);
                    textsByY.put(location[1], text);
                }
            }
            return com.soltefen.mobile.view.ViewTreeVisitor.VisitResult.Continue;
        }

        @Override
        public AttributeFilter getAttributeFilter() {
            return null;
        }

        @Override
        public com.soltefen.mobile.view.ViewTreeVisitor.TraversalFlags getFlags() {
            com.soltefen.mobile.view.ViewTreeVisitor.TraversalFlags.FlagsBuilder builder = com.soltefen.mobile.view.ViewTreeVisitor.TraversalFlags.FlagsBuilder.create();
            if (hasSensitiveMatch) {
                builder.setCaptureHierarchy();
            }
            return builder.build();
        }

        public String getTitle() {
            resolveTitle();
            // Texts at Y 100 and 200 with no DialogTitle give the title from 100 and return the
            // text at 200; three or more body texts give null.
            return textsByY.size() == 1 ? textsByY.firstEntry().getValue().toString() : null;
        }

        public String getTitleText() {
            resolveTitle();
            return TextUtils.isEmpty(title) ? null : title.toString();
        }
    }
}
