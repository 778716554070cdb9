// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
// members that the personal assistant's chart teasers call, drawn plainly with Canvas (no animation,
// gestures or highlighting).
package com.github.mikephil.charting.renderer;

import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Bars that grow to the right: x runs down the content rectangle, the value across it. */
public class HorizontalBarChartRenderer extends BarChartRenderer {
    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected RectF barRect(float x1, float x2, float y1, float y2) {
        // The transformer maps x across and y up; a horizontal bar swaps the two.
        RectF r = super.barRect(x1, x2, y1, y2);
        float left = mViewPortHandler.contentLeft(), top = mViewPortHandler.contentTop();
        float width = mViewPortHandler.contentRight() - left, height = mViewPortHandler.contentBottom() - top;
        if (width <= 0f || height <= 0f) return r;
        float fx1 = (r.left - left) / width, fx2 = (r.right - left) / width;
        float fy1 = (mViewPortHandler.contentBottom() - r.bottom) / height;
        float fy2 = (mViewPortHandler.contentBottom() - r.top) / height;
        return new RectF(left + fy1 * width, top + fx1 * height, left + fy2 * width, top + fx2 * height);
    }
}
