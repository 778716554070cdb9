// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
// members that the personal assistant's chart teasers call, drawn plainly with Canvas (no animation,
// gestures or highlighting).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

/** A chart with an x axis and two y axes; the value range is the data's, from the axis minimum. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected boolean mPinchZoom = false;
    protected boolean mDrawGridBackground = false;
    protected boolean mScaleEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Half an x step of room on each side of the data, so bars centred on x fit. */
    protected float xSpace() {
        return 0.5f;
    }

    @Override
    protected void calculateOffsets() {
        float labels = mXAxis.isEnabled() ? mXAxis.getTextSize() * 1.5f : 0f;
        mViewPortHandler.restrainViewPort(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + getExtraBottomOffset() + labels);
        float xMin = mData.getXMin() - xSpace(), xMax = mData.getXMax() + xSpace();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float yMin = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0f, mData.getYMin());
            float yMax = Math.max(mData.getYMax(), yMin);
            axis.mAxisMaximum = yMax;
            getTransformer(axis.getAxisDependency()).prepareMatrixValuePx(xMin, xMax - xMin, yMin, yMax - yMin);
        }
        mXAxisRenderer.computeAxis((float) Math.ceil(mData.getXMin()), (float) Math.floor(mData.getXMax()));
    }

    @Override
    protected void drawExtras(Canvas canvas) {
        mXAxisRenderer.renderAxisLabels(canvas);
    }
}
