/*
 * A horizontal row of rounded text bubbles with thin separators between them, whose taps report
 * the bubble's position through mClicks. Each setter clears the row, builds a card with its text
 * view for each string, and adds them to mRootLayout, with a separator after every card but the
 * last. In the animated setters, each bubble grows in width and slides in from the right, one
 * after another. Its text fades in as the bubble starts, and the separator that follows fades in
 * once the bubble is done. Click subscriptions and pending start timers share mComposites, so
 * removeAll and the ON_DESTROY handler cancel both.
 */
package com.velvitra.base.flow.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.paris.utils.setPaddingLeft
import com.airbnb.paris.utils.setPaddingRight
import com.velvitra.R
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.hideKeyboard

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Must be built with a context whose layout provides flow_navigation_list and
 * flow_navigation_root, since init looks both up.
 */
class CreditCardFlowNavigationView : FrameLayout, LifecycleObserver {

    /**
     * Holds every card's click subscription and every pending startDelay timer. clear() is used
     * instead of dispose(), so the container can still take new subscriptions after removeAll.
     */
    internal val mComposites: CompositeDisposable = CompositeDisposable()

    /**
     * Receives the position the card was built with, not its current child index.
     */
    var mClicks: ((Int) -> Unit)? = null

    private var mTextDirection = View.TEXT_DIRECTION_LTR
    private lateinit var mScrollView: FrameLayout
    /**
     * Children alternate card, separator, card, so card k sits at child index 2k.
     */
    private lateinit var mRootLayout: LinearLayout


