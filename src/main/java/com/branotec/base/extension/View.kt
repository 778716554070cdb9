package com.branotec.base.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.util.ArrayList

/**
 * Method get integer that represent type resource or string to set as text inside [TextView], taking in consideration
 * possibility it to be string or string resource
 *
 * @param any - may get string or resource
 *
 * @return true if the setting method was executed, false if not.
 */
fun TextView.branotecSetTextAny(any: Any): Boolean {
    // An Int is taken as a string resource id; a bad id is printed and reported as false, and any
    // other type throws.
    return when (any) {
        is Int -> {
            try {
                this.setText(any)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        is String -> {
            // Blank text leaves the previous text in place and returns false.
            if (any.isNotBlank()) {
                text = any
                true
            } else false
        }
        else -> throw Exception("Param should be String OR StringRes!")
    }
}

/**
 * Method get integer that represent type resource or string to set as text inside [TextView], taking into consideration
 * possibility it to be string or string resource and taking care to show this textView or not
 *
 * @param any - may get string or resource
 */
fun TextView.branotecSetTextOrGoneAny(any: Any) {
    // Hidden first, so a failed set leaves the view gone rather than showing old text.
    branotecGone()
    if (branotecSetTextAny(any))
        branotecVisible()
}

/**
 * Method get integer that represent type resource or string to set as text inside [TextView], taking into consideration
 * possibility it to be string or string resource and taking care to show this textView or not
 *
 * @param any - may get string or resource
 */
fun TextView.branotecSetTextOrInvisibleAny(any: Any) {
    // Like the gone variant, but the view keeps its layout space while hidden.
    branotecInvisible()
    if (branotecSetTextAny(any))
        branotecVisible()
}

/**
 * Set View visible
 */
fun View.branotecVisible() {
    visibility = View.VISIBLE
}

/**
 * Set View invisible
 */
fun View.branotecInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Set View gone
 */
fun View.branotecGone() {
    visibility = View.GONE
}

/**
 * Improve view visibility using logical if statement
 *
 * @param isVisible
 */
fun View.branotecVisibility(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Info: Method will inflate a View that connect to [ViewGroup]
 *
 * @param layoutId - id of xml layout
 * @param attachToRoot - determine if to attach the new view to root layout
 *
 * @see View
 */
fun ViewGroup.branotecInflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)


/**
 * Info: Return list of all [ViewGroup] children (could be as a subtle search for every
 * [ViewGroup] child inside the original [View]'s children
 */
fun View.branotecGetAllChildren(): ArrayList<View> {

    fun ViewGroup.getViewChildren(): Sequence<View> {
        return (0 until childCount).asSequence().map { getChildAt(it) }
    }

    val result = arrayListOf<View>()
    // Breadth-first: the view itself comes first, then its children level by level.
    val toVisit = arrayListOf(this)
    while (toVisit.isNotEmpty()) {
        val child = toVisit.removeAt(0)
        result.add(child)
        if (child is ViewGroup) {
            val children = child.getViewChildren()
            toVisit.addAll(children)
        }
    }
    return result
}



/**
 * Info: Check if [View] is visible
 *
 * @return true if view is visible, false otherwise
 */
fun View.branotecIsVisible(): Boolean = visibility == View.VISIBLE


/**
 * Improve and easier way to hide multiple views
 *
 * @param views
 */
fun Fragment.branotecHideListOfViews(vararg views: View) {
    for (view in views) {
        view.visibility = View.GONE
    }
}

/**
 * Improve and easier way to show multiple views
 *
 * @param views
 */
fun Fragment.branotecShowListOfViews(vararg views: View) {
    for (view in views) {
        view.visibility = View.VISIBLE
    }
}

/**
 * Add image to myTextView drawableRes at specified position.
 */
fun TextView.branotecAddImageToText(@DrawableRes drawableRes: Int, atEnd: Boolean = true, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    val drawable = ContextCompat.getDrawable(context, drawableRes)
    // The "@" placeholder marks where the image span is placed.
    text = if (atEnd) "${text} @" else "@ $text"
    val spannableString = SpannableString(text.toString())
    if (drawable != null) {
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
        // These are bounds coordinates, not sizes; all zeros draw nothing, and right=24, bottom=24
        // gives a 24x24 image.
        drawable.setBounds(left, top, right, bottom)
        val index = if (atEnd) spannableString.lastIndexOf("@") else spannableString.indexOf("@")
        spannableString.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    text = spannableString
}

/**
 * Circular reveal effect from the right edge
 *
 * @param duration - animation duration in millisecs
 */
fun View.branotecRevealViewFromRightShowEnd(duration: Int, startDelay: Int, interpolator: AccelerateDecelerateInterpolator): AnimatorSet {
    val sets = ArrayList<AnimatorSet>()

    val x = width
    // The circle is centred on the right edge at mid-height.
    val y = height / 2

    // The end radius reaches the far corners, e.g. 200x100 gives a centre of (200,50) and a radius
    // of about 206.
    val anim = ViewAnimationUtils.createCircularReveal(this, x, y, 0f, Math.hypot(x.toDouble(), y.toDouble()).toFloat())
    anim.interpolator = interpolator
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationEnd(animation)
            // The view is shown at the start, so it can begin hidden and appear as the reveal
            // grows.
            visibility = View.VISIBLE
        }
    })

    sets.add(AnimatorSet().apply { play(anim) })

    return branotecBindSets(sets)
}

/**
 * Every given set is added to one parent set that plays them together.
 */
private fun branotecBindSets(sets: List<AnimatorSet>): AnimatorSet {

    val mainSet = AnimatorSet()

    sets.forEach {
        mainSet.playTogether(it)
    }

    return mainSet
}

fun ViewPager2.branotecReduceDragSensitivity() {
    // This reads private library fields by name; getDeclaredField throws NoSuchFieldException if a
    // field is absent.
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView
    recyclerView.setHasFixedSize(true)
    // Keeps up to six off-screen pages bound, so swiping back needs no rebind.
    recyclerView.setItemViewCacheSize(6)

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // A drag must travel four times farther before paging starts, e.g. a slop of 8px becomes 32px.
    touchSlopField.set(recyclerView, touchSlop * 4)
}
