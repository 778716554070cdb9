/*
 * ViewPager that never handles touches, so pages change only from code; it is rotated 180 degrees
 * when built, and its page scrolls always last 350 ms because its private scroller is replaced
 * through reflection. Construction runs both steps through init.
 */
package com.branotec.utils.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var mAnimatorSet: AnimatorSet? = null
    private val ANGLE_ROTATE = 180f // 圆心旋转角度


    init {
        init()
    }

    private fun init() {
        // With zero duration and delay the rotation goes straight to 180 degrees.
        rotateViewAnimation(this, 0, ANGLE_ROTATE, 0)  // make it rotate half way
        fixViewPagerScroller()
    }

    //using reflection to override ViewPager scroller behaviour
    private fun fixViewPagerScroller() {
        try {
            // If the field lookup or set fails, the exception is printed and the default scroller
            // stays.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            mScroller.set(this, ScrollingHelper(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Both overloads pass 350 ms, so any duration the pager requests is ignored.
     */
    inner class ScrollingHelper(context: Context) : Scroller(context, DecelerateInterpolator()) {
        private val viewPagerSpeed = 350

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, viewPagerSpeed)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, viewPagerSpeed)
        }
    }

    /**
     * Returning false from both touch handlers means no swipe is ever consumed.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * 绕中心点旋转
     */
    private fun rotateViewAnimation(target: View, duration: Int, value: Float, startDelay: Int) {
        val animator = ObjectAnimator.ofFloat(target, "rotation", value)
        animator.duration = duration.toLong()
        animator.startDelay = startDelay.toLong()
        animator.interpolator = AccelerateDecelerateInterpolator()
        mAnimatorSet = AnimatorSet()
        mAnimatorSet?.play(animator)
        mAnimatorSet?.start()
    }


    /**
     * Only drops the reference to the AnimatorSet; it does not cancel it.
     */
    fun clear() {
        mAnimatorSet = null
    }

}
