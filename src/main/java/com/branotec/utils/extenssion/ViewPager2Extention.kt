/*
 * Reaches ViewPager2's private RecyclerView by reflection, then tunes its caching and enlarges its
 * touch slop.
 */
package com.branotec.utils.extenssion

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.reduceDragSensitivity() {

    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    recyclerView.apply {
        setHasFixedSize(true)
        setItemViewCacheSize(6)
    }

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // A drag must now travel four times as far before paging, e.g. 8 to 32 pixels; each further
    // call multiplies again.
    touchSlopField.set(recyclerView, touchSlop * 4)
}
