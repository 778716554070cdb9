/*
 * A frame layout that inflates a text button plus a Lottie loading animation, takes the label and
 * enabled state from XML attributes, and exposes taps as an Rx stream. startLoadingAnimation(true)
 * records the button's width and text and shrinks this view's width to the button height. It then
 * shows and plays the spinner and runs the callback. startLoadingAnimation(false) jumps back to
 * the recorded width and restores the text. setButtonText resets that recorded state, and
 * clearAnimationsBtn stops the spinner.
 */
package com.branotec.utils.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleObserver

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx

import io.reactivex.Observable

class AnimatedBlueButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private lateinit var vContainer: View
    private lateinit var proceedBlueBtn: AppCompatTextView
    private lateinit var mLottieAnimation: LottieAnimationView
    private lateinit var mLastBtnState: LastBtnState

    init {
        // In the layout editor nothing is inflated, so the lateinit fields stay unset and any
        // public method would throw there.
        if (!isInEditMode) {
            findViews(context, attrs)
        }
    }

    private fun findViews(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        vContainer = inflater.inflate(R.layout.view_animated_blue_button, this, true).apply {
            val attributes: TypedArray? = context.obtainStyledAttributes(attrs, R.styleable.AnimatedBlueButtonView)
            proceedBlueBtn = findViewById(R.id.proceedBlueBtn)
            proceedBlueBtn.text = attributes?.getString(R.styleable.AnimatedBlueButtonView_android_text)
            mLottieAnimation = findViewById(R.id.btn_blue_loading_animation)
            mLottieAnimation.visibility = View.INVISIBLE
            // The button is enabled when the attribute is absent or no attributes were obtained.
            proceedBlueBtn.isEnabled = attributes?.getBoolean(R.styleable.AnimatedBlueButtonView_android_enabled, true) ?: true
            mLastBtnState = LastBtnState()
            proceedBlueBtn.textSize = 13f
            val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.font_branotec_regular)
            proceedBlueBtn.typeface = typeface

            // Recycled only after every attribute read above.
            attributes?.recycle()
        }
    }

    /**
     * Clicks are only delivered while the button is enabled, so taps during loading are not
     * emitted.
     */
    fun getButtonClick(): Observable<Any> {
        return RxView.clicks(proceedBlueBtn)
    }

    // Shrinks the button down to its height while loading, and grows it back to the saved width afterwards.
    fun startLoadingAnimation(startAnimation : Boolean, callback: (() -> Unit)? = null) {
        val animation : ValueAnimator
        if(startAnimation) {
            mLottieAnimation.loop(true)
            proceedBlueBtn.isEnabled = false
            // The width is saved before shrinking so the stop branch can grow back to it.
            mLastBtnState.width = proceedBlueBtn.width
            mLastBtnState.text = proceedBlueBtn.text.toString()

            // For example, a button 300 px wide and 48 px tall animates its width from 300 to 48,
            // leaving a square around the spinner.
            animation = ValueAnimator.ofInt(proceedBlueBtn.width, proceedBlueBtn.height)
        }
        else {
            mLottieAnimation.loop(false)
            proceedBlueBtn.isEnabled = true
            // Duration is zero in this branch, so the width jumps straight from the height back to
            // the saved width.
            animation = ValueAnimator.ofInt(proceedBlueBtn.height, mLastBtnState.width)

            mLottieAnimation.cancelAnimation()
            mLottieAnimation.visibility = View.INVISIBLE
        }

        // The width is applied to this view's own layout params, and reassigning them on each
        // frame makes the new width take effect.
        val linearParam = layoutParams
        animation.duration = if(startAnimation) 500L else 0L
        animation.startDelay = 0
        animation.interpolator = AccelerateDecelerateInterpolator()

        animation.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            linearParam.width = value
            layoutParams = linearParam
        }

        animation.addListener(object: AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                // The label is cleared as shrinking begins so it is not drawn in the narrowing
                // button.
                if(startAnimation) proceedBlueBtn.text = ""
            }

            override fun onAnimationEnd(animation: Animator) {
                if(startAnimation) {
                    mLottieAnimation.visibility = View.VISIBLE
                    mLottieAnimation.playAnimation()
                    // The callback runs only after the shrink finishes and never when stopping.
                    callback?.invoke()
                }
                else {
                    proceedBlueBtn.text = mLastBtnState.text
                }
            }
        })

        animation.start()
    }

    fun setButtonText(text: String) {
        proceedBlueBtn.text = text
        mLottieAnimation.loop(false)
        // Clears every listener on the Lottie view, including ones added outside this class.
        mLottieAnimation.removeAllAnimatorListeners()
        mLottieAnimation.visibility = View.INVISIBLE
        proceedBlueBtn.isEnabled = true
        mLastBtnState.text = text
        // Resets the saved width to 200 dp, so a later stop grows to that width rather than to a
        // measured one.
        mLastBtnState.width = dpToPx(200)
    }

    fun clearAnimationsBtn() {
        mLottieAnimation.cancelAnimation()
        mLottieAnimation.removeAllAnimatorListeners()
    }

    inner class LastBtnState {
        /**
         * Holds 200 dp and empty text until the first start records real values.
         */
        var width: Int = dpToPx(200)
        var text: String = ""
    }
}
