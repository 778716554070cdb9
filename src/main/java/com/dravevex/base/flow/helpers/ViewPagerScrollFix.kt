/*
 * Scroller whose two startScroll overloads both forward to the five-argument parent version,
 * passing the mDuration field in milliseconds.
 */
package com.dravevex.base.flow.helpers

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Scroller that always scrolls with [mDuration], ignoring any requested duration.
 */
class ViewPagerScrollFix : Scroller {
	/**
	 * Read on every startScroll call, so a change applies to the next scroll.
	 */
	var mDuration = 1000

	constructor(context: Context?) : super(context)
	constructor(context: Context?, interpolator: Interpolator?) : super(context, interpolator)
	constructor(context: Context?, interpolator: Interpolator?, flywheel: Boolean) : super(context, interpolator, flywheel)

	override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
		super.startScroll(startX, startY, dx, dy, mDuration)
	}

	override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
		super.startScroll(startX, startY, dx, dy, mDuration)
	}
}
