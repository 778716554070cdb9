// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
// members that the personal assistant's chart teasers call, drawn plainly with Canvas (no animation,
// gestures or highlighting).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the slices as arcs from the rotation angle, the hole over them and the centre text. */
public class PieChartRenderer extends DataRenderer {
    private final PieChart mChart;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        RectF box = mViewPortHandler.getContentRect();
        float radius = Math.min(box.width(), box.height()) / 2f;
        float cx = box.centerX(), cy = box.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            float sweep = set.getEntryForIndex(i).getValue() / sum * 360f * mAnimator.getPhaseY();
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(oval, angle, Math.max(0f, sweep - set.getSliceSpace()), true, mRenderPaint);
            angle += sweep;
        }
        if (mChart.isDrawHoleEnabled()) {
            mRenderPaint.setColor(mChart.getHoleColor());
            c.drawCircle(cx, cy, radius * mChart.getHoleRadius() / 100f, mRenderPaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null) {
            mTextPaint.setColor(mChart.getCenterTextColor());
            mTextPaint.setTextSize(mChart.getCenterTextSize());
            mTextPaint.setTypeface(mChart.getCenterTextTypeface());
            c.drawText(text.toString(), cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
        }
    }
}
