/*
 * Adapts Animation.AnimationListener so that when an animation ends, the done callback first
 * receives true and the given view is then hidden with gone(); start and repeat events do nothing.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.view.View
import android.view.animation.Animation
import com.branotec.utils.extenssion.gone

internal class AnimateGroupAnimationListener(
        private val done: (Boolean) -> Unit,
        private val view: View
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        done.invoke(true)
        view.gone()
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
