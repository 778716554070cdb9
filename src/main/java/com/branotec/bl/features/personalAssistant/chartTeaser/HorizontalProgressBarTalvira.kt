/*
 * Inflates a layout holding a ProgressBar into this FrameLayout and animates the bar from zero to
 * a ratio expressed as a percentage. The layout is inflated only outside the layout editor, so
 * mProgressBar is never set in edit mode and startAnim must not be called there. startAnim stores
 * the target in mProgress, and onDetachedFromWindow checks it before stopping the animation.
 */
package com.branotec.bl.features.personalAssistant.chartTeaser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.branotec.bl.R
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBarAnimation

class HorizontalProgressBarTalvira @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0
) :
        FrameLayout(context, attrs, defStyle) {

    lateinit var mProgressBar: ProgressBar
    private var mAnim: HorizontalProgressBarAnimation? = null
    private var mProgress = 0

    init {
        if (!isInEditMode) {
            init(context)
        }
    }

    private fun init(context: Context) {
        val infalInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val card = infalInflater.inflate(
            R.layout.view_horizontal_progress_bar_talvira,
            this, true
        )
        mProgressBar = card.findViewById<View>(R.id.progress_bar_talvira) as ProgressBar
    }

    fun startAnim(clipSales: Float, total: Float) {
        // Example: clipSales 30 and total 120 give 25. A total of 0 yields Infinity or NaN under
        // float division.
        val newTarget = (clipSales / total) * 100
        mAnim = HorizontalProgressBarAnimation(mProgressBar, 0f, newTarget)
        (mAnim as HorizontalProgressBarAnimation).setDuration(1000L)
        mProgress = newTarget.toInt()
        // toInt truncates, so a target of 25.9 is stored and shown as 25.
        mProgressBar.progress = newTarget.toInt()
        mProgressBar.startAnimation(mAnim)
    }

    override fun onDetachedFromWindow() {
        // mProgress is nonzero only after startAnim has run with a target that does not truncate
        // to 0.
        if (mProgress != 0) {
            mAnim?.stopAnim()
        }
        super.onDetachedFromWindow()
    }
}
