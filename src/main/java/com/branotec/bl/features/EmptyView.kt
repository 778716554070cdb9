/*
 * Shows an empty state built from its own inflated layout: a bold title, an optional link, a
 * bottom button and a Lottie animation. Callers set the text, Lottie, button config, link and
 * click listener first, then call startEnterAnimation with a Lifecycle. Whether the link text is
 * empty at that moment decides if the link is animated in. The background grows from 300px to its
 * measured height once laid out, and the Lottie plays after the entry animation. Cleanup runs on
 * detach, and on ON_DESTROY if the view is registered as an observer.
 */
package com.branotec.bl.features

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
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class EmptyView : FrameLayout, LifecycleObserver
{
    private var mBaseCompositeDisposable: CompositeDisposable? = null
    private lateinit var mTitleText: TextView
    private lateinit var mLinkText: TextView
    private lateinit var mFirstTitleText: AppCompatTextView
    private lateinit var mSecondTitleText: AppCompatTextView
    private lateinit var mButtonView: BottomBarView
    private lateinit var mLottieAnimation : LottieAnimationView

    private var animateBackgroundColor: ValueAnimator? = null
    private var mOnClick: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, -1)
    }

    internal lateinit var mView: View

    fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        mBaseCompositeDisposable = CompositeDisposable()

        // In the layout editor nothing is inflated, so the lateinit views stay unset and the
        // setters and startEnterAnimation must not be called there.
        if (!isInEditMode) {
            val view: View =
                (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.view_empty_layout, this, true)

            mTitleText = view.findViewById(R.id.empty_text_view)
            mLinkText = view.findViewById(R.id.empty_text_link)
            mButtonView = view.findViewById(R.id.empty_button)
            mView = view.findViewById(R.id.empty_background_color)
            mLottieAnimation = view.findViewById(R.id.empty_lottie)
            mFirstTitleText = view.findViewById(R.id.empty_text_view_first_title)
            mSecondTitleText = view.findViewById(R.id.empty_text_view_second_title)
        }
    }

    fun startEnterAnimation(lifecycle: Lifecycle) {
        // Zero delay, so the background grows at the same time as the other views animate in.
        animateBackgroundColor(0L)
        // Lets the bottom bar react to this lifecycle's events itself.
        lifecycle.addObserver(mButtonView)
        val viewList = arrayListOf<View>(mTitleText, mButtonView)
        // Only a link left non-empty by setLinkText is animated; setBottomLinkGone empties it, so
        // call the link setters before this.
        if (mLinkText.text.toString() != "")
            viewList.add(mLinkText)
        // The trailing lambda starts the Lottie; EnterAnimationHelper decides when it fires.
        EnterAnimationHelper(
            lifecycle,
            viewList
        ) { startLottieAnimation() }
    }

    // Grows the background view from 300px to its measured height
    private fun animateBackgroundColor(startDelay: Long) {
        // Posting waits for layout so measuredHeight is real; e.g. a 900px view animates its
        // height from 300 to 900 over 500 ms, decelerating.
        mView.post {
            animateBackgroundColor = ValueAnimator.ofInt(300, mView.measuredHeight)
            val layoutParams = mView.layoutParams

            animateBackgroundColor?.apply {
                duration = 500
                interpolator = DecelerateInterpolator()
                setStartDelay(startDelay)
                addUpdateListener { animator ->
                    val height = animator.animatedValue as Int
                    // Reassigning the same LayoutParams makes each frame request a new layout.
                    layoutParams.height = height
                    mView.layoutParams = layoutParams
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        mView.setVisibility(View.VISIBLE)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        mView.setVisibility(View.VISIBLE)
                    }
                })
                start()
            }
        }
    }

    private fun startLottieAnimation() {
            mLottieAnimation.playAnimation()
    }

    // Left-button clicks read mOnClick at click time, so setClickListener may come before or after
    // this.
    fun setButtonConfigEmptyPage(config : BottomButtonConfig) {
        mButtonConfig = BottomConfig(config)
        mButtonView.setBottomConfig(mButtonConfig)
        mButtonView.enableLeftButton()
        mButtonView.setMLeftClicked {
            mOnClick?.invoke()
        }
    }

    fun setTextEmptyPage(string : String) {
        mTitleText.setTextStyledSpan(string, StyleType.BOLD)
    }

    fun setStyleEmptyPage(textKey: Int) {
        mTitleText.setTextStyledSpan(StaticDataManager.getStaticText(textKey), StyleType.BOLD)
    }


    fun setLinkText(linkText : String, openStatus : () -> Unit) {
        mLinkText.text = linkText
        mLinkText.visible()
        // throttleFirst accepts one click, then drops further clicks for BUTTON_DURATION
        // milliseconds.
        val disposable = RxView.clicks(mLinkText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            openStatus()
        }
        // Kept until detach, when the composite disposes it.
        mBaseCompositeDisposable?.add(disposable)
    }
    fun setBottomLinkGone(){
        mLinkText.gone()
        // Emptying the text keeps startEnterAnimation from animating the hidden link.
        mLinkText.text = ""
    }

    fun setLottieEmptyPage(animation : Int) {
        mLottieAnimation.setAnimation(animation)
    }

    fun setClickListener(mOnClick : (() -> Unit)?) {
        this.mOnClick = mOnClick
    }
    // Set only by setButtonConfigEmptyPage.
    private lateinit var mButtonConfig: BottomConfig

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // Guard for edit mode, where init never assigns the views.
        if (this::mLottieAnimation.isInitialized) {
            mLottieAnimation.cancelAnimation()
            mLottieAnimation.clearAnimation()
        }
        animateBackgroundColor?.cancel()
        // Dropping the callback releases whatever it captured.
        mOnClick = null
    }

    override fun onDetachedFromWindow() {
        clear()
        // After dispose the composite disposes anything added to it at once, so setLinkText after
        // a re-attach leaves no lasting subscription.
        mBaseCompositeDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