    /**
     * The callback gets true when a bubble starts, which shows the card and starts its text
     * animation, and false when it ends, which fades in the separator.
     */
    fun setItems(arrayListOf: List<String>) {
        // Disposes earlier click subscriptions and any unstarted delays, so bubbles from a
        // previous list can't start late.
        removeAll()
        var position = 0
        arrayListOf.forEach { s ->
            val (params, cardView) = createCardView(position)
            val textView = createTextView(s, params)
            cardView.addView(textView)
            mRootLayout.addView(cardView)
            val separator = createSeparator(s, arrayListOf, position)
            animateBubble(cardView, position) {
                if (it) {
                    cardView.visibility = VISIBLE
                    textView.visibility = VISIBLE
                    animateText(textView, position)
                } else {
                    animateAlpha(separator)
                }
            }
            position++
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Inflates the layout directly into this FrameLayout. Views are looked up only outside edit
     * mode, so the item methods need a real runtime.
     */
    private fun init(context: Context) {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.credit_card_view_flows_navigation, this)
        if (!isInEditMode) {
            mComposites.apply {

                findViews()
            }
        }
    }

    private fun findViews() {
        mScrollView = findViewById(R.id.flow_navigation_list)
        mRootLayout = findViewById(R.id.flow_navigation_root)
    }

    fun setTextDirectionForItem(dir: Int) {
        mTextDirection = dir
    }

    /**
     * Delays still come from the absolute position: animating only index 3 waits 1500 ms before it
     * starts. Items not listed appear at once, fully shown.
     */
    fun setItemsWithSelectiveIndexAnimation(arrayListOf: List<String>, vararg indexToAnimate: Int) {
        removeAll()
        var position = 0
        arrayListOf.forEachIndexed { index, _ ->
            val (params, cardView) = createCardView(position)
            val textView = createTextView(arrayListOf[index], params)
            cardView.addView(textView)
            mRootLayout.addView(cardView)
            val separator = createSeparator(arrayListOf[index], arrayListOf, position)
            // Each animated text view is made visible only when its fade starts.
            if (indexToAnimate.contains(position)) {
                animateBubble(cardView, position) {
                    if (it) {
                        cardView.visibility = View.VISIBLE
                        animateText(textView, position)
                    } else {
                        animateAlpha(separator)
                    }
                }
            } else {
                cardView.visibility = View.VISIBLE
                separator.visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
            }
            position++
        }
    }

    /**
     * Still subscribes each card's clicks, so the cards stay tappable.
     */
    fun setItemsWithoutAnimations(arrayListOf: List<String>) {
        removeAll()
        arrayListOf.forEachIndexed { index, s ->
            val (params, cardView) = createCardView(index)
            val textView = createTextView(s, params)
            cardView.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            cardView.addView(textView)
            mRootLayout.addView(cardView)
            val separator = createSeparator(s, arrayListOf, index)
            separator.visibility = View.VISIBLE
        }
    }

    fun addItem(text: String) {
        // childCount counts separators as well as cards: n cards have 2n - 1 children, so the new
        // card's position is (childCount + 1) / 2.
        val (params, cardView) = createCardView((mRootLayout.childCount + 1) / 2)
        val textView = createTextView(text, params)
        // The separator is added to the row before the card, so it comes before the new card.
        val separator = createSeparator(mRootLayout.childCount - 1)
        cardView.addView(textView)
        mRootLayout.addView(cardView)
        // Position 0 means no start delay. The text and the separator are only shown once the
        // bubble finishes.
        animateBubble(cardView, 0) {
            if (it) {
                cardView.visibility = VISIBLE
            } else {
                textView.visibility = VISIBLE
                separator.visibility = View.VISIBLE
                animateText(textView, 0)
            }
        }
    }

    /**
     * position is a child index that counts separators. Only the view at that index is removed,
     * and only cards carry a Disposable tag.
     */
    fun removeItem(position: Int) {
        (mRootLayout.getChildAt(position)?.tag as? Disposable)?.let { mComposites.remove(it) }
        mRootLayout.removeViewAt(position)
        invalidate()
    }

    fun removeAll() {
        mComposites.clear()
        mRootLayout.removeAllViews()
        invalidate()
    }

    /**
     * Needs the list and position so the last item can skip its separator.
     */
    private fun createSeparator(s: String, arrayListOf: List<String>, position: Int): View {
        val separator = View(context)
        // Only the last item gets no separator. An unadded separator is still returned, so setting
        // it visible has no effect.
        if (position != arrayListOf.size - 1) {
            // The later an item, the lower its Z value, so earlier items draw above later ones
            // while the bubbles slide in from the right.
            separator.translationZ = (position * -1).toFloat()
            separator.visibility = View.INVISIBLE
            val params = LinearLayout.LayoutParams(14.dpToPx(), 1.dpToPx())
            separator.layoutParams = params
            separator.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_switch_stroke_2))
            params.gravity = Gravity.CENTER_VERTICAL
            mRootLayout.addView(separator)
        }
        return separator
    }

    private fun createSeparator(position: Int): View {
        val separator = View(context)
        separator.translationZ = (position * -1).toFloat()
        separator.visibility = View.INVISIBLE
        val params = LinearLayout.LayoutParams(14.dpToPx(), 1.dpToPx())
        separator.layoutParams = params
        separator.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_switch_stroke_2))
        params.gravity = Gravity.CENTER_VERTICAL
        mRootLayout.addView(separator)
        return separator
    }

    /**
     * The returned params are meant for the text view, which gets them in createTextView. The card
     * keeps the row's default params.
     */
    private fun createCardView(position: Int): Pair<LinearLayout.LayoutParams, CardView> {
        val params = LinearLayout.LayoutParams((LinearLayout.LayoutParams.WRAP_CONTENT), 30.dpToPx())
        params.gravity = Gravity.CENTER
        val cardView = CardView(context)
        cardView.cardElevation = 0f
        cardView.useCompatPadding = true
        cardView.minimumWidth = 100.dpToPx()
        cardView.setBackgroundResource(R.drawable.bg_flow_navigation)
        cardView.visibility = View.INVISIBLE
        cardView.translationZ = (position * -1).toFloat()
        // throttleFirst drops taps that come within Constants.BUTTON_DURATION ms of an accepted
        // one. position is captured here and never changes, even after removeItem.
        val clicks = RxView.clicks(cardView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            context.hideKeyboard(cardView)
            mClicks?.invoke(position)
        }
        // Kept on the card, so removeItem disposes the card's clicks with it.
        cardView.tag = clicks
        mComposites.add(clicks)
        return Pair(params, cardView)
    }

    private fun createTextView(s: String, params: LinearLayout.LayoutParams): AppCompatTextView {
        val textView = AppCompatTextView(context)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorPrimary))
        textView.typeface = ResourcesCompat.getFont(textView.context, R.font.branotec_regular)
        textView.setPaddingLeft(19)
        textView.setPaddingRight(19)
        textView.minimumWidth = 100.dpToPx()
        textView.maxWidth = 100.dpToPx()
        textView.textSize = 12f
        textView.isSingleLine = false
        textView.maxLines = 2
        textView.text = s
        textView.layoutParams = params
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER
        textView.visibility = View.INVISIBLE
        textView.ellipsize = TextUtils.TruncateAt.END

        return textView
    }

    /**
     * function(true) fires when the set starts, and function(false) fires when it ends.
     */
    private fun animateBubble(cardView: CardView, position: Int, function: (Boolean) -> Unit) {
        // Posted so the card has been measured before measuredWidth is read.
        cardView.post {

            // The width overshoots and then settles: for a card measured at 120dp it goes 30dp,
            // then 135dp, then 120dp over 500 ms. Each step writes the width back to layoutParams.
            val va = ValueAnimator.ofInt(30.dpToPx(), cardView.measuredWidth + 15.dpToPx(), cardView.measuredWidth)
            va.duration = 500
            va.addUpdateListener { animation ->
                val value = animation?.animatedValue as Int
                val layoutParams = cardView.layoutParams
                layoutParams.width = value
                cardView.layoutParams = layoutParams
            }
            va.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    function(true)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    function(false)
                }

            })
            val set = AnimatorSet()
            // The card slides in from 300 px to the right, overshoots 20 px left, and ends at 0.
            val translate = ObjectAnimator.ofFloat(cardView, "translationX", 300f, -20f, 0f)
            translate.duration = 500
            set.playTogether(va, translate)
            // The delay is position times the 500 ms animation length, so each bubble starts as
            // the one before it finishes: position 2 waits 1000 ms.
            startDelay(position * 500L) {
                set.start()
            }
        }
    }

    /**
     * A fade and a small left wiggle run together, both delayed by position.
     */
    internal fun animateText(textView: AppCompatTextView, position: Int) {
        textView.post {
            val fadeAnim = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
            fadeAnim.duration = 350
            // For position 2, the fade waits 100 ms and the wiggle waits 200 ms.
            fadeAnim.startDelay = 50L * position
            val translate = ObjectAnimator.ofFloat(textView, "translationX", 0f, -10f, 0f)
            translate.duration = 350
            translate.startDelay = 100L * position
            translate.interpolator = AccelerateDecelerateInterpolator()
            val set = AnimatorSet()
            set.playTogether(fadeAnim, translate)
            set.start()
            fadeAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    textView.visibility = VISIBLE
                }
            })
        }
    }

    /**
     * The separator is shown at the start of its 300 ms fade from alpha 0 to 1.
     */
    internal fun animateAlpha(separator: View) {
        val fadeAnim = ObjectAnimator.ofFloat(separator, "alpha", 0f, 1f)
        fadeAnim.duration = 300
        fadeAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                separator.visibility = VISIBLE
            }

        })
        fadeAnim.start()
    }

    // Ticks once per millisecond and calls [finished] when the given time has elapsed
    private fun startDelay(timeInMilliseconds: Long, finished: (Boolean) -> Unit) {
        // The ticks come on the main thread, so finished and the animation it starts run there.
        Observable.interval(1, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(timeInMilliseconds)
            .map { timeInMilliseconds - it }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    finished(true)
                }

                override fun onSubscribe(d: Disposable) {
                    // Registering the timer lets removeAll and clear cancel a bubble before it
                    // starts. Errors are ignored, so a failed timer never starts its bubble.
                    mComposites.add(d)
                }

                override fun onNext(t: Long) {}

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Runs on ON_DESTROY once this view is added as an observer of a lifecycle. It drops the
     * listener and cancels all subscriptions and pending timers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mClicks = null

        mComposites.clear()
    }

}
