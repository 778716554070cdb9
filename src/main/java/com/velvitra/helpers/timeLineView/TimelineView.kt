package com.velvitra.helpers.timeLineView

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * One row of a vertical timeline: a round marker with a line above it (to the previous row) and
 * a line below it (to the next row). The first row has no line above, the last none below.
 * A completed marker is filled; an inactive one is drawn as a ring.
 */
class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class LineStyle(val lineStyle: Int) { NORMAL(0), DASHED(1) }

    enum class LineType { NORMAL, START, END, ONLYONE }

    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val startLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val endLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var attributes: TimelineAttributes? = null
    private var lineType = LineType.NORMAL
    private var status = OrderStatus.INACTIVE

    /** Takes the row's look, its place in the list and the status its marker shows. */
    fun initLine(attributes: TimelineAttributes, lineType: LineType, status: OrderStatus) {
        this.attributes = attributes
        this.lineType = lineType
        this.status = status
        markerPaint.color = attributes.markerColor
        markerPaint.strokeWidth = attributes.lineWidth
        markerPaint.style = if (status == OrderStatus.INACTIVE) Paint.Style.STROKE else Paint.Style.FILL
        for ((paint, color) in listOf(startLinePaint to attributes.startLineColor, endLinePaint to attributes.endLineColor)) {
            paint.color = color
            paint.strokeWidth = attributes.lineWidth
            paint.pathEffect = if (attributes.lineStyle == LineStyle.DASHED.lineStyle)
                DashPathEffect(floatArrayOf(attributes.lineStyleDashLength, attributes.lineStyleDashGap), 0f) else null
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val a = attributes
        val size = if (a == null) 0 else (a.markerSize + a.markerLeftPadding + a.markerRightPadding + a.lineWidth).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val a = attributes ?: return
        val cx = width / 2f
        val cy = if (a.markerInCenter) height / 2f else a.markerTopPadding + a.markerSize / 2f
        val radius = a.markerSize / 2f
        if (lineType == LineType.NORMAL || lineType == LineType.END) {
            canvas.drawLine(cx, 0f, cx, cy - radius - a.linePadding, startLinePaint)
        }
        if (lineType == LineType.NORMAL || lineType == LineType.START) {
            canvas.drawLine(cx, cy + radius + a.linePadding, cx, height.toFloat(), endLinePaint)
        }
        canvas.drawCircle(cx, cy, radius, markerPaint)
    }

    companion object {
        /** The row's place among [listSize] rows. */
        fun getTimeLineViewType(position: Int, listSize: Int): LineType = when {
            listSize == 1 -> LineType.ONLYONE
            position == 0 -> LineType.START
            position == listSize - 1 -> LineType.END
            else -> LineType.NORMAL
        }
    }
}
