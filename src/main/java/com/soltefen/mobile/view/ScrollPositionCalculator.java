/*
 * Turns the scroll position of a ScrollView or AbsListView into an Offset counted in whole view
 * heights and widths. calculateOffset picks the class on which the vertical method is looked up,
 * readOffset reads both raw offsets through ReflectionUtils, and offsetFrom divides them by the
 * view's size.
 */
package com.soltefen.mobile.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.util.ReflectionUtils;

public class ScrollPositionCalculator {

    private static final Logger logger = LogFactory.getLogger(ScrollPositionCalculator.class);

    private static final Offset emptyOffset = new Offset();

    private Offset readOffset(View view, Class<?> clazz) {
        Integer vertical = 0;
        Integer horizontal = 0;

        try {
            // A cast or lookup failure leaves that value at 0, and a vertical value already read
            // is kept if only the horizontal read fails.
            vertical = (Integer) ReflectionUtils.getInstance().invokeMethod(view, clazz.getName(), "computeVerticalScrollOffset", new Object[0]);
            horizontal = (Integer) ReflectionUtils.getInstance().invokeMethod(view, View.class.getName(), "computeHorizontalScrollOffset", new Object[0]);
        } catch (ClassCastException | NoSuchMethodException cce) {
            logger.log('w', "can't cast to integer", cce, new Object[0]);

        }
        return offsetFrom(vertical, horizontal, view.getHeight(), view.getWidth());
    }

    /**
     * Expresses the scroll offsets in whole multiples of the view's height and width.
     * A zero height or width yields 0 for that axis.
     *
     * @param vertical
     * @param horizontal
     * @param height
     * @param width
     */
    public Offset offsetFrom(int vertical, int horizontal, int height, int width) {
        // Integer division truncates: vertical 2500 over height 1000 gives 2.
        int verticalBlocks = height == 0 ? 0 : vertical / height;
        int horizontalBlocks = width != 0 ? horizontal / width : 0;
        return new Offset(horizontalBlocks, verticalBlocks);
    }

    public Offset calculateOffset(View view) {
        Class<?> clazz;
        if (view instanceof ScrollView)
            clazz = ScrollView.class;
        else if (view instanceof AbsListView)
            clazz = AbsListView.class;
        else {
            // Views of any other type get the shared default Offset.
            return emptyOffset;
        }

        return readOffset(view, clazz);
    }
}
