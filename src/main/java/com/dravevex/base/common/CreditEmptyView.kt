/*
 * Builds an animated empty-state screen from an inflated layout holding a title, a bottom button
 * bar, a background view and a Lottie animation. Callers set the text, animation, button and click
 * callback, then call startEnterAnimation with a lifecycle. The background then grows to its full
 * measured height, EnterAnimationHelper animates the title and button, and the Lottie animation
 * plays from that helper's callback. clear releases the animations and the click callback on
 * ON_DESTROY and on detach from the window.
 */
package com.dravevex.base.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.flow.helpers.EnterAnimationHelper
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class CreditEmptyView : FrameLayout, LifecycleObserver {

    private lateinit var mView: View

    private lateinit var mTitleText: TextView

    private lateinit var mButtonView: BottomBarView

    private lateinit var mLottieAnimation: LottieAnimationView

    private var animateBackgroundColor: ValueAnimator? = null

    /**
     * The button's lambda reads this when it is clicked, so setClickListener may come before or
     * after the button config.
     */
    private var mOnClick: (() -> Unit)? = null

    private var mButtonConfig: BottomConfig? = null

    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context?, set: AttributeSet?, i: Int) {
        // In the layout editor nothing is inflated, so the lateinit views stay unset and any
        // setter or startEnterAnimation would throw there.
        if (!isInEditMode) {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With attachToRoot true, inflate returns this view, and the lookups search its newly
            // attached children.
            val view = inflater.inflate(R.layout.credit_view_empty_layout, this, true)
            mTitleText = view.findViewById(R.id.credit_empty_text_view)
            mButtonView = view.findViewById(R.id.credit_empty_button)
            mView = view.findViewById(R.id.credit_empty_background_color)
            mLottieAnimation = view.findViewById(R.id.credit_empty_lottie)
        }
    }

    fun startEnterAnimation(lifecycle: Lifecycle) {
        animateBackgroundColor(0)
        lifecycle.addObserver(mButtonView)
        EnterAnimationHelper(lifecycle, arrayListOf(mTitleText, mButtonView))
        {
            startLottieAnimation()
        }
    }

    private fun animateBackgroundColor(delay: Long = 0) {
        // Posting waits until layout so measuredHeight is known; at 1200 px, for example, the
        // height runs from 300 to 1200 over 500 ms, slowing near the end.
        mView.post {
            animateBackgroundColor = ValueAnimator
                    .ofInt(300, mView.measuredHeight)
            // The same params object is changed every frame and reassigned, since reassigning
            // layoutParams is what triggers a new layout pass.
            val lp = mView.layoutParams
            animateBackgroundColor?.run {
                this.duration = 500L

                this.interpolator = DecelerateInterpolator()

                this.startDelay = delay

                this.addUpdateListener { valueAnimator ->
                    lp.height = valueAnimator.getAnimatedValue() as Int
                    mView.layoutParams = lp
                }
                this.addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationStart(animation: Animator) {
                        mView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        mView.visibility = View.VISIBLE
                    }
                })
                start()
            }
        }
    }

    private fun startLottieAnimation() {
        mLottieAnimation.playAnimation()
    }

    fun setButtonConfigEmptyPage(buttonConfig: BottomButtonConfig) {
        mButtonConfig = BottomConfig(buttonConfig)
        mButtonView.setBottomConfig(mButtonConfig!!)
        mButtonView.enableLeftButton()
        mButtonView.mLeftClicked = { mOnClick?.invoke() }

    }

    fun setTextEmptyPage(titleText: String) {
        mTitleText.setTextStyledSpan(titleText, StyleType.BOLD)
    }

    fun setStyleEmptyPage(titleText: Int) {
        mTitleText.setTextStyledSpan(GreenStaticDataManager.getStaticText(titleText), StyleType.BOLD)
    }

    fun setLottieEmptyPage(titleText: Int) {
        // Lottie treats the id as a raw animation resource; playback waits for the enter
        // animation's callback.
        mLottieAnimation.setAnimation(titleText)
    }

    fun setClickListener(onClick: (() -> Unit)? = null) {
        mOnClick = onClick
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // This check is needed because init skips inflation in edit mode, which leaves this
        // property unset.
        if (::mLottieAnimation.isInitialized) {
            mLottieAnimation.cancelAnimation()
            mLottieAnimation.clearAnimation()
        }
        animateBackgroundColor?.cancel()
        mOnClick = null
    }

    override fun onDetachedFromWindow() {
        // Clears first, so the animations stop and the click callback is dropped before the view
        // leaves the window.
        clear()
        super.onDetachedFromWindow()
    }
}
