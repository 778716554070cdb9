/*
 * Adjusts AppBarLayout's default handling of nested scrolls and flings. Both scroll callbacks pass
 * their vertical delta to onStopNestedIfNeeded, which ends a non-touch (fling) nested scroll once
 * the bar is fully expanded or fully collapsed. onNestedPreScroll records the last scroll
 * direction in isPositive, and onNestedFling reads it to align the fling velocity's sign before
 * delegating.
 */
package com.branotec.bl.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class FixAppBarLayoutBehavior : AppBarLayout.Behavior {

    private var isPositive = false

    constructor() : super()

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)


    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
        onStopNestedIfNeeded(dyUnconsumed, child, target, type)
    }
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        onStopNestedIfNeeded(dy, child, target, type)
        // Set after the stop check, so a later fling sees the direction of the most recent
        // pre-scroll.
        isPositive = dy > 0
    }

    private fun onStopNestedIfNeeded(
        dy: Int,
        child: AppBarLayout,
        target: View,
        type: Int
    ) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val currScroll = topAndBottomOffset
            // True for dy < 0 at offset 0 (fully expanded) or dy > 0 at offset -totalScrollRange
            // (fully collapsed); e.g. totalScrollRange 200, offset -200 and dy 15 stops the
            // scroll.
            if (dy < 0 && currScroll == 0 || dy > 0 && currScroll == -child.totalScrollRange
            ) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onNestedFling(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // A velocity whose sign disagrees with the last pre-scroll is flipped: isPositive true and
        // velocityY -800 become 800.
        val fixedVelocityY =
            if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) -velocityY else velocityY

        var fixedConsumed = consumed
        // For a RecyclerView with negative velocity, consumed becomes true only when the first
        // attached child's adapter position is above 3.
        if (target is RecyclerView && fixedVelocityY < 0) {
            val recyclerView: RecyclerView = target
            fixedConsumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 3
        }
        return super.onNestedFling(
            coordinatorLayout,
            child,
            target,
            velocityX,
            fixedVelocityY,
            fixedConsumed
        )
    }
}
