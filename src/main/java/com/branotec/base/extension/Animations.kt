/*
 * Builds AnimatorSet objects for Android views but never starts them, so the caller must call
 * start(). The builders cover shakes, moves sized by the view or its parent, entrances from off
 * screen, fades, text color blends, size changes and scroll moves. Most builders read the view's
 * position, size or display metrics when they are called, not when the set starts. If a set is
 * built before layout, or long before it runs, it can move toward old targets. The merge helpers
 * at the end nest the returned sets in a new parent set, which runs them one after another or all
 * at once.
 */
package com.branotec.base.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.TextView
import com.branotec.utils.extenssion.Side

import androidx.core.content.ContextCompat

/**
a big set of animations of all kinds of common use!
 */

fun View.branotecBounce(duration: Int, startDelay: Int): AnimatorSet {
    // Shakes the view sideways with a swing that gets smaller and ends back at translationX 0. The
    // 11 values are spread evenly over the duration, so a duration of 1000 gives ten steps of 100
    // ms each.
    val tempSet = AnimatorSet()
    val tempAnim = ObjectAnimator.ofFloat(
        this,
        "translationX",
        0f,
        +25f,
        -25f,
        +25f,
        -25f,
        +15f,
        -15f,
        +6f,
        -6f,
        0f
    )
    tempAnim.duration = duration.toLong()
    // The delay is set on the animator, not on the set, so the view stays still during that time.
    tempAnim.startDelay = startDelay.toLong()
    tempSet.play(tempAnim)
    return tempSet
}


/**
 * Vertical form of the shake, with 6 values. A duration of 1000 gives five steps of 200 ms each,
 * and the view ends at translationY 0.
 */
fun View.branotecBounceVertical(duration: Int, startDelay: Int): AnimatorSet {
    val tempSet = AnimatorSet()
    val tempAnim = ObjectAnimator.ofFloat(
        this,
        "translationY",
        0f,
        -25f,
        25f,
        -25f,
        25f,
        0f
    )
    tempAnim.duration = duration.toLong()
    tempAnim.startDelay = startDelay.toLong()
    tempSet.play(tempAnim)
    return tempSet
}

/**
 * Moves the view by a share of its own width or height. With width 200 and power 0.5, RIGHT
 * targets x + 100 and LEFT targets x - 100. TOP subtracts height * power from y and BOTTOM adds
 * it. A negative power reverses the direction.
 */
fun View.branotecTranslateViewByItSelf(
    side: Side,
    power: Float, // 1f - scroll view dom height/width. 0.1f - scroll 10% of view dom height/width. -1f - scroll back!
    duration: Int,
    interpolator: Interpolator? = null,
    startDelay: Long = 0,
    listener: Animator.AnimatorListener? = null
): AnimatorSet {
    val set = AnimatorSet()
    // The start position is read here, so the target is fixed when the set is built. The animator
    // itself begins from whatever x or y the view has when it starts.
    val currentX = this.x
    val currentY = this.y

    var newLocationX = 0f
    var newLocationY = 0f
    var property = "x"
    if (Side.RIGHT == side) {
        newLocationX = currentX + this.width * power
        property = "x"
    } else if (Side.LEFT == side) {
        newLocationX = currentX + (this.width * -power)
        property = "x"
    } else if (Side.TOP == side) {
        newLocationY = currentY + (this.height * -power)
        property = "y"
    } else if (Side.BOTTOM == side) {
        newLocationY = currentY + this.height * power
        property = "y"
    }

    // Only an end value is given, so ObjectAnimator takes the start value from the property when
    // the animation begins.
    val animator = ObjectAnimator.ofFloat(
        this,
        property,
        if (Side.RIGHT == side || Side.LEFT == side) newLocationX else newLocationY
    )
    animator.duration = duration.toLong()
    animator.startDelay = startDelay
    interpolator?.let { animator.interpolator = it }
    // The listener goes on the inner animator, so it fires for this move alone, not for a set this
    // one is later merged into.
    listener?.let { animator.addListener(it) }
    set.play(animator)
    return set
}

