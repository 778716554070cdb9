/*
 * Animation that moves a ProgressBar linearly between two values and can be halted early, which
 * leaves the bar at the end value.
 */
package com.branotec.utils.widgets.horizontalProgressBar

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class HorizontalProgressBarAnimation(
    private val progress: ProgressBar,
    private val from: Float,
    private val to: Float
) : Animation() {
    private var proceedAnim = true

    override fun applyTransformation(
        interpolatedTime: Float,
        transformation: Transformation?
    ) {
        if (proceedAnim) {
            super.applyTransformation(interpolatedTime, transformation)
            // With interpolated time 0.5, going from 0 to 80 sets progress 40; the result is
            // truncated to an int.
            val value = from + (to - from) * interpolatedTime
            progress.progress = value.toInt()
        }
    }

    fun stopAnim() {
        proceedAnim = false
        progress.progress = to.toInt()
    }
}
