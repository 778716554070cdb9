/*
 * Shows a wizard step indicator: it inflates its own layout, plays a one-time grow-in animation on
 * its progress bar, and then moves the bar to the current step. The maximum comes from either
 * attachPager (the pager adapter's page count) or setNumberOfSteps. The current step comes from
 * either ViewPager page selections, which arrive through the listener methods, or direct calls to
 * setCurrentStep. currentStepPosition is the shared state: it is updated by every step change and
 * read back when the intro animation ends.
 */
package com.branotec.utils.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.branotec.utils.R
import com.branotec.utils.widgets.AnimatedProgressBar

class StepsView : ConstraintLayout, ViewPager.OnPageChangeListener {

    private var mProgressBar: AnimatedProgressBar? = null
    /**
     * One-based step number, matching the progress values sent to the bar; it starts at the first
     * step.
     */
    private var currentStepPosition = 1

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_steps, this)
        // The layout preview returns here, so the progress bar is never looked up or animated
        // there.
        if (isInEditMode)
            return

        findViews()
    }

    private fun findViews() {
        mProgressBar = findViewById(R.id.wizards_step_progress)
        mProgressBar?.run {
            // Scales width from 0 to full at unchanged height, with the pivot at the bar's right
            // edge and vertical centre, so the bar appears to grow out from the right.
            val animation = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 500
            animation.startOffset = 200
            animation.interpolator = AccelerateDecelerateInterpolator()

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Sets progress to 1 and then reapplies currentStepPosition, so a step chosen
                    // while the animation was still running is shown once it finishes.
                    setInitialStep()
                }
            })

            setAnimation(animation)
            animate()
        }
    }

    /**
     * Throws UnsupportedOperationException when the pager or its adapter is null. Otherwise the
     * bar's maximum becomes the page count, and this view starts receiving page selections.
     */
    fun attachPager(pager: ViewPager?) = if (pager?.adapter != null) {
        val adapter = pager.adapter
        val pagesCount = adapter?.count

        mProgressBar?.run { setMaxProgress(pagesCount!!.toFloat()) }
        pager.addOnPageChangeListener(this)
    } else throw UnsupportedOperationException("ViewPager and Adapter must not be null when initializing StepsView !!")


    private fun setInitialStep() {
        mProgressBar?.setProgress(1f)
        updateCurrentStepPosition(currentStepPosition)
    }

    private fun updateCurrentStepPosition(position: Int) {
        mProgressBar?.setProgress(position.toFloat())
        currentStepPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Pager positions are zero-based, so page 0 becomes step 1.
     */
    override fun onPageSelected(position: Int) = setCurrentStep(position + 1)

    fun setCurrentStep(step: Int) {
        // Repeating the current step does nothing; setCurrentStep(1) right after creation is also
        // a no-op because the field already holds 1.
        if (currentStepPosition != step) (updateCurrentStepPosition(step))
    }

    /**
     * Sets the maximum directly, for callers that do not use attachPager; returns null when the
     * bar was never found.
     */
    fun setNumberOfSteps(numberOfSteps: Int) = mProgressBar?.run { setMaxProgress(numberOfSteps.toFloat()) }
}

/**
 *
 * In xml:
<com.branotec.utils.widgets.view.StepsView
android:id="@+id/view_steps"
android:layout_width="0dp"
android:layout_height="wrap_content"
android:layout_margin="@dimen/marginStandard"
android:layout_marginStart="@dimen/marginExtraLarge"
android:layout_marginEnd="@dimen/marginExtraLarge"
app:layout_constraintEnd_toEndOf="parent"
app:layout_constraintStart_toStartOf="parent" />

Add this to your view pager :

mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
override fun onPageScrollStateChanged(state: Int) {}
override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
override fun onPageSelected(position: Int) = mViewSteps.setCurrentStep(position + 1)
})
 *
 */
