package com.soltefen.mobile.snapshot.processor;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.soltefen.mobile.VisibilityFlags;
import com.soltefen.mobile.config2.MaskingManager;
import com.soltefen.mobile.config2.MaskingUtils;
import com.soltefen.mobile.event.ClickableView;
import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.NodeVisitor;
import com.soltefen.mobile.view.TraversalFlags;
import com.soltefen.mobile.view.VisitResult;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects on-screen interactive views, plus views under the last picker seen, with bounds clipped
 * to the display.
 */
public class VisibleViewCollector implements NodeVisitor {

    public Collection<ClickableView> collectedItems = new ArrayList<>();
    private final TraversalFlags visitorConfig;
    private final AttributeFilter traversalContext;
    private Rect screenRect;
    private MaskingManager visibilityResolver;
    private boolean pickerSeen = false;
    private String pickerSelector = "selectorNotSet";

    public VisibleViewCollector(MaskingManager maskingManager, DisplayMetrics displayMetrics, AttributeFilter traversalContext) {
        // Display size is read once here and never updated.
        this.screenRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.visibilityResolver = maskingManager;
        this.traversalContext = traversalContext;
        visitorConfig = TraversalFlags.FlagsBuilder.create().setCaptureHierarchy().build();
    }

    private void removeItemsInside(View view, Rect itemRect) {
        // only a fully opaque view hides the items collected inside its bounds
        if (view.getAlpha() != 1.0 || collectedItems.isEmpty()) {
            return;
        }

        // Matches go to a separate list first, because removing from collectedItems while
        // iterating it would throw.
        Collection<ClickableView> removed = new ArrayList<>();

        for (ClickableView clickableItem : collectedItems) {
            // Only items lying fully inside the bounds are removed; partial overlap keeps them.
            if (itemRect.contains(clickableItem.getRect())) {
                removed.add(clickableItem);
            }
        }

        collectedItems.removeAll(removed);
    }

    /**
     * accept view if:
     * it is an interactive view using view util
     * it is a date picker/time picker or a child of these
     */
    @Override
    public VisitResult visit(String selector, String viewId, View view, Offset offset) {
        // skip invisible views together with their children
        int visibility = view.getVisibility();
        boolean viewVisible = visibility == View.VISIBLE;
        if (!viewVisible) {
            return VisitResult.IgnoreChildren;
        }

        Rect itemRect = ViewUtils.getScreenBounds(view);

        // Runs before this view is added, so a view never removes itself; it also runs for omitted
        // and non-interactive views.
        removeItemsInside(view, itemRect);

        Pair viewVisibilityPair = visibilityResolver.findMaskedView(view, selector);

        if (MaskingUtils.hasVisibilityFlags(viewVisibilityPair)) {
            // view is explicitly set not to be analyzed by SDK -don't add
            if (((VisibilityFlags) viewVisibilityPair.second).isOmitAnalytics()) {
                // Continue, not IgnoreChildren: children of an omitted view are still visited.
                return VisitResult.Continue;
            }
        }

        // pickerSelector is read only once pickerSeen is set.
        boolean isPickerOrChild = pickerSeen && selector.contains(pickerSelector);
        // interactive view should be added if
        // if Regular View ==> Visible + interactable
        // if Seen picker && selector contains picker selector ==> type of picker child
        if ((isPickerOrChild || ViewUtils.isInteractive(view)) && itemRect.intersect(screenRect)) {
            collectedItems.add(new ClickableView(selector, viewId, itemRect));
        }

        // if picker view set picker Flag
        if (isPicker(view)) {
            // Set after the check, so the picker itself is added only if interactive; only the
            // latest picker is remembered, and the flag is never cleared.
            pickerSeen = true;
            pickerSelector = selector;
        }


        return VisitResult.Continue;
    }

    private boolean isPicker(View view) {
        return view instanceof DatePicker || view instanceof TimePicker;
    }

    @Override
    public AttributeFilter getAttributeFilter() {
        return traversalContext;
    }

    @Override
    public TraversalFlags getFlags() {
        return visitorConfig;
    }

    public Collection<ClickableView> getCollectedItems() {
        return collectedItems;
    }
}
