/*
 * A compound button built on FrameLayout. It inflates a layout holding a proceed button, a cover
 * button and a Lottie loading view, then animates between them. The constructor reads text and
 * enabled attributes and uses the enabled value to choose whether the proceed button or the cover
 * is visible. A circular reveal shows or hides the proceed button. The loading animation shrinks
 * this view's width down to the button's height and plays Lottie. Stopping it restores the width
 * and text saved in LastBtnState. Clicks on the proceed button are exposed as an Rx Observable.
 */
package com.branotec.utils.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import io.reactivex.Observable
import kotlin.math.hypot

class AnimatedButtonView : FrameLayout {
    private lateinit var vContainer: View
    lateinit var mProceedTV: AppCompatButton
    lateinit var mCover: AppCompatButton
    private var mLottieAnimation: LottieAnimationView? = null
    private lateinit var mLastBtnState: LastBtnState
    private var animatorSet: AnimatorSet? = null

    /**
     * This is the only constructor, so the view can only be created with an AttributeSet, as when
     * it is inflated from XML.
     */
    constructor(context: Context,  attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        // In the layout editor nothing is inflated, so the lateinit fields stay unset and any
        // public method that touches them would throw.
        if (!this.isInEditMode) {
            findViews(attrs)
        }
    }

    private fun findViews(attrs: AttributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns this view itself, so vContainer is the root and
        // findViewById searches the inflated children.
        vContainer = inflater.inflate(R.layout.view_animated_button, this, true)

        val array =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.AnimatedButtonView
            )

        mProceedTV = vContainer.findViewById(R.id.proceedBtn)
        mCover = vContainer.findViewById(R.id.cover)
        mLottieAnimation = vContainer.findViewById(R.id.btn_loading_animation)

        // If the text attribute is absent, getString returns null and the button shows no text.
        mProceedTV.text =
            array.getString(R.styleable.AnimatedButtonView_android_text)

        // When the enabled attribute is missing it defaults to false, so the cover starts visible
        // and the proceed button invisible.
        this.hideCover(array.getBoolean(R.styleable.AnimatedButtonView_android_enabled, false))
        mLastBtnState = LastBtnState()

        mProceedTV.textSize = 15F
        mCover.textSize = 15F

        val font = ResourcesCompat.getFont(context, R.font.font_branotec_regular)

        mProceedTV.typeface = font
        mCover.typeface = font

