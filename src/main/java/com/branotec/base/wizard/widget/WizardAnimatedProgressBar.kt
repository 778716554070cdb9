/*
 * Draws a horizontal bar whose filled width is currentProgress out of maxProgress, with an
 * optional striped bitmap that follows a second animated value. Attributes read during
 * construction set the colors, maximum, starting value, animation length and a view rotation.
 * setProgress animates currentProgress toward a new target and redraws on each frame.
 * setSecondaryProgress animates from zero and rebuilds the bitmap on each frame, sizing it from
 * both values. The target progress survives save and restore, and an ON_DESTROY callback cancels
 * the animators and recycles the bitmaps.
 */
package com.branotec.base.wizard.widget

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
import com.branotec.base.wizard.R
import com.branotec.base.wizard.crop

/**
 * Implements LifecycleObserver, so clear runs only if a lifecycle owner adds this view as an
 * observer.
 */
class WizardAnimatedProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), LifecycleObserver {


    /**
     * Holds the zero-length rotation animation started from init, so clear can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Only the latest secondary animation is kept; starting a new one cancels this one first.
     */
    private var secondaryAnimator: ValueAnimator? = null
    /**
     * Striped overlay drawn at the canvas origin; it is null while the secondary value is below 1,
     * so nothing is drawn.
     */
    private var bitmap: Bitmap? = null
    private val KEY_PROGRESS_STATE = "progressState"
    private val KEY_INSTANCE_STATE = "instanceState"
    private var barHeight = 0
    private var barWidth = 0
    private val DEFAULT_MAX_PROGRESS = 100f
    private val DEFAULT_ANIM_DURATION = 500
    /**
     * Height in pixels, not density units, used when the parent does not give an exact height.
     */
    private val DEFAULT_HEIGHT = 8
    private var roundEdge: Boolean = false
    private val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#80892121")
    private val DEFAULT_PROGRESS_COLOR = Color.parseColor("#ffffff")
    private var _progressBackgroundColor = DEFAULT_BACKGROUND_COLOR
    var progressBackgroundColor: Int
        /**
         * Java callers see this getter as getBackgroundColor.
         */
        @JvmName("getBackgroundColor")
        get() = _progressBackgroundColor
        set(value) {
            _progressBackgroundColor = value
            invalidate()
        }
    private var _progressColor = DEFAULT_PROGRESS_COLOR
    var progressColor: Int
        get() = _progressColor
        set(value) {
            _progressColor = value
            invalidate()
        }

    /**
     * Holds the target of the secondary animation, then is overwritten on each frame with the
     * animated value.
     */
    private var secondaryProgress = 20f
    private var _maxProgress = DEFAULT_MAX_PROGRESS
    var maxProgress: Float
        get() = _maxProgress
        set(value) {
            _maxProgress = value
            invalidate()
        }

    var duration = DEFAULT_ANIM_DURATION
    /**
     * Degrees applied to the view's rotation property.
     */
    private var rotation_ = 180f

    private val progressInterpolator = AccelerateDecelerateInterpolator()
    private val paint = Paint()

