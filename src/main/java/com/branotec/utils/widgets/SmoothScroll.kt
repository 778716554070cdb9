/*
 * Smooth-scrolls a RecyclerView at a fixed 70 ms per inch and aligns the target item with the
 * list's start.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SmoothScroll(private val context: Context): LinearSmoothScroller(context) {
    private val MILLISECOND_PER_INCH = 70f

    /**
     * Milliseconds per pixel is 70 / densityDpi, which comes to about 0.17 ms at 420 dpi.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float = MILLISECOND_PER_INCH/displayMetrics?.densityDpi!!

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