/**
 * Same as the self-relative move, but the distance is a share of the parent's width or height. The
 * view must have a parent that is a View, or the cast throws.
 */
fun View.branotecTranslateViewByItParent(
    side: Side,
    power: Float, // 1f - scroll view dom height/width. 0.1f - scroll 10% of view dom height/width. -1f - scroll back!
    duration: Int,
    interpolator: Interpolator?,
    startDelay: Long = 0,
    listener: Animator.AnimatorListener? = null
): AnimatorSet {
    val set = AnimatorSet()
    val currentX = this.x
    val currentY = this.y

    var newLocationX = 0f
    var newLocationY = 0f
    var property = "x"
    if (Side.RIGHT == side) {
        // Example: a parent 1080 wide with power 0.25 moves the view 270 px to the right.
        newLocationX = currentX + (this.parent as View).width * power
        property = "x"
    } else if (Side.LEFT == side) {
        newLocationX = currentX + (this.parent as View).width * -power
        property = "x"
    } else if (Side.TOP == side) {
        newLocationY = currentY + (this.parent as View).height * -power
        property = "y"
    } else if (Side.BOTTOM == side) {
        newLocationY = currentY + (this.parent as View).height * power
        property = "y"
    }

    val animator = ObjectAnimator.ofFloat(
        this,
        property,
        if (Side.RIGHT == side || Side.LEFT == side) newLocationX else newLocationY
    )
    animator.duration = duration.toLong()
    animator.startDelay = startDelay
    interpolator?.let { animator.interpolator = it }
    listener?.let { animator.addListener(it) }
    set.play(animator)
    return set
}

/**
 * Moves the view straight to the right edge of the display. The duration is 0, so it jumps there
 * instead of sliding. The view's context must be an Activity, or the cast throws.
 */
