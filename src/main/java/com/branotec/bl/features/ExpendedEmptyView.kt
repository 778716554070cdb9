/*
 * Builds an expanded empty-state screen from an inflated layout and fills its texts, bottom bar
 * button, second button and Lottie animation through setter calls. Callers set texts, button
 * configs and click callbacks, then call startEnterAnimation with a lifecycle. That call grows the
 * background, passes the content views to EnterAnimationHelper and plays the Lottie animation from
 * its callback. Click lambdas live in fields and are read only at tap time, so callbacks can be
 * set before or after the buttons. On ON_DESTROY, clear stops the Lottie and background
 * animations.
 */
package com.branotec.bl.features

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.utils.extenssion.gone
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class ExpendedEmptyView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleObserver {

    private lateinit var mMainTitle: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mButton1: BottomBarView
    private lateinit var mButton2: BranotecButtonView
    private lateinit var mButtonShadow: ShadowLayout
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private var mRedOnClick: (() -> Unit)? = null
    private var mSecondOnClick: (() -> Unit)? = null
    lateinit var mBackground: View

    /**
     * Kept as a field so clear can cancel it; it stays null until the posted block in
     * animateBackgroundColor has run.
     */
    private var animateBackgroundColor: ValueAnimator? = null

    init {
        // The -1 style value is passed on but init never reads it.
        init(context, attrs, -1)
    }

    fun init(context: Context?, attr: AttributeSet?, defautStlye: Int) {
        // In edit mode nothing is inflated, so every lateinit view stays unset and any setter
        // called in a layout preview would throw.
        if (!isInEditMode) {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With attachToRoot true the layout is added under this FrameLayout, so the lookups
            // below search this view's own children.
            val root: View = inflater.inflate(R.layout.view_expanded_empty_state_layout, this, true)

            mBackground = root.findViewById(R.id.expended_empty_state_background_color)
            mMainTitle = root.findViewById(R.id.expended_empty_state_main_title)
            mText1 = root.findViewById(R.id.expended_empty_state_text1)
            mButton1 = root.findViewById(R.id.expended_empty_state_button1)
            mSubtitle = root.findViewById(R.id.expended_empty_state_subtitle)
            mText2 = root.findViewById(R.id.expended_empty_state_text2)
            mButtonShadow = root.findViewById(R.id.expended_empty_state_shadow)
            mButton2 = root.findViewById(R.id.expended_empty_state_button2)
            mLottie = root.findViewById(R.id.expended_empty_state_lottie)
        }
    }

    fun startEnterAnimation(lifecycle: Lifecycle) {
        animateBackgroundColor(0)
        // Only mButton1 is registered with the caller's lifecycle here; this view's own clear runs
        // only if it is registered as an observer too.
        lifecycle.addObserver(mButton1)
        // Hands the views over in this list order; the Lottie animation starts only from the
        // helper's callback.
        EnterAnimationHelper(lifecycle, arrayListOf(mMainTitle, mText1, mButton1, mSubtitle, mText2, mButtonShadow, mButton2)) { mLottie.playAnimation() }
    }

    // Grows the background view from 300px to its measured height.
    private fun animateBackgroundColor(startDelay: Long) {
        // Posting waits until after layout, so measuredHeight holds the real laid-out height
        // rather than 0.
        mBackground.post {
            val colorFrom = 300
            // For a measured height of 900 the height runs from 300 to 900 over 500 ms, fast at
            // first and then slowing; a measured height under 300 makes the view shrink instead.
            val colorTo = mBackground.measuredHeight

            animateBackgroundColor = ValueAnimator.ofInt(colorFrom, colorTo)
            val layoutParams: ViewGroup.LayoutParams = mBackground.layoutParams
            animateBackgroundColor?.duration = 500
            animateBackgroundColor?.interpolator = DecelerateInterpolator()
            animateBackgroundColor?.startDelay = startDelay
            animateBackgroundColor?.addUpdateListener {
                // The same LayoutParams object is changed on every frame, and reassigning it
                // requests a new layout pass with that height.
                layoutParams.height = it.animatedValue as Int
                mBackground.layoutParams = layoutParams
            }
            animateBackgroundColor?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mBackground.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    mBackground.visibility = View.VISIBLE
                }
            })
            animateBackgroundColor?.start()

        }

    }

    fun hideMainTitle() {
        mMainTitle.gone()
    }

    fun setTexts(mainText: Int?, text1: Int, subtitle: Int, text2: Int) {
        // A null id hides the title with gone rather than clearing its text.
        if (mainText == null) {
            hideMainTitle()
        } else {
            mMainTitle.text = StaticDataManager.getStaticText(mainText)
        }
        mText1.text = StaticDataManager.getStaticText(text1)
        mSubtitle.text = StaticDataManager.getStaticText(subtitle)
        mText2.text = StaticDataManager.getStaticText(text2)
    }

    fun setRedButtonConfig(redButtonText: Int) {
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(redButtonText))
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .build())
        mButton1.setBottomConfig(mButtonConfig)
        mButton1.enableLeftButton()
        // The lambda reads mRedOnClick at tap time, so a listener set later through
        // setButtonsClickListener still takes effect.
        mButton1.setMLeftClicked {
            mRedOnClick?.invoke()
        }
    }

    fun setSecondButtonText(lifecycle: Lifecycle, secondButtonText: Int) {
        mButton2.setText(StaticDataManager.getStaticText(secondButtonText))
        mButton2.onClick(lifecycle) {
            mSecondOnClick?.invoke()
        }
    }

    /**
     * Either callback may be null, which makes a tap on that button do nothing.
     */
    fun setButtonsClickListener(onBlackButtonClick: (() -> Unit)?, onSecondButtonClick: (() -> Unit)?) {
        mRedOnClick = onBlackButtonClick
        mSecondOnClick = onSecondButtonClick
    }

    fun setLottieEmptyPage(rawEmptyAnimation: Int) {
        mLottie.setAnimation(rawEmptyAnimation)
    }

    fun setLottieGone() {
        mLottie.gone()
    }

    fun setLottieLoop() {
        // With infinite repeats the animation keeps running until clear cancels it.
        mLottie.repeatCount = LottieDrawable.INFINITE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // This check covers edit-mode instances, where init skipped inflation and mLottie was
        // never assigned.
        if (::mLottie.isInitialized) {
            mLottie.cancelAnimation()
            mLottie.clearAnimation()
        }
        animateBackgroundColor?.cancel()
    }

}
