/*
 * An (Animation) -> Unit function object whose invoke does nothing.
 */
package com.branotec.bl.features.personalAssistant

import android.view.animation.Animation

internal object ShowIntroAnimationListener : (Animation) -> Unit {
    override fun invoke(animation: Animation) {}
}
