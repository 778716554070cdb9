package com.branotec.utils.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.BounceInterpolator

/**
 * View animations put together by a builder: each call adds one animation of a view, and build()
 * gives them as one AnimatorSet that plays them together.
 */
class AnimUtils {

    companion object {
        /** The screen's height in pixels. */
        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    }

    class AnimUtilsBuilder {
        private val mAnimators = ArrayList<Animator>()

        /** Fades the view out over duration ms. */
        fun animateViewToFadeOut(view: View, duration: Long): AnimUtilsBuilder {
            mAnimators.add(ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 0f).setDuration(duration))
            return this
        }

        fun animateViewToFadeOut(view: View, duration: Int) = animateViewToFadeOut(view, duration.toLong())

        /** Drops the view in from above and lets it bounce into place, after delay ms. */
        fun bounceView(view: View, duration: Int, delay: Int): AnimUtilsBuilder {
            val drop = -view.resources.displayMetrics.density * 20
            mAnimators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, drop, 0f).apply {
                this.duration = duration.toLong()
                startDelay = delay.toLong()
                interpolator = BounceInterpolator()
            })
            return this
        }

        fun build(): AnimatorSet = AnimatorSet().apply { playTogether(mAnimators) }
    }
}
