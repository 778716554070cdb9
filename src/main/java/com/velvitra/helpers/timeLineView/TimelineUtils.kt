package com.velvitra.helpers.timeLineView

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/** Pixels for [dp] density-independent pixels on this screen. */
fun dpToPx(dp: Float, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

@JvmName("dpToPxExt")
fun Float.dpToPx(context: Context): Float = dpToPx(this, context)

/** The colour value of the colour resource [color]. */
fun getColorCompat(color: Int, context: Context): Int = ContextCompat.getColor(context, color)

@JvmName("getColorCompatExt")
fun Int.getColorCompat(context: Context): Int = getColorCompat(this, context)

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}
