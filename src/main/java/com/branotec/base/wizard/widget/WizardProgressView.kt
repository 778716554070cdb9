/*
 * Wraps the animated bar from its layout binding and turns it into a step indicator. setSteps sets
 * the number of steps as the bar's maximum, and updateCurrentStep moves the bar to a step and
 * announces it for accessibility. Outside the layout editor, a scale animation reveals the bar on
 * creation and replays the current step when it ends. Call setSteps before updateCurrentStep so
 * the spoken step count uses the right maximum.
 */
package com.branotec.base.wizard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.branotec.base.wizard.R
import com.branotec.base.wizard.databinding.WizardProgressViewBinding
import kotlin.math.roundToInt

class WizardProgressView : ConstraintLayout {

    /**
     * Inflated and attached in the property initializer, which runs before the init block that
     * uses it.
     */
    private val binding : WizardProgressViewBinding = WizardProgressViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The step replayed when the reveal animation ends; it stays 1 until updateCurrentStep is
     * called.
     */
    private var currentStepPosition : Int = 1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun setId(id: Int) {
        super.setId(id)
    }

    init {
        if (!isInEditMode) {
            // Scales the width from zero to full over 500 ms after a 200 ms offset and leaves the
            // height unchanged.
            ScaleAnimation(0f, 1f, 1f, 1f, 1, 1f, 1, 0.5f).apply scale@{
                duration = 500
                startOffset = 200
                interpolator = AccelerateDecelerateInterpolator()
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        // Replays the stored step, so a step set before the reveal ends is still
                        // animated.
                        updateCurrentStep(currentStepPosition)
                    }

                    override fun onAnimationStart(animation: Animation?) {}
                })
                binding.wsvProgress.apply {
                    animation = this@scale
                    animate()
                }
            }
        }
    }

    fun setSteps(steps: Int) {
        binding.wsvProgress.apply {
            maxProgress = steps.toFloat()
            // The description starts at step 1 of steps; the bar is made focusable in touch mode
            // so accessibility services can land on it.
            contentDescription = context.getString(R.string.wizardAccSteps, 1, steps)
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusableInTouchMode = true
        }
    }

    fun updateCurrentStep(current: Int) {
        binding.wsvProgress.apply {
                // Animates from whatever value the bar currently draws to this step.
                setProgress(current.toFloat())
            }
        this.currentStepPosition = current
        binding.wsvProgress.apply {
            // Rounded because maxProgress is a float; 5.0 steps gives 5 in the text.
            contentDescription = context.getString(R.string.wizardAccSteps, current, maxProgress.roundToInt())
            this.announceForAccessibility(contentDescription)
            this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
     }

    fun setProgressBackgroundColor(@ColorRes color: Int){
        binding.wsvProgress.apply {
            // Takes a color resource id and resolves it here; the bar stores the resolved color
            // and redraws.
            progressBackgroundColor = ContextCompat.getColor(context, color)
        }
    }

    fun setProgressColor(@ColorRes color: Int){
        binding.wsvProgress.apply {
            progressColor = ContextCompat.getColor(context, color)
        }
    }

}