fun View.branotecMoveViewOutOfScreen(): AnimatorSet {
    val set = AnimatorSet()
    val metrics = DisplayMetrics()
    (this.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
    // Setting x to the display width puts the view's left edge at the screen's right edge, so it
    // is fully off screen.
    val moveOutOfMyLifeAnim = ObjectAnimator.ofFloat(this, "x", metrics.widthPixels.toFloat())
    moveOutOfMyLifeAnim.duration = 0
    set.playTogether(moveOutOfMyLifeAnim)
    set.interpolator = AccelerateDecelerateInterpolator()
    return set
}

/**
 * Places the view off screen and then slides it back to where it was when this was called. Only
 * RIGHT and BOTTOM have their own branches. Every other side, TOP included, enters from the left.
 */
fun View.branotecFromOutOfScreen(startDelay: Int, duration: Int, fromSide: Side): AnimatorSet {
    val moveTheBackToWhereAmIWasAnim: ObjectAnimator
    val afterAnimObjectAnimator: ObjectAnimator
    when (fromSide) {
        Side.RIGHT -> {
            val currentX = this.x
            val metrics = DisplayMetrics()
            (this.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            // The zero-length jump puts the left edge at the display width, just beyond the right
            // side.
            moveTheBackToWhereAmIWasAnim = ObjectAnimator.ofFloat(this, "x", metrics.widthPixels.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "x", currentX)
            afterAnimObjectAnimator.duration = duration.toLong()
            // The delay is on the return step only, so the view waits off screen during it.
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
        Side.BOTTOM -> {
            val currentY = this.y
            val metrics = DisplayMetrics()
            (this.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            moveTheBackToWhereAmIWasAnim = ObjectAnimator.ofFloat(this, "y", metrics.heightPixels.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "y", currentY)
            afterAnimObjectAnimator.duration = duration.toLong()
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
        else -> {
            val currentX = this.x
            // A start of minus the view's width puts its right edge at x = 0, just outside the
            // left side.
            moveTheBackToWhereAmIWasAnim = ObjectAnimator.ofFloat(this, "x", -this.width.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "x", currentX)
            afterAnimObjectAnimator.duration = duration.toLong()
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
    }

    afterAnimObjectAnimator.interpolator = DecelerateInterpolator()
    afterAnimObjectAnimator.interpolator = DecelerateInterpolator()
    val set = AnimatorSet()
    // Using before() makes the jump finish first, so the slide starts from the off-screen place.
    set.play(moveTheBackToWhereAmIWasAnim).before(afterAnimObjectAnimator)
    return set
}

/**
 * Like branotecFromOutOfScreen, but TOP is handled: it starts one display height above y = 0. The
 * listener is on the whole set, so onAnimEnded fires only after the return step ends.
 */
fun View.branotecFromTopOfScreen(startDelay: Int, duration: Int, fromSide: Side, listener: AnimationListener? = null): AnimatorSet {
    val moveTheBackToWhereAmIWasAnim: ObjectAnimator
    val afterAnimObjectAnimator: ObjectAnimator
    when (fromSide) {
        Side.RIGHT -> {
            val currentX = this.x
            val metrics = DisplayMetrics()
            (this.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            moveTheBackToWhereAmIWasAnim =
                ObjectAnimator.ofFloat(this, "x", metrics.widthPixels.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "x", currentX)
            afterAnimObjectAnimator.duration = duration.toLong()
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
        Side.TOP -> {
            val currentY = this.y
            val metrics = DisplayMetrics()
            (this.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            moveTheBackToWhereAmIWasAnim =
                ObjectAnimator.ofFloat(this, "y", -metrics.heightPixels.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "y", currentY)
            afterAnimObjectAnimator.duration = duration.toLong()
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
        Side.BOTTOM -> {
            val currentY = this.y
            val metrics = DisplayMetrics()
            (this.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            moveTheBackToWhereAmIWasAnim =
                ObjectAnimator.ofFloat(this, "y", metrics.heightPixels.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "y", currentY)
            afterAnimObjectAnimator.duration = duration.toLong()
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
        else -> {
            val currentX = this.x
            moveTheBackToWhereAmIWasAnim =
                ObjectAnimator.ofFloat(this, "x", -this.width.toFloat())
            moveTheBackToWhereAmIWasAnim.duration = 0
            afterAnimObjectAnimator = ObjectAnimator.ofFloat(this, "x", currentX)
            afterAnimObjectAnimator.duration = duration.toLong()
            afterAnimObjectAnimator.startDelay = startDelay.toLong()
        }
    }

    afterAnimObjectAnimator.interpolator = DecelerateInterpolator()
    afterAnimObjectAnimator.interpolator = DecelerateInterpolator()
    val set = AnimatorSet()
    if (listener != null) {
        // AnimatorSet calls onAnimationEnd after a cancel as well, so onAnimEnded also runs when
        // the set is cancelled.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener.onAnimEnded()
            }
        })
    }
    set.play(moveTheBackToWhereAmIWasAnim).before(afterAnimObjectAnimator)
    return set
}

/**
 * color1 and color2 are color resource IDs, which ContextCompat.getColor turns into ARGB values
 * before the animation is built.
 */
fun TextView.branotecChangeColor(duration: Int, color1: Int, color2: Int): AnimatorSet {
    val set = AnimatorSet()
    val bgAnim = ObjectAnimator.ofInt(
        this, "textColor", ContextCompat.getColor(
            this.context,
            color1
        ), ContextCompat.getColor(
            this.context,
            color2
        )
    )
    bgAnim.duration = duration.toLong()
    // ArgbEvaluator blends each channel on its own. Without it the two packed ints would be
    // blended as plain numbers, and the in-between values would be unrelated colors.
    bgAnim.setEvaluator(ArgbEvaluator())
    bgAnim.interpolator = AccelerateDecelerateInterpolator()
    set.play(bgAnim)
    return set
}

/**
 * Only the end alpha is given, so the fade starts from the view's alpha at start time. A null
 * delay counts as 0.
 */
fun View.branotecFadeOut(duration: Int, startDelay: Int? = 0, listener: Animator.AnimatorListener? = null): AnimatorSet {
    val fadeOutAnim = ObjectAnimator.ofFloat(this, "alpha", 0f)
    fadeOutAnim.duration = duration.toLong()
    fadeOutAnim.startDelay = startDelay?.toLong() ?: 0
    listener?.let { fadeOutAnim.addListener(it) }
    val set = AnimatorSet()
    set.play(fadeOutAnim)
    return set
}

fun View.branotecFadeIn(duration: Int, startDelay: Int? = 0, listener: Animator.AnimatorListener? = null): AnimatorSet {
    val set = AnimatorSet()
    // The start value is explicitly 0, so a view that is already visible drops to transparent at
    // once and then fades in.
    val fadeOutAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
    fadeOutAnim.duration = duration.toLong()
    fadeOutAnim.interpolator = AccelerateDecelerateInterpolator()
    fadeOutAnim.startDelay = startDelay?.toLong() ?: 0
    listener?.let { fadeOutAnim.addListener(it) }
    set.play(fadeOutAnim)
    return set
}

/**
 * Animates the view's width and height from their current values to otherView's, reading both
 * views' sizes when this is called. The two animators use the custom properties ScaleWidthProperty
 * and ScaleHeightProperty. A null duration means 0, so the size jumps.
 */
fun View.branotecResizeToExactOtherViewSize(duration: Int?, otherView: View, startDelay: Int?): AnimatorSet {
    val scaleHeightAnim = ObjectAnimator.ofInt(
        this,
        ScaleWidthProperty(),
        this@branotecResizeToExactOtherViewSize.width,
        otherView.width
    )
    scaleHeightAnim.duration = duration?.toLong() ?: 0
    scaleHeightAnim.interpolator = AccelerateDecelerateInterpolator()

    val scaleWidthAnim = ObjectAnimator.ofInt(
        this,
        ScaleHeightProperty(),
        this@branotecResizeToExactOtherViewSize.height,
        otherView.height
    )
    scaleWidthAnim.duration = duration?.toLong() ?: 0
    scaleWidthAnim.interpolator = AccelerateDecelerateInterpolator()

    val set = AnimatorSet()
    // The delay is on the set, so both size animators wait for it and then run together.
    set.startDelay = startDelay?.toLong() ?: 0
    set.play(scaleHeightAnim).with(scaleWidthAnim)
    return set
}

/**
 * Like the resize to match another view, but the target width and height are given directly. The
 * start sizes are read when this is called.
 */
fun View.branotecScaleViewToExactSize(
    duration: Int,
    width: Int,
    height: Int,
    startDelay: Int?
): AnimatorSet {
    val scaleHeightAnim =
        ObjectAnimator.ofInt(this, ScaleWidthProperty(), this@branotecScaleViewToExactSize.width, width)
    scaleHeightAnim.duration = duration.toLong()
    scaleHeightAnim.interpolator = AccelerateDecelerateInterpolator()

    val scaleWidthAnim =
        ObjectAnimator.ofInt(this, ScaleHeightProperty(), this@branotecScaleViewToExactSize.height, height)
    scaleWidthAnim.duration = duration.toLong()
    scaleWidthAnim.interpolator = AccelerateDecelerateInterpolator()

    val set = AnimatorSet()
    set.startDelay = startDelay?.toLong() ?: 0
    set.play(scaleHeightAnim).with(scaleWidthAnim)
    return set
}

/**
 * Animates layoutParams.height from the current height to targetHeight, for example 0 to 300,
 * calling requestLayout on each frame. The view is made visible right away at call time, not when
 * the set starts.
 */
fun View.branotecResizeView(duration: Int, targetHeight: Int, startDelay: Int? = 0, listener: AnimationListener? = null): AnimatorSet {
    val prevHeight = height
    visibility = View.VISIBLE
    val valuesAnimator = ValueAnimator.ofInt(prevHeight, targetHeight)
    valuesAnimator.startDelay = startDelay?.toLong() ?: 0
    valuesAnimator.duration = duration.toLong()

    // Any exception during an update, such as one from missing layout params, is printed and that
    // frame is skipped. The rest of the animation keeps going.
    valuesAnimator.addUpdateListener { animation ->
        try {
            val layoutParams = layoutParams
            val animatedValue = animation.animatedValue as Int
            layoutParams.height = animatedValue
            requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    if (listener != null) {
        // The end listener goes on the inner ValueAnimator, so it fires when the height change
        // ends.
        valuesAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener.onAnimEnded()
            }
        })
    }

    val set = AnimatorSet()
    set.play(valuesAnimator)
    return set
}

fun View.branotecScrollToMaxTop(duration: Int?, startDelay: Int? = 0): AnimatorSet {
    val set = AnimatorSet()

    // Scrolls to scrollY 0 from the current scroll position. A null duration defaults to 600 ms.
    val bgAnim = ObjectAnimator.ofInt(this, "scrollY", 0)
    bgAnim.startDelay = startDelay?.toLong() ?: 0
    bgAnim.duration = duration?.toLong() ?: 600
    bgAnim.interpolator = DecelerateInterpolator()
    set.play(bgAnim)
    return set
}

fun View.branotecScrollToMaxBottom(duration: Int?, startDelay: Int? = 0): AnimatorSet {
    val set = AnimatorSet()

    // The target scrollY is the content's height minus the view's visible height.
    val content = (this as? ViewGroup)?.getChildAt(0)
    // Example: content 1500 high in a view 600 high with 20 px padding at top and bottom gives
    // 1500 - 560 = 940. Content shorter than the visible area gives 0. A view that is not a
    // ViewGroup, or that has no child, falls back to its own height.
    val maxScroll = if (content != null) maxOf(0, content.height - (height - paddingTop - paddingBottom)) else height
    val bgAnim = ObjectAnimator.ofInt(this, "scrollY", maxScroll)
    bgAnim.startDelay = startDelay?.toLong() ?: 0
    bgAnim.duration = duration?.toLong() ?: 600
    bgAnim.interpolator = DecelerateInterpolator()
    set.play(bgAnim)
    return set
}

fun View.branotecScrollToPosition(duration: Int?, startDelay: Int? = 0, position: Float): AnimatorSet {
    val set = AnimatorSet()

    // The position is cut to an Int toward zero, so 120.7 scrolls to 120.
    val bgAnim = ObjectAnimator.ofInt(this, "scrollY", position.toInt())
    bgAnim.startDelay = startDelay?.toLong() ?: 0
    bgAnim.duration = duration?.toLong() ?: 600
    bgAnim.interpolator = DecelerateInterpolator()
    set.play(bgAnim)
    return set
}

/**
 * Runs the receiver first and then each argument in the order given, all inside a new parent set.
 */
fun AnimatorSet.branotecMergeSynchronous(vararg animatorSets: AnimatorSet): AnimatorSet {
    val customAnimSet = AnimatorSet()
    customAnimSet.playSequentially(this, *animatorSets)
    return customAnimSet
}

/**
 * Each pass adds the receiver and one list element to be played together, so all of them start at
 * once. An empty list leaves the new set with nothing in it, not even the receiver.
 */
infix fun AnimatorSet.branotecMergeAsynchronous(animatorSets: ArrayList<AnimatorSet>): AnimatorSet {
    val customAnimSet = AnimatorSet()
    animatorSets.forEach {
        customAnimSet.playTogether(this, it)
    }
    return customAnimSet
}

/**
 * The receiver and all arguments start at the same time. The set ends when the longest of them
 * ends.
 */
fun AnimatorSet.branotecMergeAsynchronous(vararg animatorSets: AnimatorSet): AnimatorSet {
    val customAnimSet = AnimatorSet()
    customAnimSet.playTogether(this, *animatorSets)
    return customAnimSet
}
