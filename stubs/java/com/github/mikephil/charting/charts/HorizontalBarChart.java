// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
// members that the personal assistant's chart teasers call, drawn plainly with Canvas (no animation,
// gestures or highlighting).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;

/** A chart of bars that grow to the right (the x labels are drawn by the stand-in under the content). */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        mRenderer = new HorizontalBarChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