        // Recycled only after every attribute read above is done.
        array.recycle()
    }

    fun enableWithAnimationButton() {
        revealRightShowEnd(false)
    }

    fun disableWithAnimationButton() {
        revealRightShowEnd(true)
    }

    fun getButtonClick(): Observable<Any> {
        return RxView.clicks(this.mProceedTV)
    }

    fun hideCover(enabled: Boolean) {
        // When enabled is true, the proceed button is shown and the cover is hidden; when false,
        // the reverse.
        this.mProceedTV.visibility = if (enabled) VISIBLE else INVISIBLE
        this.mCover.visibility = if (enabled) INVISIBLE else VISIBLE
        // The concatenation binds only to the else branch, so the disabled description is the
        // inactive string followed by the cover text at the time of this call.
        this.mCover.contentDescription =
            if (enabled) context.getString(R.string.active) else context.getString(R.string.inactive) + this.mCover.text
    }

    private fun revealRightShowEnd(reverse: Boolean) {
        // Reverse moves the centre to twice the width, past the right edge. For a 200x48 button,
        // showing grows from radius 0 to hypot(200,24)≈201.4 at the right edge; hiding shrinks
        // from hypot(400,24)≈400.7 to 0.
        val cx = if (reverse) this.mProceedTV.width * 2 else this.mProceedTV.width
        val cy = this.mProceedTV.height / 2
        val initialRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
        val anim =
            ViewAnimationUtils.createCircularReveal(
                this.mProceedTV,
                cx,
                cy,
                if (reverse) initialRadius else 0f,
                if (reverse) 0f else initialRadius
            )
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.duration = 600
        anim.startDelay = 0
        // The button is unclickable while the reveal runs and is re-enabled at the end, even when
        // reverse has just hidden it.
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                this@AnimatedButtonView.mProceedTV.visibility = VISIBLE
                this@AnimatedButtonView.mProceedTV.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                if (reverse) {
                    this@AnimatedButtonView.mProceedTV.visibility = INVISIBLE
                }
                this@AnimatedButtonView.mProceedTV.isEnabled = true
            }
        })
        // Only the most recent reveal is kept here, for clear to cancel.
        animatorSet = AnimatorSet()
        animatorSet?.play(anim)
        animatorSet?.start()
    }

    fun startLoadingAnimation(startAnimation: Boolean, callback: (() -> Unit)? = null) {

        // A stop request while not loading returns at once, so repeated stops do nothing.
        if (!(startAnimation || mLastBtnState.isLoading)) return
        val animator: ValueAnimator

        if (startAnimation) {
            mLastBtnState.isLoading = true
            mLastBtnState.width = mProceedTV.width
            mLastBtnState.text = mProceedTV.text.toString()
            // Saved width and text let the stop branch restore them. For a 300x48 button, the view
            // narrows from 300 to 48 over 500 ms, and stopping widens it from 48 back to 300 over
            // 200 ms.
            animator = ValueAnimator.ofInt(mProceedTV.width, mProceedTV.height)
        } else {
            mLastBtnState.isLoading = false
            animator = ValueAnimator.ofInt(mProceedTV.height, mLastBtnState.width)
            mLottieAnimation?.visibility = INVISIBLE
            mLottieAnimation?.cancelAnimation()
        }

        // Widths are written into this view's own layout params, not the button's, so the view
        // must already have params from its parent. Reassigning them on each frame triggers a new
        // layout.
        val linearParam: ViewGroup.LayoutParams = this.layoutParams
        animator.duration = if (startAnimation) 500 else 200
        animator.startDelay = 0
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            val value: Int = it.animatedValue as Int
            linearParam.width = value
            this.layoutParams = linearParam
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (startAnimation) {
                    // The text is cleared before shrinking so it is not squeezed into the
                    // narrowing button.
                    this@AnimatedButtonView.mProceedTV.text = ""
                }
            }

            // On start, the callback runs after Lottie starts playing but before the button is
            // disabled. On stop, the text is restored and the button enabled before the callback.
            override fun onAnimationEnd(animation: Animator) {
                if (startAnimation) {
                    this@AnimatedButtonView.mLottieAnimation?.visibility = VISIBLE
                    this@AnimatedButtonView.mLottieAnimation?.playAnimation()
                    callback?.invoke()
                    this@AnimatedButtonView.mProceedTV.isEnabled = false
                } else {
                    this@AnimatedButtonView.mProceedTV.isEnabled = true
                    this@AnimatedButtonView.mProceedTV.text = mLastBtnState.text
                    callback?.invoke()
                }
            }
        })
        animator.start()
    }

    /**
     * Keeps the proceed and cover labels identical. The cover's content description is not updated
     * here.
     */
    fun setText(text: String) {
        mProceedTV.text = text
        mCover.text = text
    }

    fun setButtonSizeWidth(size: Int) {
        this.mProceedTV.minWidth = size.dpToPx()
        this.mCover.minWidth = size.dpToPx()
        // The new minimum widths take effect on the layout pass requested here.
        this.requestLayout()
    }

    fun setButtonSizeHeight(size: Int) {
        this.mProceedTV.layoutParams.height = size.dpToPx();
        this.mCover.layoutParams.height = size.dpToPx()
        // The Lottie view is resized to a square matching the new button height.
        this.mLottieAnimation?.layoutParams?.width = size.dpToPx()
        this.mLottieAnimation?.layoutParams?.height = size.dpToPx()
        this.requestLayout()
    }

    fun setLottieAnimation(@RawRes res: Int) {
        this.mLottieAnimation?.setAnimation(res)
    }

    fun setLottieSize(size: Int) {
        // No layout is requested here, so the new size applies on the next layout pass.
        this.mLottieAnimation?.layoutParams?.width = size.dpToPx()
        this.mLottieAnimation?.layoutParams?.height = size.dpToPx()
    }

    fun disableButtonClick() {
        mProceedTV.isEnabled = false
    }

    fun enableButtonClick() {
        mProceedTV.isEnabled = true
    }

    fun setButtonTextColor(color: Int) {
        this.mProceedTV.setTextColor(color)
    }

    fun setButtonBackgroundColor(drawable: Drawable?) {
        // A null drawable leaves the current background unchanged.
        drawable?.let { this.mProceedTV.background = it }
    }

    fun clear() {
        // Only the reveal animation is tracked. After this, the Lottie field is null, so every
        // later Lottie call does nothing.
        animatorSet?.cancel()
        animatorSet = null
        mLottieAnimation?.cancelAnimation()
        mLottieAnimation = null
    }

    // Button width and text saved before the loading animation, restored when it stops
    inner class LastBtnState {
        /**
         * These stay 0 and empty until the first loading animation starts.
         */
        var width = 0
        var text = ""

        var isLoading = false
    }
}
