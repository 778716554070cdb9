/*
 * Runs once: on the first layout pass it unregisters itself and, if size is non-null, sets the
 * activity's scale factor to (width − 50dp) / width, for example (1080 − 150) / 1080 ≈ 0.86 if
 * dpToPx(50) returns 150.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.branotec.utils.extenssion.dpToPx

class ScaleFactorLayoutListener(
    private val rootView: ViewGroup,
    private val size: Int?,
    private val activity: CardWorldTransactionsActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        size?.let {
            activity.mScaleFactorPx =
                (rootView.width.toFloat() - dpToPx(50)) / rootView.width
        }
    }
}
