/*
 * Builds view animations and returns each one wrapped in a new AnimatorSet that has not been
 * started, so the caller must call start() or merge it with others first. Each function creates
 * one or two ObjectAnimator or ValueAnimator objects on a view property, sets duration, delay,
 * interpolator and listeners, and hands back the set. Several start or return positions are read
 * from the view when the function is called, not when the animation starts. The two AnimatorSet
 * extensions at the end combine returned sets so that they play one after another or all at once.
 */
package com.branotec.utils.extenssion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.EditText

import androidx.core.content.ContextCompat

/**
 * Shakes the view sideways by animating translationX through ten keyframes spread evenly over the
 * duration. It ends at 0, so the view settles back on its laid-out place. With a duration of 450
 * ms, each of the nine steps takes 50 ms.
 */
fun View.bounceViewAnim(duration: Int, delay: Int): AnimatorSet {
    val shakeAnimator = AnimatorSet()
    val animator = ObjectAnimator.ofFloat(
        this, "translationX", 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
    )
    animator.duration = duration.toLong()
    animator.startDelay = delay.toLong()
    shakeAnimator.play(animator)
    return shakeAnimator
}

/**
 * Same shake on translationY, using six keyframes. A 500 ms duration gives five 100 ms steps, and
 * the view again ends at 0.
 */
fun View.bounceViewAnimVertical(duration: Int, delay: Int): AnimatorSet {
    val shakeAnimator = AnimatorSet()
    val animator = ObjectAnimator.ofFloat(
        this, "translationY", 0f, -25f, 25f, -25f, 25f, 0f
    )
    animator.duration = duration.toLong()
    animator.startDelay = delay.toLong()
    shakeAnimator.play(animator)
    return shakeAnimator
}

/**
 * Animates the absolute x or y from its current value to a target one multiple of the view's width
 * or height away. Example: x = 100, width = 200 and multi = 0.5 give a target x of 200 for RIGHT
 * and 0 for LEFT. Any side other than the four handled animates x to 0. The listener and
 * interpolator go on the inner animator, and the default interpolator stays when none is given.
 */
fun View.translateViewByItSelf(
    side: Side,
    multi: Float,
    duration: Int,
    interpolator: Interpolator? = null,
    startDelay: Long = 0,
    listener: Animator.AnimatorListener? = null,
): AnimatorSet {
    val translateAnimator = AnimatorSet()
    // Positions are read here, so moves made between this call and start() do not change the
    // target.
    val initialX = this.x
    val initialY = this.y
    // This is the property name ObjectAnimator uses to call setX or setY. Both horizontal sides
    // and the fallback switch it to "x".
    var translateDirection = "y"
    // Moves the view by a multiple of its own width or height towards the given side
    val value = when (side) {
        Side.RIGHT -> {
            translateDirection = "x"
            initialX + this.width * multi
        }
        Side.LEFT -> {
            translateDirection = "x"
            initialX + this.width * -multi
        }
        Side.TOP -> {
            initialY + this.height * -multi
        }
        Side.BOTTOM -> {
            initialY + this.height * multi
        }
        else -> {
            translateDirection = "x"
            0f
        }
    }
    // With only one value, the animator takes its start value from the view's current x or y at
    // start time.
    val animator = ObjectAnimator.ofFloat(this, translateDirection, value)
    animator.duration = duration.toLong()
    animator.startDelay = startDelay
    if (interpolator != null)
        animator.interpolator = interpolator
    if (listener != null)
        animator.addListener(listener)
    translateAnimator.play(animator)
    return translateAnimator
}

/**
 * Sets the view's x to the screen width in one zero-length step, which puts its left edge at the
 * right screen edge. The view's context must be an Activity, or the cast throws
 * ClassCastException.
 */
