package com.branotec.base.extension

import android.animation.Animator

/**
 * Animator listener with one extra callback, onAnimEnded.
 */
interface AnimationListener : Animator.AnimatorListener {
    fun onAnimEnded()
}
