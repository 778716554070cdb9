/*
 * Hosts a ProgressBar inflated from a layout and animates it from zero to a percentage of a given
 * maximum. startAnim needs init to have run, which is skipped in edit mode. Detaching from the
 * window snaps a started animation to its target.
 */
package com.branotec.utils.widgets.horizontalProgressBar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.branotec.utils.R

class HorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    lateinit var mProgressBar: ProgressBar
    private var mProgress: Int = 0
    private var mAnim: HorizontalProgressBarAnimation? = null

    init {
        if (!isInEditMode) {
            init(context)
        }
    }

    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_horizontal_progress_bar, this, true)
        mProgressBar = view.findViewById(R.id.progress_bar)
    }

    fun startAnim(progress: Float, max: Float) {
        // Scales the value to a percentage and caps the top: progress 30 of max 60 gives 50, and
        // 90 of 60 gives 150, which is capped to 100.
        var adjustProgress = (progress / max.toFloat()) * 100f
        if (adjustProgress > 100f) {
            adjustProgress = 100f
        }
        mAnim = HorizontalProgressBarAnimation(mProgressBar, 0f, adjustProgress)
        mAnim!!.duration = 600
        mProgressBar.progress = adjustProgress.toInt()
        mProgress = adjustProgress.toInt()
        mProgressBar.startAnimation(mAnim)
    }

    override fun onDetachedFromWindow() {
        // Skips stopping when startAnim never ran or its last target was 0.
        if (mProgress != 0) {
            mAnim?.stopAnim()
        }
        super.onDetachedFromWindow()
    }
}
