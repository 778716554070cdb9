/*
 * Exposes a view's width as an animatable Int property that reads the laid-out width and sets
 * layout params to resize it.
 */
package com.branotec.base.extension

import android.util.Property
import android.view.View

class ScaleWidthProperty : Property<View, Int>(Int::class.java, "width") {

    override fun get(view: View) = view.width

    override fun set(view: View, value: Int) {
        view.layoutParams.width = value
        // Reassigning the same params object makes the view request a new layout, so the changed
        // width takes effect.
        view.layoutParams = view.layoutParams
    }
}