    /**
     * Decoded once, on first use, and reused by every bitmap rebuild.
     */
    private val defaultLinesBitmap : Bitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.bg_wizard_progress_lines) }

    /**
     * progress is the target last set; currentProgress is the value drawn now and moves toward
     * progress during an animation.
     */
    private var progress = 0f
    private var currentProgress = 0f


    init {
        val typedArray = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.WizardAnimatedProgressBar,
            0, 0)
        try {
            _progressColor = typedArray?.getColor(R.styleable.WizardAnimatedProgressBar_wizardProgressColor, DEFAULT_PROGRESS_COLOR) ?: DEFAULT_PROGRESS_COLOR
            _progressBackgroundColor = typedArray?.getColor(R.styleable.WizardAnimatedProgressBar_wizardBackgroundColor, DEFAULT_BACKGROUND_COLOR) ?: DEFAULT_BACKGROUND_COLOR
            _maxProgress = typedArray?.getFloat(R.styleable.WizardAnimatedProgressBar_wizardMaxProgress, DEFAULT_MAX_PROGRESS) ?: DEFAULT_MAX_PROGRESS
            progress = typedArray?.getFloat(R.styleable.WizardAnimatedProgressBar_wizardAnimateProgress, 0f) ?: 0f
            // Clamps only this initial attribute value: a start of 120 with max 100 draws a full
            // bar, while setProgress does not clamp.
            if (progress > maxProgress) progress = maxProgress
            currentProgress = progress
            duration = typedArray?.getInt(R.styleable.WizardAnimatedProgressBar_wizardAnimDuration, DEFAULT_ANIM_DURATION) ?: DEFAULT_ANIM_DURATION
            // Reads whole degrees, 180 by default; if no typed array is returned the rotation is
            // 0.
            rotation_ = typedArray?.getInt(R.styleable.WizardAnimatedProgressBar_wizardRotation, 180)?.toFloat() ?: 0f
            // Applies the rotation at once; at 180 degrees the bar, drawn from x = 0, appears to
            // grow from the opposite edge.
            rotateViewAnimation(this, rotation_)
        } finally {
            typedArray?.recycle()
        }
    }

    private fun rotateViewAnimation(v: View?, value: Float) {
        // Animates the View rotation property; with zero duration it jumps to the final value as
        // soon as it starts.
        val anim: ObjectAnimator = ObjectAnimator.ofFloat(v, "rotation", value)
        anim.setDuration(0)
        anim.setStartDelay(0)
        anim.setInterpolator(AccelerateDecelerateInterpolator())
        animatorSet = AnimatorSet()
        animatorSet?.play(anim)
        animatorSet?.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // An exact height is kept; for any other mode the height is forced to DEFAULT_HEIGHT,
        // while the width always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY){
            //Must be this size
            height = DEFAULT_HEIGHT
        }
        // Cached for onDraw and updateBitmap, which size everything from these values rather than
        // from the view's own width and height.
        barHeight = height
        barWidth = desiredWidth
        setMeasuredDimension(desiredWidth, height)

    }

    fun setRoundEdge(roundEdge: Boolean) {
        this.roundEdge = roundEdge
    }

    /**
     * The bitmap is drawn first, so the background rectangle covers it; it shows only where the
     * background color is translucent.
     */
    override fun onDraw(canvas: Canvas?) {
            canvas?.apply {
                bitmap?.let {
                    canvas.drawBitmap(it, 0f, 0f, null)
                }
            }
        paint.color = progressBackgroundColor
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // Both branches fill the whole bar with the background color and then draw the progress
        // part; round edges use a fixed 24 px corner radius.
        if (roundEdge){
            //Draw background edge
            canvas?.drawRoundRect(0f, 0f, barWidth.toFloat(), barHeight.toFloat(), 24f, 24f, paint)
            //Create progress inline
            paint.color = progressColor
            // The filled width scales with the ratio: barWidth 400, currentProgress 3 and
            // maxProgress 5 give 240 px.
            canvas?.drawRoundRect(0f, 0f, barWidth * currentProgress / maxProgress, barHeight.toFloat(), 24f, 24f, paint)
        } else {
            canvas?.drawRect(0f, 0f, barWidth.toFloat(), barHeight.toFloat(), paint)
            paint.color = progressColor
            canvas?.drawRect(0f, 0f, barWidth * currentProgress / maxProgress, barHeight.toFloat(), paint)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        invalidate()
    }

    fun setSecondaryProgress(secondaryProgress: Float) {
        this.secondaryProgress = secondaryProgress
        startSecondaryProgressWithAnimation()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        startProgressWithAnimation()
    }

    private fun startProgressWithAnimation(){
        // Starts from the value drawn now, so a new target set during an animation continues from
        // where the bar is instead of jumping.
        val animator = ValueAnimator.ofFloat(currentProgress, progress)
        animator.apply {
            duration = this@WizardAnimatedProgressBar.duration.toLong()
            interpolator = progressInterpolator
            addUpdateListener{ valueAnimator ->
                currentProgress = valueAnimator.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun startSecondaryProgressWithAnimation(){
        // Unlike the main progress, this always restarts from zero.
        val animator = ValueAnimator.ofFloat(0f, secondaryProgress)
        secondaryAnimator?.cancel()
        secondaryAnimator = animator
        animator.apply {
            duration = this@WizardAnimatedProgressBar.duration.toLong()
            interpolator = progressInterpolator
            addUpdateListener{ valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Float
                secondaryProgress = animatedValue
                updateBitmap(secondaryProgress)
            }
            start()
        }
    }

    private fun updateBitmap(secondaryProgress: Float){
        this.secondaryProgress = secondaryProgress
        // Values below 1 clear the overlay. Otherwise its width covers both values: barWidth 400,
        // secondary 1, current 2 and max 5 give 240 px, passed to crop with barHeight.
        if (secondaryProgress < 1f) bitmap = null else
            crop(defaultLinesBitmap, (barWidth * (this.secondaryProgress + currentProgress) / maxProgress).toInt(), barHeight, 1f, 0.5f).let { bitmap = it }
        invalidate()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any state that is not a Bundle is passed up unchanged.
        var parcelable: Parcelable? =state
        if (parcelable is Bundle){
            // The target progress is read back and drawn at once. The superclass state is nested
            // in the bundle and unwrapped before being passed up.
            progress = parcelable.getFloat(KEY_PROGRESS_STATE, progress)
            currentProgress = progress
            parcelable = parcelable.getParcelable(KEY_INSTANCE_STATE)
        }
        super.onRestoreInstanceState(parcelable)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.apply {
            putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState())
            // Only the target is saved, so a running animation and the secondary value are not
            // restored.
            putFloat(KEY_PROGRESS_STATE, progress)
        }
        return bundle
    }

    /**
     * After this runs, both bitmaps are recycled and can no longer be drawn or cropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear(){
        secondaryAnimator?.cancel()
        secondaryAnimator = null
        bitmap?.recycle()
        defaultLinesBitmap.recycle()
        animatorSet?.let{
            it.cancel()
            animatorSet = null
        }
    }

}
