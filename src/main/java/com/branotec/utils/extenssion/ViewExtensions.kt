/*
 * View helpers: a breadth-first walk of a view tree, inflation, visibility toggles, an image
 * placed in text, a circular reveal animator, and dp/pixel conversion by system density. The
 * functions share no state. The reveal is returned unstarted, so the caller must start it. The
 * JvmName annotations let the top-level forms sit beside same-named extensions on the JVM.
 */
package com.branotec.utils.extenssion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.math.hypot

/**
 * Returns the receiver and every descendant in breadth-first order, with the receiver first; a
 * view that is not a ViewGroup gives a list of just itself.
 */
fun View.getAllChildren(): ArrayList<View> {

    val result = arrayListOf<View>()
    val sons = arrayListOf<View>()
    sons.add(this)
    while (sons.isNotEmpty()) {

        // Taking from the front makes the list a queue: for a root with children A and B, where A
        // holds C, the result is root, A, B, C.
        sons.removeAt(0).apply {

            result.add(this)
            if (this is ViewGroup) {

                for (count in 0 until childCount) {

                    sons.add(getChildAt(count))
                }
            }
        }
    }

    return result
}

@SuppressLint("InflateParams")
fun ViewGroup.inflate(layoutRes: Int): View {
    // The parent supplies layout params, but attachToRoot is false, so the caller must add the
    // returned view.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Usage view.visible()
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Usage view.gone()
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * Usage view.invisible()
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Usage view.isVisible()
 */
fun View.isVisible(): Boolean {
    // INVISIBLE and GONE both give false, and the parents' visibility is not checked.
    return visibility == View.VISIBLE
}



/**
 * The Fragment receiver only scopes where this can be called, and an empty call does nothing.
 */
fun Fragment.hideListOfViews(vararg views: View) {
    views.forEach {
        it.visibility = View.GONE
    }
}

fun Fragment.showListOfViews(vararg views: View) {
    views.forEach {
        it.visibility = View.VISIBLE
    }
}

fun AppCompatTextView.addImageToText(@DrawableRes drawableRes : Int,isTrailing : Boolean,
                                     left: Int, top: Int, right: Int, bottom: Int){
    val drawable : Drawable? = ContextCompat.getDrawable(context,drawableRes)
    // For example "Hi" becomes "Hi @" when trailing and "@ Hi" otherwise.
    val text = if(isTrailing) this.text.toString() + " @" else "@ " + this.text.toString()
    setText(text)
    val spannable = SpannableString((this.text.toString()))
    // Without a drawable the "@" stays as plain text.
    if (drawable != null) {
        val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        drawable.setBounds(left, top, right, bottom)
        // The span covers the placeholder "@": the last one when trailing, the first one otherwise.
        val placeholderIndex = if (isTrailing) text.lastIndexOf("@") else text.indexOf("@")
        // Searching from the end, or from the start, hits the added "@" even if the text has its
        // own, e.g. "a@b @" gives 4.
        spannable.setSpan(
            imageSpan,
            placeholderIndex,
            placeholderIndex + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    setText(spannable)
}



fun View.revealViewFromRightShowEnd(duration : Int,startDelay : Int, interpolator : AccelerateDecelerateInterpolator): AnimatorSet {

    val sets = ArrayList<AnimatorSet>()

    // The centre is the right edge at half height, and the radius reaches the far corners: a 300
    // by 200 view gives (300, 100) and about 316.2.
    val cx = width
    val cy = height / 2
    val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
    val anim = ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, radius).apply {
        this.interpolator = interpolator
        this.duration = duration.toLong()
        this.startDelay = startDelay.toLong()
        this.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view becomes VISIBLE only when the reveal starts, so it can stay hidden
                // during the start delay.
                visibility = View.VISIBLE
            }

        })

    }
    AnimatorSet().apply {
        play(anim)
        sets.add(this)
    }

    return sets.bindSets()
}

/**
 * Adds every set to a new AnimatorSet with no ordering between them, so they play at once; an
 * empty list gives an empty set.
 */
private fun List<AnimatorSet>.bindSets():AnimatorSet {

    val set = AnimatorSet()
    forEach {
        set.playTogether(it)
    }
    return set
}

/**
 * Usage 16.dpToPx(): dp to pixels by the screen density
 */
fun Int.dpToPx(): Int = (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

/**
 * Density comes from system resources; this form keeps fractions, so with 2.625 the value 5f gives
 * 13.125f where 5.dpToPx() truncates to 13.
 */
fun Float.dpToPx(): Float = this * android.content.res.Resources.getSystem().displayMetrics.density

/**
 * Usage 800.pxToDp(): pixels to dp by the screen density
 */
fun Int.pxToDp(): Int = (this / android.content.res.Resources.getSystem().displayMetrics.density).toInt()

/**
 * Without JvmName this would clash on the JVM with the Int.dpToPx extension, which has the same
 * static signature.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

@JvmName("dpToPxOf")
fun dpToPx(dp: Float): Float = dp.dpToPx()

/**
 * Usage visible(view), gone(view), invisible(view)
 */
@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("invisibleView")
fun invisible(view: View) = view.invisible()
