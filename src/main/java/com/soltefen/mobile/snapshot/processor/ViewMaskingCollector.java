/*
 * Finds the views on a screen that must be masked. It walks the view tree with a
 * ViewMaskingVisitor that matches each view's properties against a ViewSelector and resolves its
 * VisibilityFlags, letting children inherit flags from masked parents. Matches are cached per
 * screen hash under each view's hashCode, holding weak references. Each collection starts with the
 * cached views that are still displayed and then adds what the current walk finds.
 * collectForSelectors() merges the inline and full-screen selectors when both names are given.
 */
package com.soltefen.mobile.snapshot.processor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltefen.mobile.VisibilityFlags;
import com.soltefen.mobile.VisibilityFlagsFactory;
import com.soltefen.mobile.config2.MaskViewProperty;
import com.soltefen.mobile.config2.MaskingManager;
import com.soltefen.mobile.config2.ViewSelector;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.view.ViewTreeVisitor;
import com.soltefen.mobile.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ViewMaskingCollector {

    private static final Logger LOGGER = LogFactory.getLogger(ViewMaskingCollector.class);

    private final ViewTreeVisitor traverser;
    /**
     * Maps a screen hash to view hashCode to a weak view reference plus its flags. The weak
     * references let detached views be garbage collected, and their entries are pruned in
     * getCachedViews().
     */
    private final Map<Integer, Map<Integer, Pair<WeakReference<View>, VisibilityFlags>>> maskCache;
    private MaskingManager context;

    public ViewMaskingCollector(ViewTreeVisitor traverser, MaskingManager context) {
        this(traverser, context, new HashMap<Integer, Map<Integer, Pair<WeakReference<View>, VisibilityFlags>>>());
    }

    public ViewMaskingCollector(ViewTreeVisitor traverser, MaskingManager context, Map<Integer, Map<Integer, Pair<WeakReference<View>, VisibilityFlags>>> cache) {
        this.traverser = traverser;
        this.context = context;
        this.maskCache = cache;
    }

    private Collection<MaskedView> collectViews(View root, boolean inlineRequests, int screenHash, ViewSelector mergedEntry) {
        // The lookup runs before the per-screen map is created, so the first call for a screen
        // starts from an empty set.
        Collection<MaskedView> maskedViews = getCachedViews(inlineRequests, screenHash);
        if (!maskCache.containsKey(screenHash)) {
            maskCache.put(screenHash, new HashMap<>());
        }
        // The visitor writes its matches into the same per-screen map, so they are returned as
        // cached views on later calls.
        ViewMaskingVisitor maskingVisitor = new ViewMaskingVisitor(context, mergedEntry, maskCache.get(screenHash), inlineRequests);
        traverser.visit(root, maskingVisitor);
        maskedViews.addAll(maskingVisitor.getMaskedViews());
        // This sets the visitor's flag map to null, so a visitor serves exactly one walk.
        maskingVisitor.clearFlags();
        return maskedViews;
    }

    private Collection<MaskedView> getCachedViews(boolean inlineRequests, int screenHash) {
        Map<Integer, Pair<WeakReference<View>, VisibilityFlags>> screenCache = maskCache.get(screenHash);
        if (null == screenCache) {
            return new HashSet<>();
        }

        // Entries whose view was collected are removed through the iterator. Live views that are
        // not displayed stay cached but are left out of the result.
        Iterator<Map.Entry<Integer, Pair<WeakReference<View>, VisibilityFlags>>> it = screenCache.entrySet().iterator();
        Set<MaskedView> views = new HashSet<>();

        while (it.hasNext()) {
            Map.Entry<Integer, Pair<WeakReference<View>, VisibilityFlags>> next = it.next();
            WeakReference<View> ref = next.getValue().first;
            View view = ref.get();
            if (null != view) {
                if (ViewUtils.isDisplayed(view)) {
                    views.add(MaskedView.create(view, next.getValue().second, inlineRequests, context.isEnabled()));
                }
            } else {
                it.remove();
            }
        }
        return views;
    }


    /**
     * Collects the views to which the masking rules apply.
     * @param screenName - this is the path value that is used to find the configuration.
     * @param root - this is the root of the tree that contains all views reachable from here.
     * @param inlineRequests - mode flag passed on to each masked view.
     * @return - all the masked views.
     */
    public Collection<MaskedView> collect(String screenName, View root, boolean inlineRequests, int rootHash) {
        // The selector found for the name may be null. In that case the walk masks nothing and
        // only cached views are returned.
        return collectViews(root, inlineRequests, rootHash, context.getMaskEntry(screenName));
    }

    public Collection<MaskedView> collectForSelectors(String inlineEntryName, String fullEntryName, View root, boolean inlineRequests, int rootHash) {
        // When both names are empty, this branch runs collect() with the empty inline name.
        if (TextUtils.isEmpty(fullEntryName)) {
            // if there are no full screen masking rules we only need to mask the inline ones.
            return collect(inlineEntryName, root, inlineRequests, rootHash);
        }
        if (TextUtils.isEmpty(inlineEntryName)) {
            // if there are no inline masking rules we only need to mask the full screen ones.
            return collect(fullEntryName, root, inlineRequests, rootHash);
        }
        ViewSelector inlineEntry = context.getMaskEntry(inlineEntryName);
        ViewSelector fullEntry = context.getMaskEntry(fullEntryName);
        ViewSelector merged = ViewSelector.merge(inlineEntry, fullEntry);

        return collectViews(root, inlineRequests, rootHash, merged);
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static class ViewMaskingVisitor implements ViewTreeVisitor.NodeVisitor {


        /**
         * Fallback flags a non-sensitive view receives when its parent has no recorded flags.
         */
        private static final VisibilityFlags DEFAULT_FLAGS = VisibilityFlagsFactory.newBuilder(false).build();

        private final Set<MaskedView> maskedViews;
        private final ViewTreeVisitor.TraversalFlags options;
        private final MaskingManager context;
        private final ViewSelector selector;
        private final MaskViewProperty criteria;
        private final Map<Integer, Pair<WeakReference<View>, VisibilityFlags>> cache;
        private Map<View, VisibilityFlags> flagsByView = new HashMap<>();
        private final boolean fullMode;

        public ViewMaskingVisitor(MaskingManager context, ViewSelector selector, Map<Integer, Pair<WeakReference<View>, VisibilityFlags>> cache, boolean fullMode) {
            this.selector = selector;
            this.context = context;
            // A synchronized set, since getMaskedViews() hands the same instance out.
            this.maskedViews = Collections.synchronizedSet(new HashSet<MaskedView>());
            this.cache = cache;
            this.fullMode = fullMode;
            this.criteria = new MaskViewProperty();
            ViewTreeVisitor.TraversalFlags.FlagsBuilder builder = ViewTreeVisitor.TraversalFlags.FlagsBuilder.create();
            // The hierarchy is captured only when the selector has child or ordered selectors to
            // match against.
            if (selector != null && (selector.hasChildSelectors() || selector.hasOrderedSelectors())) {
                builder.setCaptureHierarchy();
            }
            this.options = builder.build();

        }

        private void addMasked(View view, VisibilityFlags flags) {
            maskedViews.add(MaskedView.create(view, flags, fullMode, context.isEnabled()));
            // Keyed by hashCode, so a view with an equal hash replaces the earlier cache entry.
            cache.put(view.hashCode(), new Pair<>(new WeakReference<>(view), flags));
        }

        @Override
        public ViewTreeVisitor.VisitResult visit(String path, String src, View view, Offset offset) {
            getLogger().log('d', "view=%s", ViewUtils.getEmptyText(view));
            // An invisible or fully transparent view and its whole subtree are skipped.
            if (view == null || view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
                return ViewTreeVisitor.VisitResult.IgnoreChildren;
            }
            VisibilityFlags resolvedFlags = null;
            VisibilityFlags appliedFlags = null;
            // A view explicitly marked unmasked shields its entire subtree from masking.
            if (context.getViewFlags(view).isUnmasked()) {
                return ViewTreeVisitor.VisitResult.IgnoreChildren;
            }
            if (null != selector) {
                try {
                    // criteria is one reused object. It is reset in finally so that no values from
                    // this view carry over to the next one, even if resolveFlags throws.
                    criteria.setHash(view.hashCode());
                    criteria.setAccLabel(view.getContentDescription());
                    criteria.setId(view.getId());
                    criteria.setSelector(path);
                    criteria.setClassName(view.getClass().getSimpleName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        criteria.setHint(ViewUtils.toStringOrNull(view.getTooltipText()));
                    }
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        // The hint fills the text criterion and the displayed text fills
                        // contentDesc, except for EditText. The input type name fills tooltip.
                        criteria.setText(ViewUtils.toStringOrNull(textView.getHint()));
                        // the text of an EditText is not used for matching
                        if (!(view instanceof EditText)) {
                            criteria.setContentDesc(ViewUtils.toStringOrNull(textView.getText()));
                        }
                        criteria.setTooltip(ViewUtils.getInputTypeName(textView.getInputType()));
                    }
                    resolvedFlags = selector.resolveFlags(criteria, view.getClass());
                } finally {
                    criteria.reset();
                }
            }
            // Without a selector nothing can match, so the walk just continues into the children.
            if (null == selector) {
                return ViewTreeVisitor.VisitResult.Continue;
            }
            // A view that resolves as non-sensitive takes its direct parent's recorded flags, or
            // DEFAULT_FLAGS when there are none. A sensitive-by-default view also prefers the
            // parent's flags but falls back to its own. An explicitly sensitive view keeps its own
            // flags.
            if (!resolvedFlags.isSensitive()) {
                View parent = ViewUtils.getParentView(view);
                // Only sensitive views are recorded in flagsByView, so a child inherits only from
                // a parent that was masked with encryption, since other masked parents skip their
                // children.
                VisibilityFlags parentFlags = parent != null ? flagsByView.get(parent) : null;
                if (parentFlags == null) {
                    // fall back to the default flags
                    parentFlags = DEFAULT_FLAGS;
                }
                appliedFlags = parentFlags;
            } else {
                if (resolvedFlags.isSensitiveByDefault()) {
                    View parent = ViewUtils.getParentView(view);
                    VisibilityFlags parentFlags = parent != null ? flagsByView.get(parent) : null;
                    if (parentFlags == null) {
                        parentFlags = resolvedFlags;
                    }
                    appliedFlags = parentFlags;
                } else {
                    appliedFlags = resolvedFlags;
                }
            }

            // A sensitive view without encryption is always masked and its children are skipped.
            // With encryption it is masked only when requiresMasking() agrees, and its children
            // are still visited so they can inherit its flags.
            if (appliedFlags.isSensitive()) {
                boolean shouldEncrypt = appliedFlags.shouldEncrypt();
                if (!shouldEncrypt || MaskedView.requiresMasking(appliedFlags, view)) {
                    addMasked(view, appliedFlags);
                }
                flagsByView.put(view, appliedFlags);
                return shouldEncrypt ?
                        ViewTreeVisitor.VisitResult.Continue :
                        ViewTreeVisitor.VisitResult.IgnoreChildren;
            }
            return ViewTreeVisitor.VisitResult.Continue;
        }

        @Override
        public AttributeFilter getAttributeFilter() {
            // Returns null, so no attribute filter is supplied to the traversal.
            return null;
        }

        @Override
        public ViewTreeVisitor.TraversalFlags getFlags() {
            return options;
        }

        /**
         * Releases the per-walk parent flags. Any visit() that reaches the flag lookup afterwards
         * would find a null map.
         */
        public void clearFlags(){
            flagsByView.clear();
            flagsByView = null;
        }


        public Set<MaskedView> getMaskedViews() {
            return maskedViews;
        }


    }

}