fun View.moveViewOutOfScreen(): AnimatorSet {
    val animatorSet = AnimatorSet()

    val displayMetrics = DisplayMetrics()
    ((this.context) as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

    val translateToAnimator = ObjectAnimator.ofFloat(this, "x", displayMetrics.widthPixels.toFloat())
    translateToAnimator.duration = 0

    animatorSet.playTogether(translateToAnimator)
    animatorSet.interpolator = AccelerateDecelerateInterpolator()

    return animatorSet
}

/**
 * Jumps the view off screen, then slides it back to where it was at this call. BOTTOM puts y at
 * the screen height, RIGHT puts x at the screen width, and any other side puts x at minus the
 * view's width, so its right edge sits at 0. Only BOTTOM and RIGHT need the context to be an
 * Activity.
 */
fun View.animateViewFromOutOfScreen(
    delay: Int, duration: Int, fromSide: Side,
): AnimatorSet {
    val animatorSet = AnimatorSet()

    val translateAnimator: ObjectAnimator
    val translateBackAnimator: ObjectAnimator

    when (fromSide) {
        Side.BOTTOM -> {
            // Read before any animator runs; this is the position the slide returns to.
            val originalY = this.y

            val displayMetrics = DisplayMetrics()
            ((this.context) as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

            translateAnimator = ObjectAnimator.ofFloat(this, "y", displayMetrics.heightPixels.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "y", originalY)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
        Side.RIGHT -> {
            val originalX = this.x

            val displayMetrics = DisplayMetrics()
            ((this.context) as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

            translateAnimator = ObjectAnimator.ofFloat(this, "x", displayMetrics.widthPixels.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "x", originalX)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
        else -> {
            val viewWidth = this.width
            val originalX = this.x

            translateAnimator = ObjectAnimator.ofFloat(this, "x", -viewWidth.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "x", originalX)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
    }

    translateBackAnimator.interpolator = DecelerateInterpolator()

    translateBackAnimator.interpolator = DecelerateInterpolator()


    // before() chains the slide after the zero-length jump inside one set. The view therefore
    // waits off screen during the delay.
    animatorSet.play(translateAnimator).before(translateBackAnimator)

    return animatorSet
}


/**
 * Same jump-and-return as animateViewFromOutOfScreen, plus TOP, which places y at minus the screen
 * height. Example: with a screen height of 2000 and y = 300, y jumps to -2000 and then slides back
 * down to 300.
 */
fun View.animateViewFromTopOfScreen(
    delay: Int, duration: Int, fromSide: Side, listener: AnimationListener? = null
): AnimatorSet {
    val animatorSet = AnimatorSet()

    val translateAnimator: ObjectAnimator
    val translateBackAnimator: ObjectAnimator
    when (fromSide) {
        Side.TOP -> {
            val originalY = this.y

            val displayMetrics = DisplayMetrics()
            ((this.context) as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

            translateAnimator = ObjectAnimator.ofFloat(this, "y", -displayMetrics.heightPixels.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "y", originalY)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
        Side.BOTTOM -> {
            val originalY = this.y

            val displayMetrics = DisplayMetrics()
            ((this.context) as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

            translateAnimator = ObjectAnimator.ofFloat(this, "y", displayMetrics.heightPixels.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "y", originalY)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
        Side.RIGHT -> {
            val originalX = this.x

            val displayMetrics = DisplayMetrics()
            ((this.context) as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

            translateAnimator = ObjectAnimator.ofFloat(this, "x", displayMetrics.widthPixels.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "x", originalX)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
        else -> {
            val viewWidth = this.width
            val originalX = this.x

            translateAnimator = ObjectAnimator.ofFloat(this, "x", -viewWidth.toFloat())
            translateAnimator.duration = 0

            translateBackAnimator = ObjectAnimator.ofFloat(this, "x", originalX)
            translateBackAnimator.duration = duration.toLong()
            translateBackAnimator.startDelay = delay.toLong()
        }
    }

    translateBackAnimator.interpolator = DecelerateInterpolator()

    translateBackAnimator.interpolator = DecelerateInterpolator()

    // The listener sits on the set, so onAnimEnded runs after both the jump and the slide back
    // have ended.
    if (listener != null) {
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener.onAnimEnded()
            }
        })
    }

    animatorSet.play(translateAnimator).before(translateBackAnimator)

    return animatorSet
}

/**
 * Fades the EditText's text color between two color resources, resolved with
 * ContextCompat.getColor against the view's context. ObjectAnimator calls setTextColor(int) on
 * each frame.
 */
fun EditText.changeColorAnimation(duration: Int, colorFrom: Int, colorTo: Int): AnimatorSet {
    val colorChangeAnimator = AnimatorSet()
    val animator = ObjectAnimator.ofInt(
        this, "textColor", ContextCompat.getColor(context, colorFrom), ContextCompat.getColor(context, colorTo)
    )
    animator.duration = duration.toLong()
    // ArgbEvaluator blends alpha, red, green and blue separately. Plain int interpolation of the
    // packed values would pass through unrelated colors.
    animator.setEvaluator(ArgbEvaluator())
    animator.interpolator = AccelerateDecelerateInterpolator()
    colorChangeAnimator.play(animator)
    return colorChangeAnimator
}

/**
 * Animates alpha from its current value to 0, so a half-faded view starts from 0.5. A null delay
 * counts as 0. Visibility is left unchanged, so the view still takes up layout space.
 */
fun View.animateViewToFadeOut(
    duration: Int, delay: Int? = 0, listener: Animator.AnimatorListener? = null
): AnimatorSet {

    val fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f)
    fadeOutAnimator.duration = duration.toLong()
    fadeOutAnimator.startDelay = delay?.toLong() ?: 0L

    if (listener != null)
        fadeOutAnimator.addListener(listener)

    val animatorSet = AnimatorSet()
    animatorSet.play(fadeOutAnimator)
    return animatorSet
}

/**
 * Unlike fade-out, this starts explicitly from alpha 0. A fully visible view therefore snaps to
 * invisible when the animation starts, then fades up to 1.
 */
fun View.animateViewToFadeIn(
    duration: Int, delay: Int? = 0, listener: Animator.AnimatorListener? = null
): AnimatorSet {
    val fadeInAnimator = AnimatorSet()

    val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
    animator.duration = duration.toLong()
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.startDelay = delay?.toLong() ?: 0L

    if (listener != null)
        animator.addListener(listener)

    fadeInAnimator.play(animator)
    return fadeInAnimator
}

/**
 * Animates the layout height from the height at this call to targetHeight by setting
 * layoutParams.height and requesting layout on each frame. Example: a height of 0 and a target of
 * 300 step through whole pixels up to 300.
 */
fun View.resizeView(
    duration: Int, targetHeight: Int, delay: Int? = 0, listener: AnimationListener? = null,
): AnimatorSet {
    var animatorSet = AnimatorSet()

    var prevHeight = this.height
    // The view is made visible first so a GONE or INVISIBLE view can grow into view. It stays
    // visible even when shrinking to 0.
    this.visibility = View.VISIBLE

    val animator = ValueAnimator.ofInt(prevHeight, targetHeight)

    animator.startDelay = delay?.toLong() ?: 0L
    animator.duration = duration.toLong()
    animator.addUpdateListener {
        try {
            val layoutParams = this.layoutParams
            // ValueAnimator.ofInt produces Int values, so this cast holds.
            val newHeight = it.animatedValue as Int
            layoutParams.height = newHeight
            this.requestLayout()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    // Attached to the inner animator, so onAnimEnded runs after the delay plus the duration.
    if (listener != null) {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener.onAnimEnded()
            }
        })
    }
    animatorSet.play(animator)
    return animatorSet
}

/**
 * Scrolls from the current offset to scrollY 0, with setScrollY called on each frame. A null
 * duration uses 600 ms and a null delay uses 0.
 */
fun View.scrollToMaxTop(duration: Int?, delay: Int? = 0): AnimatorSet {
    val animatorSet = AnimatorSet()
    val scrollAnimation = ObjectAnimator.ofInt(this, "scrollY", 0)
    scrollAnimation.startDelay = delay?.toLong() ?: 0L
    scrollAnimation.duration = duration?.toLong() ?: 600L
    scrollAnimation.interpolator = DecelerateInterpolator()
    animatorSet.play(scrollAnimation)

    return animatorSet
}

/**
 * Scrolls to position, which toInt truncates toward zero, so 120.7 scrolls to 120. It uses the
 * same defaults as scrollToMaxTop.
 */
fun View.scrollToPosition(duration: Int?, delay: Int? = 0, position: Float): AnimatorSet {
    val animatorSet = AnimatorSet()

    val scrollAnimation = ObjectAnimator.ofInt(this, "scrollY", position.toInt())
    scrollAnimation.startDelay = delay?.toLong() ?: 0L
    scrollAnimation.duration = duration?.toLong() ?: 600L
    scrollAnimation.interpolator = DecelerateInterpolator()
    animatorSet.play(scrollAnimation)

    return animatorSet
}

/**
 * Wraps the receiver and the given sets in a new set that plays them one after another, receiver
 * first. Each set starts after the previous one ends, and its own start delay still applies. The
 * returned set is not started.
 */
fun AnimatorSet.mergeAnimationSynchronous(
    vararg animatorSets: AnimatorSet
): AnimatorSet {
    val finalAnimatorSet = AnimatorSet()
    finalAnimatorSet.playSequentially(this, *animatorSets)
    return finalAnimatorSet
}

/**
 * Starts the receiver and all given sets at the same moment, though each child still waits out its
 * own start delay. The merged set ends when the longest child finishes, so sets of 300 ms and 500
 * ms end together after 500 ms.
 */
fun AnimatorSet.mergeAnimationAsynchronous(
    vararg animatorSets: AnimatorSet
): AnimatorSet {
    val finalAnimatorSet = AnimatorSet()
    finalAnimatorSet.playTogether(this, *animatorSets)
    return finalAnimatorSet
}
