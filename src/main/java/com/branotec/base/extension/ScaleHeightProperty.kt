/*
 * Exposes a view's height as an animatable Int property that reads the laid-out height and sets
 * layout params to resize it.
 */
package com.branotec.base.extension

import android.util.Property
import android.view.View

class ScaleHeightProperty : Property<View, Int>(Int::class.java, "height") {

    override fun get(view: View) = view.height

    override fun set(view: View, value: Int) {
        view.layoutParams.height = value
        // Reassigning the same params object makes the view request a new layout, so the changed
        // height takes effect.
        view.layoutParams = view.layoutParams
    }
}
