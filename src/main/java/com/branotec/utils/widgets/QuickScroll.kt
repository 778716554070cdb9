/*
 * RecyclerView smooth scroller moving at 0.005 ms per pixel, so 1000 px takes about 5 ms; vertical
 * scrolls end with the target at the top.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class QuickScroll(private val context: Context) :LinearSmoothScroller(context){

    private val MILLISECOND_PER_PX = 0.005f

    override fun calculateSpeedPerPixel(displayMetrics : DisplayMetrics):Float {
        return MILLISECOND_PER_PX;
    }

    override fun getVerticalSnapPreference():Int {
        return  LinearSmoothScroller.SNAP_TO_START;
    }
}
