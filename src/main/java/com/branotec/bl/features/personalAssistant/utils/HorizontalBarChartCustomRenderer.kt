package com.branotec.bl.features.personalAssistant.utils

import android.graphics.Canvas
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the horizontal bars like the base renderer, with rounded corners of the given radius.
 */
class HorizontalBarChartCustomRenderer(chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
        HorizontalBarChartRenderer(chart, animator, viewPortHandler) {
    private var mRadius = 0f

    fun setRadius(radius: Float) {
        mRadius = radius
    }

    override fun drawBar(c: Canvas, bar: RectF) {
        c.drawRoundRect(bar, mRadius, mRadius, mRenderPaint)
    }
}
