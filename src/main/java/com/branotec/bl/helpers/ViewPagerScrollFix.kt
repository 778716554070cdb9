/*
 * A Scroller whose two startScroll overloads both ignore any requested duration, so every scroll
 * started through them runs for mDuration, 1000 ms.
 */
package com.branotec.bl.helpers

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class ViewPagerScrollFix(context: Context?, interpolator: Interpolator?) :
    Scroller(context, interpolator) {
    private var mDuration = 1000
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

}
