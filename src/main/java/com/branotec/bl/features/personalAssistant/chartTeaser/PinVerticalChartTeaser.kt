/*
 * Turns a teaser item's categories and series into a styled bar chart on the given BarChart, doing
 * all the work from the constructor. The init block first fills the label and value lists in
 * reversed order. setChart then builds per-bar label formats and colors, installs the custom
 * renderers, configures axes and interaction, and calls setData to attach the entries. The last
 * bar carries the first item of the original series and gets its own color. The chart's content
 * description is built from readable date and sum strings in source order.
 */
package com.branotec.bl.features.personalAssistant.chartTeaser

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.branotec.bl.R
import com.branotec.bl.features.personalAssistant.utils.BarChartCustomRenderer
import com.branotec.bl.features.personalAssistant.utils.ColoredLabelXAxisCustomRenderer
import com.branotec.bl.model.response.personalAssistance.TeasersItem
import com.branotec.bl.model.response.personalAssistance.XAxisObject

/**
 * mDataSize is declared before the init block, so it is already set when initData and setChart run
 * from init.
 */
data class PinVerticalChartTeaser(
    private var mPinChart: BarChart, private var mTeasersItem: TeasersItem
) {

    /**
     * One label format per category, index-aligned with the x-axis labels and handed to the custom
     * x-axis renderer.
     */
    private val mXaxisFormat: ArrayList<XAxisObject> = ArrayList()
    /**
     * Bar colors, index-aligned with the entries built in setData.
     */
    private val color: ArrayList<Int> = ArrayList()
    internal val mMonths = ArrayList<String>()
    internal val mValues = ArrayList<Float>()

    private val mDataForAccesibillity = ArrayList<String>()
    /**
     * Counts categories only and is zero when categories is null; series is not checked here.
     */
    private var mDataSize : Int = mTeasersItem.categories?.size ?:0

    init {
        // initData must run first, since setData reads mValues and the x-axis formatter is built
        // from mMonths.
        initData(mPinChart.context)
        setChart()
    }

    protected fun setChart() {
        // values for XAxisObject
        val font = R.font.font_branotec_regular
        val textColor = Color.parseColor("#525252")
        val lastLabelFormat = XAxisObject(font, 28F, textColor)

        val font1 = R.font.font_branotec_regular
        val textColor1 = Color.parseColor("#525252")

        val othersLabelFormat = XAxisObject(font1, 28F, textColor1)

        if(mDataSize >0) {
            for (i in 0 until mDataSize) {
                // Only the final index gets the highlight color. With three categories, indices 0
                // and 1 get the grey value and index 2 gets the other one.
                if (i == mDataSize - 1) {
                    mXaxisFormat.add(lastLabelFormat)
                    color.add(i, Color.parseColor("#c01039"))
                } else {
                    mXaxisFormat.add(othersLabelFormat)
                    color.add(i, Color.parseColor("#aeafae"))
                }
            }
        }

        // Swaps in the custom bar renderer with a radius of 18 for drawing the bars.
        mPinChart.renderer = BarChartCustomRenderer(
            mPinChart, mPinChart.animator,
            mPinChart.viewPortHandler
        ).apply { setRadius(18) }

        mPinChart.setXAxisRenderer(
            ColoredLabelXAxisCustomRenderer(
                mPinChart.viewPortHandler, mPinChart.xAxis, mPinChart.getTransformer(
                    YAxis.AxisDependency.LEFT
                ), mXaxisFormat, mPinChart.context
            )
        )
        mPinChart.setDrawBarShadow(false)
        mPinChart.setDrawValueAboveBar(false)
        mPinChart.description.isEnabled = true
        // if more than 60 entries are displayed in the chart, no values will be drawn
        mPinChart.setMaxVisibleValueCount(60)
        // scaling can now only be done on x- and y-axis separately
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
        xAxis.granularity = 1f // only intervals of 1
        xAxis.labelCount = 12

        mPinChart.axisLeft.axisMinimum = 0f
        mPinChart.axisRight.axisMinimum = 0f
        mPinChart.xAxis.valueFormatter = IndexAxisValueFormatter(mMonths)

        // Data is attached only after the renderers and axes are configured, and the two-second Y
        // animation then plays over it.
        setData()
        mPinChart.animateY(2000)
    }

    private fun setData() {
        val yVals1 = ArrayList<BarEntry>()
        if(mDataSize >0) {
            // Loops over mValues rather than mDataSize. If categories and series differ in size,
            // initData leaves mValues empty and the chart gets no entries.
            for (i in 0 until mValues.size) {
                // Y value in the BarEntry
                val `val` = mValues[i]
                // The x position is the index, so IndexAxisValueFormatter maps bar i to
                // mMonths[i].
                yVals1.add(BarEntry(i.toFloat(), `val`))
            }
        }

        val set1: BarDataSet
        set1 = BarDataSet(yVals1, "")
        set1.setDrawValues(false)// true if display value in the bar

        // set color
        set1.colors = color
        set1.valueTextColors = color
        val dataSets = ArrayList<BarDataSet>()
        dataSets.add(set1)
        val data = BarData(dataSets as List<IBarDataSet>?)
        // Four or fewer bars get narrower bars (0.13 of each x unit) than larger sets (0.2).
        if(mDataSize <= 4){
            data.barWidth = 0.13f
        }else{
            data.barWidth = 0.2f
        }
        mPinChart.data = data
        mPinChart.setExtraBottomOffset(10f)
    }

    private fun initData(context: Context) {
        // The lists are filled only when both exist and have the same length, so mMonths[i] and
        // mValues[i] always describe the same item.
        if (mTeasersItem.categories != null && mTeasersItem.series != null
            && mTeasersItem.categories?.size == mTeasersItem.series?.size
        ) {
            // Both lists are reversed, so the original last item is drawn at x = 0 and the
            // original first item becomes the final, highlighted bar.
            mTeasersItem.categories?.reversed()?.forEach { mMonths.add(it) }
            mTeasersItem.series?.reversed()?.forEach { mValues.add(it.value) }

            // Walks the reversed lists backward to restore source order. Categories [A, B, C]
            // become mMonths [C, B, A], and i = 2, 1, 0 yields A, B, C.
            for (i in mDataSize-1 downTo 0) {
                mDataForAccesibillity.add(
                        context.getString(R.string.personal_assistant_pin_chart_date_description) + "  "+ (mMonths[i]) + " " + context.getString(
                        R.string.personal_assistant_pin_chart_sum_description) + mValues[i])
            }

            // The list's toString joins the entries into one bracketed, comma-separated string.
            mPinChart.contentDescription = mDataForAccesibillity.toString()
        }
    }
}
