/*
 * Corrects event coordinates for the window on top of the view stack and records that window's
 * size as the render resolution. For touch events on a fragment or dialog it shifts the anchor and
 * gesture points by the offset between the event's root view and the top view. For a popup it
 * moves the anchor by the popup's screen position, and other view types are left as they are.
 * Every trigger except Debug ends by updating the render resolution from the top view.
 */
package com.soltefen.mobile.event.snapshot.processor;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.gesture.MotionEventClone;
import com.soltefen.mobile.event.snapshot.EventInfo;
import com.soltefen.mobile.event.snapshot.trigger.TriggerMethod;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.view2.ViewStack;
import com.soltefen.mobile.view2.ViewType;

public class PopupProcessor extends AbstractProcessor {

    private static final Logger logger = LogFactory.getLogger(PopupProcessor.class);
    private final ViewStack viewStack;
    private final DeviceInfo deviceInfo;

    public PopupProcessor(ViewFinder viewFinder) {
        super(viewFinder);
        viewStack = (ViewStack) serviceLocator.findView(2);
        deviceInfo = (DeviceInfo) serviceLocator.findView(13);
    }

    /**
     * Shifts the point in place by the popup origin minus the target origin; example: (10, 20)
     * with the popup at (100, 300) and the target at (0, 50) becomes (110, 270).
     */
    private void adjustPoint(Point point, Rect targetWindowRect, Rect popupWindowRect) {
        int x = point.x;
        int adjustedX = x + popupWindowRect.left - targetWindowRect.left;
        int adjustedY = point.y + popupWindowRect.top - targetWindowRect.top;
        logger.log('d', "Adjusting touch location from (%d, %d) to (%d, %d)", x, point.y, adjustedX, adjustedY);
        point.x = adjustedX;
        point.y = adjustedY;

    }

    /**
     * Stores the top view's current width and height; a null view is logged and leaves the stored
     * resolution as it was.
     */
    private void updateRenderResolution(View rootView) {
        if (rootView == null){
            logger.log('e', "Cant update render size root view is null");
            return;
        }

        deviceInfo.setRenderResolution(rootView.getWidth(), rootView.getHeight());
    }

    /**
     * Turns the anchor, taken as relative to the popup, into a screen position by adding the
     * popup's top-left corner; example: anchor (5, 5) in a popup at (40, 60) becomes (45, 65).
     */
    private void offsetPopupAnchor(EventInfo eventInfo) {
        View popupView = eventInfo.getRootView();
        if (popupView == null) {
            logger.log('w', "Root view for popup window is null!");
            return;
        }
        Rect relativeScreenLocation = ViewUtils.getScreenBounds(popupView);
        Point topLeft = new Point(relativeScreenLocation.left, relativeScreenLocation.top);
        Point targetAnchor = eventInfo.getAnchorPoint();
        targetAnchor.x = topLeft.x + targetAnchor.x;
        targetAnchor.y = topLeft.y + targetAnchor.y;
        eventInfo.setAnchorPoint(targetAnchor);

    }

    /**
     * Calculates offset between a popup window and target view, will then add this offset to all touch points to adjust touch location.
     */

    private void adjustTouchPoints(EventInfo eventInfo, View targetView) {
        View popupView = eventInfo.getRootView();
        if (popupView != null) {
            Rect targetWindowRect = ViewUtils.getScreenBounds(targetView);
            Rect popupWindowRect = ViewUtils.getScreenBounds(popupView);
            adjustPoint(eventInfo.getAnchorPoint(), targetWindowRect, popupWindowRect);
            // Non-gesture events only have their anchor moved.
            if (ActionType.isGesture(eventInfo.getActionType())) {
                MotionEventClone bounds = eventInfo.getBounds();
                MotionEventClone original = eventInfo.getSourceInfo();
                for (int i = 0; i < bounds.getPointerCount(); i++) {
                    Point loc = bounds.getLocation(i);
                    Point originLoc = original.getLocation(i);

                    // Pointer 0 of the bounds is left unshifted, while every pointer of the source
                    // info is shifted.
                    if (i > 0) {
                        adjustPoint(loc, targetWindowRect, popupWindowRect);
                    }
                    adjustPoint(originLoc, targetWindowRect, popupWindowRect);
                }
            }
        }
    }

    @Override
    public Result process(EventInfo eventInfo, TriggerMethod trigger) {
        // Debug events skip both the coordinate changes and the resolution update.
        if (TriggerMethod.Debug == trigger) {
            return Result.Processed;
        }
        View rootView = viewStack.getTopView();
        ViewType viewType = viewStack.getViewType();
        // Only touch events have coordinates adjusted; fragments and dialogs share the same offset
        // logic.
        if (TriggerMethod.Touch == trigger) {
            switch (viewType) {
                case Fragment:
                    adjustTouchPoints(eventInfo, rootView);
                    break;
                case Popup:
                    offsetPopupAnchor(eventInfo);
                    break;
                case Dialog:
                    adjustTouchPoints(eventInfo, rootView);
                    break;
            }
        }
        // Runs for every non-Debug trigger, so the render resolution follows whichever view is on
        // top at that moment.
        updateRenderResolution(rootView);
        return Result.Processed;
    }
}
