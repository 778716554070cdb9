/*
 * A compound button that holds a proceed button, a cover button that stands in for it while
 * inactive, and a loading animation view, all inflated into this FrameLayout. Circular-reveal
 * animations switch between the proceed button and the cover. A width animation shrinks this whole
 * view down to the button's height to show the loading view, and a later call grows it back.
 * LastBtnState records the width and text taken before shrinking so that the restore can return to
 * them. The lateinit fields are assigned only when not in edit mode, so calling any method in the
 * layout editor throws.
 */
package com.branotec.base.wizard.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

import com.airbnb.paris.extensions.style
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.base.wizard.R
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.databinding.ViewWizardAnimatedButtonBinding
import com.branotec.base.wizard.toDp
import com.branotec.base.wizard.visibilityOrInvisible

import io.reactivex.Observable

import kotlin.math.hypot

class WizardAnimatedButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * attachToRoot is true, so the inflated children become direct children of this FrameLayout.
     */
    private val binding: ViewWizardAnimatedButtonBinding =
        ViewWizardAnimatedButtonBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)

    lateinit var mProceedTV: AppCompatButton
    private lateinit var mCover: AppCompatButton

    /**
     * Written by startLoadingAnimation(true) and read by the restore call; restoring is skipped
     * unless isLoading was set.
     */
    private lateinit var mLastBtnState: LastBtnState
    /**
     * Only the latest reveal is kept here, so clear() can cancel only the most recent one.
     */
    private var animatorSet: AnimatorSet? = null

    inner class LastBtnState {
        var isLoading: Boolean = false
        var width: Int = 0
        var text: String = ""
    }

    /**
     * Each read builds a new click stream on mProceedTV, and it emits only while subscribed.
     */
    val buttonClick: Observable<Any>
        get() = RxView.clicks(mProceedTV)

    init {
        if (!this.isInEditMode) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WizardAnimatedButtonView)

            mProceedTV = binding.proceedBtn
            mCover = binding.cover

            mProceedTV.text = a.getString(R.styleable.WizardAnimatedButtonView_android_text)

            // The attribute defaults to false, so without android:enabled the cover shows and the
            // proceed button starts hidden.
            hideCover(a.getBoolean(R.styleable.WizardAnimatedButtonView_android_enabled, false))

            mLastBtnState = LastBtnState()

            mProceedTV.setTextSize(15f)
            mCover.setTextSize(15f)
            val typeface = ResourcesCompat.getFont(context, com.branotec.base.fonts.bank.R.font.branotec_regular)

            mProceedTV.typeface = typeface
            mCover.typeface = typeface

            a.recycle()
        }
    }

    fun enableWithAnimationButton() {
        revealRightShowEnd(false)
    }

    fun disableWithAnimationButton() {
        revealRightShowEnd(true)
    }

    /**
     * The proceed button gets isActive and the cover gets its negation, so the two are never shown
     * together; the inactive description has the cover's text appended to it.
     */
    fun hideCover(isActive: Boolean) {
        mProceedTV.visibilityOrInvisible(isActive)
        mCover.visibilityOrInvisible(!isActive)

        mCover.contentDescription = if (isActive) {
            context.getString(R.string.wizard_acc_active)
        } else {
            context.getString(R.string.wizard_acc_inactive) + mCover.text
        }
    }

    private fun revealRightShowEnd(reverse: Boolean) {
        // The circle's centre is (width, height/2), on the vertical middle. For a 300x100 button,
        // forward uses centre (300,50) and radius about 304.1, which reaches the left corners.
        // Reverse uses centre (600,50) and shrinks a radius of about 602.1 to 0.
        val width = if (reverse) mProceedTV.width * 2 else mProceedTV.width
        val height = mProceedTV.height / 2
        val finalRadius = hypot(width.toDouble(), height.toDouble()).toFloat()

        val startR = if (reverse) finalRadius else 0f
        val endR = if (reverse) 0f else finalRadius
        val reveal = ViewAnimationUtils.createCircularReveal(mProceedTV, width, height, startR, endR)

        reveal.interpolator = AccelerateDecelerateInterpolator()
        reveal.duration = 600L
        reveal.startDelay = 0L

        reveal.addListener(object : AnimatorListenerAdapter() {

            // The button stays unclickable while the reveal runs.
            override fun onAnimationStart(animation: Animator) {
                mProceedTV.visibility = VISIBLE
                mProceedTV.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // After collapsing, the button is hidden, but it is still left enabled, and the
                // cover takes its place.
                if (reverse) {
                    mProceedTV.visibility = INVISIBLE
                    mCover.visibility = VISIBLE
                }
                // The button is re-enabled in both directions, including after collapsing.
                mProceedTV.isEnabled = true
            }
        })

        animatorSet = AnimatorSet()
        animatorSet?.play(reveal)
        animatorSet?.start()
    }

    fun startLoadingAnimation(startAnimation: Boolean, callback: (() -> Unit)? = null) {
        // A restore with no earlier start does nothing, so the saved width of 0 is never applied.
        if (!startAnimation && !mLastBtnState.isLoading) {
            // nothing to restore if the button is not loading
            return
        }

        val valueAnimator = if (startAnimation) {
            mLastBtnState.isLoading = true
            mLastBtnState.width = mProceedTV.width
            mLastBtnState.text = mProceedTV.text.toString()

            // Collapses the width to the height, which shows a square. For example, 300x48
            // animates 300 to 48, and the saved width 300 is used later on restore.
            ValueAnimator.ofInt(mProceedTV.width, mProceedTV.height)
        } else {
            mLastBtnState.isLoading = false
            // The loading view is hidden and stopped at once, before the width grows back.
            ValueAnimator.ofInt(mProceedTV.height, mLastBtnState.width).apply {
                binding.btnLoadingAnimation.visibility = INVISIBLE
                binding.btnLoadingAnimation.cancelAnimation()
            }
        }

        // These are this view's own params. Each update changes their width and sets them again so
        // that a new layout runs.
        val layoutParams = layoutParams

        valueAnimator.duration = if (startAnimation) 500L else 200L
        valueAnimator.startDelay = 0L
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()

        valueAnimator.addUpdateListener { valueAnimator1 ->
            layoutParams.width = valueAnimator1.animatedValue as Int
            setLayoutParams(layoutParams)
        }

        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                if (startAnimation) mProceedTV.text = ""
            }

            // On start, the callback runs after the loading view plays and before the button is
            // disabled. On restore, it runs after the button is enabled and its text is restored.
            override fun onAnimationEnd(animation: Animator) {
                if (startAnimation) {
                    binding.btnLoadingAnimation.visibility = VISIBLE
                    binding.btnLoadingAnimation.playAnimation()
                    callback?.invoke()
                    mProceedTV.isEnabled = false
                } else {
                    mProceedTV.isEnabled = true
                    mProceedTV.text = mLastBtnState.text
                    callback?.invoke()
                }
            }
        })

        valueAnimator.start()
    }

    fun setText(text: String) {
        mProceedTV.text = text
        mCover.text = text
    }

    fun setButtonSizeWidth(w: Int) {
        // Only the minimum width is set, so longer text can still make either button wider.
        mProceedTV.minWidth = toDp(w)
        mCover.minWidth = toDp(w)

        requestLayout()
    }

    fun setButtonSizeHeight(h: Int) {
        // The existing params are changed in place, and requestLayout applies them.
        mProceedTV.layoutParams.height = toDp(h)
        mCover.layoutParams.height = toDp(h)

        // The loading view is made square, with its side equal to the button height.
        binding.btnLoadingAnimation.layoutParams?.width = toDp(h)
        binding.btnLoadingAnimation.layoutParams?.height = toDp(h)

        requestLayout()
    }

    fun setLottieAnimation(@RawRes resId: Int) {
        binding.btnLoadingAnimation.setAnimation(resId)
    }

    fun disableButtonClick() {
        mProceedTV.isEnabled = false
    }

    fun enableButtonClick() {
        mProceedTV.isEnabled = true
    }

    /**
     * The width animator from startLoadingAnimation is not kept, so this stops only the reveal and
     * the loading view's animation.
     */
    fun clear() {
        animatorSet?.cancel()
        animatorSet = null
        binding.btnLoadingAnimation.cancelAnimation()
    }

    fun setStyle(style: Wizard.Button.Style) {
        // The cover is always reset to its default style. DEFAULT and RED share the red style, and
        // any other value leaves the proceed button's style as it was.
        mCover.style(R.style.wizardCoverDefaultButton)
        when (style) {
            Wizard.Button.Style.DEFAULT,
            Wizard.Button.Style.RED -> {
                mProceedTV.style(R.style.wizardRedButton)
            }
            Wizard.Button.Style.WHITE -> {
                mProceedTV.style(R.style.wizardWhiteButton)
            }
            else -> {
            }
        }
    }
}
