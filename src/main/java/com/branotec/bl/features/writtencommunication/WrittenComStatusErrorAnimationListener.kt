/*
 * Animation callback that does nothing with the animation it gets, even a null one.
 */
package com.branotec.bl.features.writtencommunication

import android.view.animation.Animation

object WrittenComStatusErrorAnimationListener : (Animation?) -> Unit {
    override fun invoke(animation: Animation?) {
    }
}
