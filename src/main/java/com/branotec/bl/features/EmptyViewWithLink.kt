/*
 * An empty-state view that inflates a layout with a link text, a bottom button bar, a background
 * view and a Lottie animation, and forwards clicks to callbacks the caller sets. Callers set the
 * text, animation file and callbacks, and call setButtonConfigEmptyPage to connect the button and
 * link clicks. startEnterAnimation then grows the background, animates the link and button in
 * through EnterAnimationHelper, and plays the Lottie animation from the helper's callback. clear
 * is bound to ON_DESTROY of any lifecycle this view is added to as an observer.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class EmptyViewWithLink constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleObserver {
    private lateinit var mLink: TextView
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mButtonView: BottomBarView
    internal lateinit var mView: View
    private lateinit var mLottieAnimation: LottieAnimationView

    private var animateBackgroundColor: ValueAnimator? = null
    private val mCompositeDisposable = CompositeDisposable()

    private var mOnLinkClick: (() -> Unit)? = null
    private var mOnClick: (() -> Unit)? = null

    init {
        // Passes -1 as defStyleAttr, which init never reads.
        init(context, attrs, -1)
    }

    fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // In edit mode nothing is inflated, so the lateinit views stay unassigned and any method
        // touching them would throw.
        if (!isInEditMode) {
            val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // attachToRoot is true, so the layout becomes children of this FrameLayout and the
            // lookups below search those children.
            val view = layoutInflater.inflate(R.layout.view_empty_with_link_layout, this, true)
            mLink = view.findViewById(R.id.empty_with_link_link_text)
            mButtonView = view.findViewById(R.id.empty_with_link_button)
            mView = view.findViewById(R.id.empty_with_link_background_color)
            mLottieAnimation = view.findViewById(R.id.empty_with_link_lottie)
        }
    }

    fun startEnterAnimation(lifecycle: Lifecycle) {
        animateBackgroundColor(0)
        // Registers the button bar with the same lifecycle the enter animation uses.
        lifecycle.addObserver(mButtonView)
        val viewList = arrayListOf<View>(
            mLink,
            mButtonView
        )

        EnterAnimationHelper(lifecycle, viewList) {
            startLottieAnimation()
        }
    }

    private fun animateBackgroundColor(startDelay: Long) {
        // Posting defers the work until after layout, so measuredHeight is the real height rather
        // than 0.
        mView.post {
            // Height animates from 300 px to the measured height; for a measured 900 it grows 300
            // to 900 over 500 ms, slowing near the end.
            animateBackgroundColor = ValueAnimator.ofInt(300, mView.measuredHeight)
            val params = mView.layoutParams

            animateBackgroundColor?.duration = 500
            animateBackgroundColor?.interpolator = DecelerateInterpolator()
            animateBackgroundColor?.startDelay = startDelay
            animateBackgroundColor?.addUpdateListener {
                val value = it.animatedValue as Int
                params.height = value
                // Reassigning the same params object is what makes the view apply the new height.
                mView.layoutParams = params
            }
            animateBackgroundColor?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    mView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    mView.visibility = View.VISIBLE
                }
            })
            // Each call replaces the field, so clear cancels only the most recent animator.
            animateBackgroundColor?.start()
        }
    }

    private fun startLottieAnimation() {
        mLottieAnimation.visibility = View.VISIBLE
        mLottieAnimation.playAnimation()
    }

    fun setButtonConfigEmptyPage(buttonConfig: BottomButtonConfig) {
        mButtonConfig = BottomConfig(buttonConfig)
        mButtonView.setBottomConfig(mButtonConfig)
        mButtonView.enableLeftButton()
        // The callback reads mOnClick at click time, so a listener set after this call still takes
        // effect.
        mButtonView.setMLeftClicked {
            mOnClick?.invoke()
        }
        // throttleFirst drops link clicks that arrive within BUTTON_DURATION ms of an accepted
        // one. Each call adds another subscription, so calling twice fires mOnLinkClick twice per
        // click.
        mCompositeDisposable.add(
            RxView.clicks(mLink).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnLinkClick?.invoke()
                })
    }

    fun setTextEmptyLinkText(linkText: String) {
        mLink.text = linkText
    }

    fun setLottieEmptyPage(lottieNameFile: Int) {
        mLottieAnimation.setAnimation(lottieNameFile)
    }

    fun setButtonsClickListener(onButtonsClick: (() -> Unit)?) {
        mOnClick = onButtonsClick
    }

    fun setLinkClickListener(onLinkClick: (() -> Unit)?) {
        mOnLinkClick = onLinkClick
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // The guard covers edit mode, where the Lottie view is never assigned.
        if (this::mLottieAnimation.isInitialized) {
            mLottieAnimation.cancelAnimation()
            mLottieAnimation.clearAnimation()
        }
        animateBackgroundColor?.cancel()
        // clear disposes the subscriptions but leaves the container usable for later adds.
        mCompositeDisposable.clear()
        mOnClick = null
        mOnLinkClick = null
    }
}
