/*
 * Draws MPAndroidChart x-axis labels, styling each one with its own color, text size and font
 * taken from a list indexed by the entry's x value. drawLabels collects the entry values and
 * converts them to pixels with the transformer. For each position inside the viewport, it restyles
 * the shared label paint from the list and then draws the label. The lookup helpers fall back to
 * the axis's own color, size and typeface when the x value falls outside the list.
 */
package com.branotec.bl.features.personalAssistant.utils

import android.content.Context
import android.graphics.Canvas

import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.branotec.bl.model.response.personalAssistance.XAxisObject

/**
 * labelColors is indexed by the truncated x value, so an entry at 2.7 reads element 2 and an entry
 * at 5.0 reads element 5.
 */
class ColoredLabelXAxisCustomRenderer(viewPortHandler: ViewPortHandler,
                                      xAxis: XAxis,
                                      trans: Transformer,
                                      private var labelColors: List<XAxisObject>, private var mContext: Context) :
        XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabels(c: Canvas, posY: Float, anchor: MPPointF) {
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        val centeringEnabled = mXAxis.isCenterAxisLabelsEnabled
        // Interleaved x/y pairs; only the x slots are filled and transformed
        val positions = FloatArray(mXAxis.mEntryCount * 2)
        var i = 0
        while (i < positions.size) {
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2]
            } else {
                positions[i] = mXAxis.mEntries[i / 2]
            }
            i += 2
        }
        // The conversion works in place on the x slots; the y slots stay 0 and are never read.
        mTrans.pointValuesToPixel(positions)
        var k = 0
        while (k < positions.size) {
            var x = positions[k]
            if (mViewPortHandler.isInBoundsX(x)) {
                // The label text always comes from mEntries, even when the drawing position came
                // from mCenteredEntries.
                val label = mXAxis.valueFormatter
                        .getAxisLabel(mXAxis.mEntries[k / 2], mXAxis)
                // mAxisLabelPaint is shared by every label, so color, size and typeface are set
                // again for each one; otherwise one label's style would carry over to the next.
                mAxisLabelPaint.color = getColorForXValue(mXAxis.mEntries[k / 2].toInt())
                mAxisLabelPaint.textSize = getSizeForXValue(mXAxis.mEntries[k / 2].toInt())
                val fontRes = getFontForXValue(mXAxis.mEntries[k / 2].toInt())
                // A font resource of 0 means none is set, so the axis typeface is used instead.
                mAxisLabelPaint.typeface = if (fontRes != 0) ResourcesCompat.getFont(mContext, fontRes) else mXAxis.typeface
                if (mXAxis.isAvoidFirstLastClippingEnabled) {
                    // The last label moves left by half its width only if it is wider than twice
                    // the right offset and would run past the chart width.
                    if (k / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        val width = Utils.calcTextWidth(mAxisLabelPaint, label).toFloat()
                        if (width > mViewPortHandler.offsetRight() * 2 && x + width > mViewPortHandler.chartWidth) {
                            x -= width / 2f
                        }
                    } else if (k == 0) {
                        // The first label moves right by half its measured width so that it starts
                        // inside the left edge.
                        x += Utils.calcTextWidth(mAxisLabelPaint, label).toFloat() / 2f
                    }
                }
                drawLabel(c, label, x, posY, anchor, labelRotationAngleDegrees)
            }
            k += 2
        }
    }

    private fun getColorForXValue(index: Int): Int {
        return when {
            // Both out-of-range checks return the axis default rather than throwing an index
            // error.
            index >= labelColors.size -> mXAxis.textColor
            index < 0 -> mXAxis.textColor
            else -> labelColors[index].mXAxisColor
        }
    }
    /**
     * Uses the same fallback rule as the color lookup, returning the axis text size.
     */
    private fun getSizeForXValue(index: Int): Float {
        return when {
            index >= labelColors.size -> mXAxis.textSize
            index < 0 -> mXAxis.textSize
            else -> labelColors[index].mXAxisSize
        }
    }
    /**
     * An index below zero or past the list returns 0, so the axis typeface is used.
     */
    private fun getFontForXValue(index: Int): Int {
        return when {
            index >= labelColors.size -> 0
            index < 0 -> 0
            else -> labelColors[index].mXAxisFont
        }
    }
}
