/*
 * Draws a bar whose filled width is mCurrentProgress / mMaxProgress of the measured width, over a
 * background colour and an optional striped bitmap. XML attributes set the colours, maximum,
 * starting progress, duration and a rotation, which an animator applies once. setProgress animates
 * mCurrentProgress toward mProgress and redraws on each frame. setSecondaryProgress animates from
 * 0 and rebuilds the bitmap on each frame from both progress values. Only mProgress is saved, and
 * the ON_DESTROY cleanup runs only while the view is registered as a lifecycle observer.
 */
package com.branotec.utils.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.utils.R
import com.branotec.utils.extenssion.crop

class AnimatedProgressBar : View, LifecycleObserver {

    /**
     * Holds the most recent rotation animator; clear cancels only this one.
     */
    private var mAnimatorSet: AnimatorSet? = null
    private val KEY_PROGRESS_STATE = "progressState"
    private val KEY_INSTANCE_STATE = "instanceState"
    private val DEFAULT_MAX_PROGRESS = 100f
    private val DEFAULT_ANIM_DURATION = 500
    private val DEFAULT_HEIGHT = 8
    private val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#80892121")
    private val DEFAULT_PROGRESS_COLOR = Color.parseColor("#ffffff")

    private var mBitmap: Bitmap? = null
    private var mBackgroundColor = DEFAULT_BACKGROUND_COLOR
    private var mProgressColor = DEFAULT_PROGRESS_COLOR
    private var mProgress: Float = 0f
    /**
     * Extent added to mCurrentProgress when sizing the striped bitmap; values below 1 remove the
     * bitmap.
     */
    private var mSecondaryProgress = 20f
    private var mCurrentProgress: Float = 0f
    private var mMaxProgress: Float = DEFAULT_MAX_PROGRESS
    private var mAnimDuration: Int = DEFAULT_ANIM_DURATION
    private var mRotation: Float = 180f
    private var mRoundEdge: Boolean = false
    /**
     * Set by onMeasure and used as the full bar size by onDraw and updateBitmap; it stays 0 until
     * the first measure.
     */
    private var mWidth = 0
    private var mHeight = 0
    private val mProgressInterpolator = AccelerateDecelerateInterpolator()
    private val mPaint = Paint()


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Decoded on first use, which is the first updateBitmap that keeps a bitmap.
     */
    private val mDefaultLinesBitmap : Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.bg_progress_lines)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        // With no context or theme, a is null and every attribute falls back to its default.
        val a = if (context?.theme != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.AnimatedProgressBar, 0, 0)
        } else {
            null
        }
        try {
            mProgressColor =
                a?.getColor(R.styleable.AnimatedProgressBar_progressColor, DEFAULT_PROGRESS_COLOR)
                    ?: DEFAULT_PROGRESS_COLOR
            mBackgroundColor = a?.getColor(
                R.styleable.AnimatedProgressBar_backgroundColor,
                DEFAULT_BACKGROUND_COLOR
            ) ?: DEFAULT_BACKGROUND_COLOR
            mMaxProgress =
                a?.getFloat(R.styleable.AnimatedProgressBar_maxProgress, DEFAULT_MAX_PROGRESS)
                    ?: DEFAULT_MAX_PROGRESS
            mProgress = a?.getFloat(R.styleable.AnimatedProgressBar_animateProgress, 0f) ?: 0f
            // Clamps the starting value, e.g. 150 with a max of 100 becomes 100; the drawn value
            // then starts there, so nothing animates at first draw.
            if (mProgress > mMaxProgress) {
                mProgress = mMaxProgress
            }
            mCurrentProgress = mProgress
            mAnimDuration =
                a?.getInt(R.styleable.AnimatedProgressBar_animDuration, DEFAULT_ANIM_DURATION)
                    ?: DEFAULT_ANIM_DURATION
            // With no styled attributes the rotation is 0, otherwise it defaults to 180.
            mRotation = a?.getInt(R.styleable.AnimatedProgressBar_rotation, 180)?.toFloat() ?: 0f
            // Duration and delay of 0 make the view jump to the angle; at 180 the fill drawn from
            // x 0 appears from the opposite edge.
            rotateViewAnimation(this, 0, mRotation, 0)
        } finally {
            // Recycled in finally so the attribute array is released even if a read throws.
            a?.recycle()
        }
    }

    private fun rotateViewAnimation(
        start: View,
        duration: Int,
        rotate: Float,
        startDelay: Int
    ) {
        // With a single value the animator runs from the view's current rotation to this one.
        val anim = ObjectAnimator.ofFloat(start, "rotation", rotate)
        anim.duration = duration.toLong()
        anim.startDelay = startDelay.toLong()
        anim.interpolator = AccelerateDecelerateInterpolator()
        // Each call replaces the stored set, so an earlier set is no longer reachable for
        // cancelling.
        mAnimatorSet = AnimatorSet()
        mAnimatorSet?.play(anim)
        mAnimatorSet?.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(heightMeasureSpec)
        // When the mode read here isn't EXACTLY, the height becomes 8 raw pixels, not scaled for
        // density.
        if (widthMode != MeasureSpec.EXACTLY) {
            height = DEFAULT_HEIGHT
        }
        mHeight = height
        mWidth = width
        setMeasuredDimension(width, height)
    }

    fun setRoundEdge(roundEdge: Boolean) {
        mRoundEdge = roundEdge
    }

    override fun onDraw(canvas: Canvas?) {
        // The bitmap is drawn first and the background rectangle goes over it, so the stripes show
        // only where the background colour is not opaque.
        mBitmap?.let { canvas?.drawBitmap(it, 0f, 0f, null) }
        mPaint.color = mBackgroundColor
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        if (mRoundEdge) {
            // Corner radius is 24 raw pixels on both the track and the fill.
            canvas?.drawRoundRect(0f, 0f, mWidth.toFloat(), mHeight.toFloat(), 24f, 24f, mPaint)
            mPaint.color = mProgressColor
            canvas?.drawRoundRect(
                0f,
                0f,
                mWidth * mCurrentProgress / mMaxProgress,
                mHeight.toFloat(),
                24f,
                24f,
                mPaint
            )
        } else {
            canvas?.drawRect(0f, 0f, mWidth.toFloat(), mHeight.toFloat(), mPaint)
            mPaint.color = mProgressColor
            canvas?.drawRect(
                0f,
                0f, mWidth * mCurrentProgress / mMaxProgress,
                mHeight.toFloat(), mPaint
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        invalidate()
    }

    fun setSecondaryProgress(secondaryProgress: Float) {
        mSecondaryProgress = secondaryProgress
        startSecondaryProgressWithAnimation()
    }

    fun setProgress(progress: Float) {
        // Not limited to mMaxProgress here; the animation starts from the value currently drawn.
        mProgress = progress
        startProgressWithAnimation()
    }

    private fun startProgressWithAnimation() {
        val animation = ValueAnimator.ofFloat(mCurrentProgress, mProgress)
        animation.duration = mAnimDuration.toLong()
        animation.interpolator = mProgressInterpolator
        animation.addUpdateListener {
            mCurrentProgress = it.animatedValue as Float
            invalidate()
        }
        animation.start()
    }

    private fun startSecondaryProgressWithAnimation() {
        // Always starts from 0, so the stripes grow again from nothing on every call.
        val animation = ValueAnimator.ofFloat(0f, mSecondaryProgress)
        animation.duration = mAnimDuration.toLong()
        animation.interpolator = mProgressInterpolator
        animation.addUpdateListener {
            mSecondaryProgress = it.animatedValue as Float
            updateBitmap(mSecondaryProgress)
        }
        animation.start()
    }

    private fun updateBitmap(pro: Float) {
        mSecondaryProgress = pro
        mBitmap = if (mSecondaryProgress < 1f) {
            null
        } else {
            // Crop width example: width 400, secondary 20, current 30, max 100 gives 200 pixels.
            mDefaultLinesBitmap.crop(
                (mWidth * (mSecondaryProgress + mCurrentProgress) / mMaxProgress).toInt(),
                mHeight,
                1f,
                0.5f
            )
        }
        invalidate()
    }

    /**
     * The target progress comes back and the drawn value is set to it.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // A bundle without the key keeps the current target.
            mProgress = state.getFloat(KEY_PROGRESS_STATE, mProgress)
            mCurrentProgress = mProgress
            super.onRestoreInstanceState(state.getParcelable(KEY_INSTANCE_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // The superclass state is nested under its own key so onRestoreInstanceState can unwrap it
        // before passing it on.
        bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState())
        bundle.putFloat(KEY_PROGRESS_STATE, mProgress)
        return bundle
    }

    fun getBackgroundColor() = mBackgroundColor

    fun setNewBackgroundColor(color: Int) {
        mBackgroundColor = color
        invalidate()
    }

    fun getProgressColor() = mProgressColor

    fun setProgressColor(color: Int) {
        mProgressColor = color
        invalidate()
    }

    fun getMaxProgress() = mMaxProgress

    fun setMaxProgress(max: Float) {
        // Only redraws; progress values are not re-clamped to the new maximum.
        mMaxProgress = max
        invalidate()
    }

    fun getDuration() = mAnimDuration

    fun setDuration(duration: Int) {
        // Affects only animations started after this call.
        mAnimDuration = duration
    }

    /**
     * Called only when the view has been added as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mBitmap?.recycle()
        mDefaultLinesBitmap.recycle()
        mAnimatorSet?.cancel()
        mAnimatorSet = null
    }

}
