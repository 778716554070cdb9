/*
 * Adds an onAnimEnded callback on top of Animator.AnimatorListener's standard animation callbacks.
 */
package com.branotec.utils.extenssion

import android.animation.Animator

interface AnimationListener : Animator.AnimatorListener {
    fun onAnimEnded()
}
