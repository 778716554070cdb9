package com.branotec.bl.features.personalAssistant.chartTeaser

import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.branotec.bl.R

/**
 * Fills three donut charts from up to three percentage strings. Each chart gets the same four
 * slices but colors a different one distinctly and shows that value as center text. Construction
 * does all the work. initData first styles all three charts, strips "%" from the strings, parses
 * them and sets accessibility descriptions. setData then builds the slices, and the fourth slice
 * holds whatever is left of 100. Touch is disabled on every chart, so they only display.
 */
data class PieChartTeaser(
    private var mPieChart1: PieChart,
    private var mPieChart2: PieChart,
    private var mPieChart3: PieChart,
    private var mAllValuePie: ArrayList<String>
) {
    /**
     * Set to 3 in init but overwritten by initData with the list size before it is read. As a
     * result, setData is skipped only for an empty list.
     */
    private var mDataSize = 0
    /**
     * Percent values for each chart. Any that are not supplied stay 0, so with fewer than three
     * strings the later charts show 0% and the remainder slice grows.
     */
    private var percent1 = 0f
    private var percent2 = 0f
    private var percent3 = 0f

    init {
        mDataSize = 3
        val context = mPieChart1.context
        initData(context)
        if (mDataSize != 0) {
            setData()
        }
    }

    private fun setData() {
        mPieChart1.setTouchEnabled(false)
        mPieChart2.setTouchEnabled(false)
        mPieChart3.setTouchEnabled(false)
        // Example: 40, 25 and 15 leave 20 for this slice. Inputs summing past 100 make it
        // negative.
        val percent4 = 100f - percent1 - percent2 - percent3
        var entries = ArrayList<PieEntry>()
        entries.add(PieEntry(percent1))
        entries.add(PieEntry(percent2))
        entries.add(PieEntry(percent3))
        entries.add(PieEntry(percent4))
        // All three charts receive identical entry values. Only the color order differs, and that
        // decides which slice stands out on each chart.
        val pieDataSet = PieDataSet(entries, "")
        pieDataSet.sliceSpace = 4f
        pieDataSet.iconsOffset = MPPointF(0f, 40f)
        pieDataSet.selectionShift = 5f
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#c01039"))
        colors.add(Color.parseColor("#d7d7d7"))
        colors.add(Color.parseColor("#d7d7d7"))
        colors.add(Color.parseColor("#d7d7d7"))
        pieDataSet.colors = colors
        val data = PieData(pieDataSet)
        data.setValueFormatter(PercentFormatter())
        data.setDrawValues(false)
        mPieChart1.data = data
        // toInt truncates, so 33.7 is shown as 33%.
        mPieChart1.centerText = "${percent1.toInt()}%"


        entries = ArrayList()
        entries.add(PieEntry(percent1))
        entries.add(PieEntry(percent2))
        entries.add(PieEntry(percent3))
        entries.add(PieEntry(percent4))
        val pieDataSet2 = PieDataSet(entries, "")
        pieDataSet2.sliceSpace = 4f
        pieDataSet2.iconsOffset = MPPointF(0f, 40f)
        pieDataSet2.selectionShift = 5f
        val colors2 = ArrayList<Int>()
        colors2.add(Color.parseColor("#d7d7d7"))
        colors2.add(Color.parseColor("#c01039"))
        colors2.add(Color.parseColor("#d7d7d7"))
        colors2.add(Color.parseColor("#d7d7d7"))
        pieDataSet2.colors = colors2
        val data2 = PieData(pieDataSet2)
        data2.setValueFormatter(PercentFormatter())
        data2.setDrawValues(false)
        mPieChart2.data = data2
        mPieChart2.centerText = "${percent2.toInt()}%"


        entries = ArrayList()
        entries.add(PieEntry(percent1))
        entries.add(PieEntry(percent2))
        entries.add(PieEntry(percent3))
        entries.add(PieEntry(percent4))
        val pieDataSet3 = PieDataSet(entries, "")
        pieDataSet3.sliceSpace = 4f
        pieDataSet3.iconsOffset = MPPointF(0f, 40f)
        pieDataSet3.selectionShift = 5f
        val colors3 = ArrayList<Int>()
        colors3.add(Color.parseColor("#d7d7d7"))
        colors3.add(Color.parseColor("#d7d7d7"))
        colors3.add(Color.parseColor("#c01039"))
        colors3.add(Color.parseColor("#d7d7d7"))
        pieDataSet3.colors = colors3
        val data3 = PieData(pieDataSet3)
        data3.setValueFormatter(PercentFormatter())
        data3.setDrawValues(false)
        mPieChart3.data = data3
        mPieChart3.centerText = "${percent3.toInt()}%"

        // Clears any highlighted slice and redraws each chart with its new data.
        mPieChart2.highlightValues(null)
        mPieChart2.invalidate()
        mPieChart1.highlightValues(null)
        mPieChart1.invalidate()
        mPieChart3.highlightValues(null)
        mPieChart3.invalidate()
    }

    /**
     * Applies shared styling to each chart before any data exists. It sets percent values, a
     * transparent hole with radius 85 that leaves a thin ring, slices starting at 270 degrees, and
     * a 2-second vertical animation. The center-text font is loaded through the first chart's
     * context for all three charts.
     */
    private fun setChartSettings(pieChart: PieChart) {
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.dragDecelerationFrictionCoef = 0.95f
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.TRANSPARENT)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.holeRadius = 85f
        pieChart.transparentCircleRadius = 0f
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 270f
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true
        pieChart.animateY(2000, Easing.EaseInOutQuad)
        pieChart.setCenterTextSize(25f)
        pieChart.setCenterTextTypeface(ResourcesCompat.getFont(mPieChart1.context, R.font.font_branotec_light))
        pieChart.setCenterTextColor(Color.parseColor("#525252"));
        pieChart.legend.isEnabled = false
    }

    /**
     * Handles only list sizes 1 to 3. For any larger size no value is parsed, yet init's nonzero
     * check still passes, so every chart shows 0% and the remainder slice is 100.
     */
    private fun initData(context: Context) {
        setChartSettings(mPieChart1)
        setChartSettings(mPieChart2)
        setChartSettings(mPieChart3)
        mDataSize = mAllValuePie.size
        if (mDataSize == 3) {
            // "12.5%" becomes 12.5. If what remains after removing "%" is not a number, toFloat
            // throws and construction fails.
            percent1 = mAllValuePie[0].replace("%", "").toFloat()
            percent2 = mAllValuePie[1].replace("%", "").toFloat()
            percent3 = mAllValuePie[2].replace("%", "").toFloat()
            // The float is formatted with its decimal part, so 40 reads as "40.0" followed by the
            // string resource.
            mPieChart1.contentDescription =
                "$percent1" + context.getString(R.string.personal_assistant_precent_description)
            mPieChart2.contentDescription =
                "$percent2" + context.getString(R.string.personal_assistant_precent_description)
            mPieChart3.contentDescription =
                "$percent3" + context.getString(R.string.personal_assistant_precent_description)
        } else if (mDataSize == 2) {
            percent1 = mAllValuePie[0].replace("%", "").toFloat()
            percent2 = mAllValuePie[1].replace("%", "").toFloat()
            mPieChart1.contentDescription =
                "$percent1" + context.getString(R.string.personal_assistant_precent_description)
            mPieChart2.contentDescription =
                "$percent2" + context.getString(R.string.personal_assistant_precent_description)
        } else if (mDataSize == 1) {
            percent1 = mAllValuePie[0].replace("%", "").toFloat()
            mPieChart1.contentDescription =
                "$percent1" + context.getString(R.string.personal_assistant_precent_description)
        }
    }
}
