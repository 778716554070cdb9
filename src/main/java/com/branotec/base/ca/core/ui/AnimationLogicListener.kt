/*
 * Turns an animation's end or cancellation into one CLOSE state change followed by an OTP success
 * callback.
 */
package com.branotec.base.ca.core.ui

import android.animation.Animator

internal class AnimationLogicListener : Animator.AnimatorListener {
    private var finished = false

    override fun onAnimationStart(animation: Animator?) {
        finished = false
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Cancelling an animator also fires onAnimationEnd, so this flag stops success being
        // reported twice; a new start resets it.
        if (finished) return
        finished = true
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.CLOSE)
        CaOtpValidationFragment.callback.onCaOtpSuccess()
    }

    override fun onAnimationCancel(animation: Animator?) {
        if (finished) return
        finished = true
        CaOtpValidationFragment.stateListener(CaOtpDialog.eState.CLOSE)
        CaOtpValidationFragment.callback.onCaOtpSuccess()
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
