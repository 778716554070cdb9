package com.branotec.bl.features.personalAssistant.chartTeaser

import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.branotec.bl.R
import com.branotec.bl.features.personalAssistant.utils.HorizontalBarChartCustomRenderer
import com.branotec.bl.model.response.personalAssistance.TeasersItem
import com.branotec.bl.model.response.personalAssistance.XAxisObject

/**
 * Renders a TeasersItem's categories and series as horizontal bars in reversed order, with the
 * final bar in a distinct color. Construction does all the work. initData copies the reversed
 * labels and values and builds an accessibility description. setChart then builds per-bar colors,
 * configures the axes and a custom bar renderer, and calls setData to attach the entries before
 * animating. Labels and values are filled only when categories and series both exist and have
 * equal size. Otherwise the chart gets no bars.
 */
data class PinHorizontalChartTeaser(
    private var mPinChart: HorizontalBarChart,
    private var mTeasersItem: TeasersItem
) {

    private val mXaxisFormat = ArrayList<XAxisObject>()
    /**
     * One color per category index. The last index gets a different color from the rest.
     */
    private val color = java.util.ArrayList<Int>()
    private val mMonths = java.util.ArrayList<String>()
    private val mValues = java.util.ArrayList<Float>()
    private val mDataForAccesibillity = java.util.ArrayList<String>()
    /**
     * Category count, or 0 when categories is null. It drives the colors and bar width even when
     * the series size differs and no bars are drawn.
     */
    private var mDataSize = 0

    init {
        mDataSize = mTeasersItem?.categories?.size ?: 0
        val context = mPinChart.context
        initData(context)
        setChart()
    }

    /**
     * Must run after initData, because the axis formatter receives mMonths and setData reads
     * mValues.
     */
    protected fun setChart() {
        val xLastLabel =
            XAxisObject(R.font.font_branotec_regular, 13f, Color.parseColor("#323f6a"))
        val xObject =
            XAxisObject(R.font.font_branotec_regular, 13f, Color.parseColor("#323f6a"))
        if (mDataSize > 0) {
            // The lists are reversed in initData, so the last index is the item's first category.
            // With 3 categories, indices 0 and 1 share one color and index 2 gets the distinct
            // one.
            for (i in 0 until mDataSize) {
                if (i == mDataSize - 1) {
                    mXaxisFormat.add(xLastLabel)
                    color.add(i, Color.parseColor("#c01039"))
                } else {
                    mXaxisFormat.add(xObject)
                    color.add(i, Color.parseColor("#aeafae"))
                }
            }
        }
        mPinChart.renderer =
            HorizontalBarChartCustomRenderer(
                mPinChart,
                mPinChart.animator,
                mPinChart.viewPortHandler
            ).apply {
                setRadius(22f)
            }
        mPinChart.setDrawBarShadow(false)
        mPinChart.setDrawValueAboveBar(false)
        mPinChart.description.isEnabled = true
        mPinChart.setMaxVisibleValueCount(60)
        mPinChart.setPinchZoom(false)
        mPinChart.setDrawGridBackground(false)
        mPinChart.axisRight.isEnabled = false
        mPinChart.axisLeft.isEnabled = false
        mPinChart.description.isEnabled = false
        mPinChart.legend.isEnabled = false
        mPinChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        mPinChart.setScaleEnabled(false)
        mPinChart.setTouchEnabled(false)
        val xAxis = mPinChart.xAxis
        xAxis.setDrawGridLines(false)
        // Granularity 1 keeps one label per bar index, and labelCount requests up to 12 labels.
        xAxis.granularity = 1f
        xAxis.labelCount = 12
        xAxis.typeface = ResourcesCompat.getFont(mPinChart.context, R.font.font_branotec_regular)
        xAxis.textColor = Color.parseColor("#525252")
        xAxis.textSize = 11f
        mPinChart.axisLeft.axisMinimum = 0f
        mPinChart.axisRight.axisMinimum = 0f
        // Bar index i is labelled with mMonths[i], so labels line up with the reversed values.
        mPinChart.xAxis.valueFormatter = IndexAxisValueFormatter(mMonths)
        setData()
        mPinChart.animateY(2000)
    }

    private fun setData() {
        val yVals1 = ArrayList<BarEntry>()
        if (mDataSize > 0) {
            for (i in 0 until mValues.size) {
                // Series and categories of unequal size leave mValues empty in initData, so
                // no bars are added.
                yVals1.add(BarEntry(i.toFloat(), mValues[i]))
            }
        }
        var set1: BarDataSet? = null
        set1 = BarDataSet(yVals1, "")
        set1.setDrawValues(false)
        set1.setColors(color)
        set1.setValueTextColors(color)
        val dataSets = java.util.ArrayList<IBarDataSet>()
        dataSets.add(set1)
        val data = BarData(dataSets)
        // Example: 4 categories give bars 0.2 wide and 8 categories give bars 0.3 wide. Widths are
        // in x-axis units, where bars sit one unit apart.
        if (mDataSize <= 5) {
            data.barWidth = 0.2f
        } else {
            data.barWidth = 0.3f
        }
        mPinChart.data = data
        mPinChart.extraBottomOffset = 10f
    }

    private fun initData(context: Context) {
        // Both lists must exist and be the same size. Two categories with three series leave
        // mMonths, mValues and the description empty, and contentDescription is not set.
        if (mTeasersItem.categories != null && mTeasersItem.series != null && mTeasersItem.categories?.size == mTeasersItem.series?.size) {
            mTeasersItem.categories?.reversed()?.let { tempCategories ->
                for (category in tempCategories) {
                    mMonths.add(category)
                }
            }
            mTeasersItem.series?.reversed()?.let { tempSeries ->
                for (series in tempSeries) {
                    mValues.add(series.value)
                }
            }
            if (mDataSize > 0) {
                // mDataSize equals the category count, and the size check above ensures mMonths
                // and mValues each hold that many entries, so the indexing stays in range.
                for (i in 0 until mDataSize) {
                    mDataForAccesibillity.add(
                        context.getString(R.string.personal_assistant_pin_chart_date_description) + "  " + mMonths[i] + " " + context.getString(
                            R.string.personal_assistant_pin_chart_sum_description
                        ) + mValues[i]
                    )
                }
            }
            // ArrayList.toString joins the entries in square brackets, separated by commas. The
            // whole list becomes a single description string.
            mPinChart.contentDescription = mDataForAccesibillity.toString()
        }
    }

}
