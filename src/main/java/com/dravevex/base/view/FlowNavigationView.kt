/*
 * Shows a row of labelled card bubbles joined by short separator lines inside mRootLayout, and
 * reports taps on a card to mClicks by its position. The setItems variants clear the row and
 * rebuild it. Cards and separators start invisible, and animateBubble, animateText and
 * animateAlpha reveal them. The card at position n starts its slide after 500·n ms, timed by the
 * Rx timer in startDelay. Click subscriptions and pending timers both live in mComposites, so
 * removeAll and the ON_DESTROY handler cancel them together. The views are looked up once at
 * construction, and the item methods rely on that lookup having run.
 */
package com.dravevex.base.view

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
import com.dravevex.R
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

class FlowNavigationView : FrameLayout, LifecycleObserver {

    private lateinit var mRootLayout: LinearLayout
    private lateinit var mScrollView: FrameLayout
    /**
     * Holds every card's click subscription and every pending startDelay timer. Clearing it
     * cancels both but leaves it usable for the next build.
     */
    internal val mComposites = CompositeDisposable()
    /**
     * Receives the tapped card's position, counted among cards only and starting from 0. It is set
     * to null on ON_DESTROY.
     */
    var mClicks: ((Int) -> Unit)? = null

    private var mTextDirection = View.TEXT_DIRECTION_LTR

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_flows_navigation, this)
        // In the layout editor the views are not looked up, so the lateinit fields stay
        // uninitialized and the item methods cannot run there.
        if (!isInEditMode)
            findViews()
    }

    private fun findViews() {
        mScrollView = findViewById<FrameLayout>(R.id.flow_navigation_list)
        mRootLayout = findViewById<LinearLayout>(R.id.flow_navigation_root)
    }

    /**
     * Rebuilds the row with children alternating card, separator, card, so the card at position n
     * is child 2n. Each card shows its text as soon as its bubble animation starts and fades in
     * its separator when it ends. With three items the slides start at 0, 500 and 1000 ms.
     */
    fun setItems(items: List<String>) {
        removeAll()
        var position = 0
        items.forEach {
            val pair = createCardView(position)
            val params = pair.first
            val view = pair.second
            val textView = createTextView(it, params)
            view.addView(textView)

            mRootLayout.addView(view)

            val separator = createSeparator(it, items, position)
            animateBubble(view, position) {
                if (it) {
                    view.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    animateText(textView, position)
                } else {
                    animateAlpha(separator)
                }
            }
            position++
        }
    }

    /**
     * Works like setItems, but only positions listed in indexToAnimate are animated, and the
     * others are shown at once. The delay still comes from the position, not from the rank among
     * animated items: animating indexes 2 and 4 starts them at 1000 and 2000 ms. Here the text
     * stays invisible until the fade in animateText begins.
     */
    fun setItemsWithSelectiveIndexAnimation(items: List<String>, vararg indexToAnimate: Int) {
        removeAll()
        var position = 0
        if (items.size > 0) {
            for (i in 0..(items.size - 1)) {
                val pair = createCardView(position)
                val params = pair.first
                val card = pair.second
                val textView = createTextView(items[i], params)
                card.addView(textView)

                mRootLayout.addView(card)

                val separator = createSeparator(items[i], items, position)
                if (indexToAnimate.contains(position)) {
                    animateBubble(card, position) {
                        if (it) {
                            card.visibility = View.VISIBLE
                            animateText(textView, position)
                        } else {
                            animateAlpha(separator)
                        }
                    }
                } else {
                    card.visibility = View.VISIBLE
                    separator.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                }
                position++
            }
        }
    }

    /**
     * Builds the same card and separator sequence with everything visible and no timers. Only the
     * click subscriptions go into mComposites.
     */
    fun setItemsWithoutAnimations(items: List<String>) {
        removeAll()
        items.forEachIndexed { index, value ->
            val pair = createCardView(index)
            val params = pair.first
            val view = pair.second
            val textView = createTextView(value, params)
            view.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            view.addView(textView)

            mRootLayout.addView(view)

            val separator = createSeparator(value, items, index)
            separator.visibility = View.VISIBLE
        }
    }

    fun addItem(text: String) {
        // childCount counts separators as well as cards. With 3 cards and 2 separators it is 5, so
        // the new card gets position (5 + 1) / 2 = 3.
        val pair = createCardView((mRootLayout.childCount + 1) / 2)
        val params = pair.first
        val view = pair.second

        val textView = createTextView(text, params)

        // This runs after the card position is computed but before the card is added, so the
        // separator lands ahead of the new card. With 5 children it gets translationZ -4. On an
        // empty row it is still added, before the first card, with translationZ 1.
        val separator = createSeparator(mRootLayout.childCount - 1)

        view.addView(textView)
        mRootLayout.addView(view)
        // Uses delay index 0, so the slide starts once the zero-tick timer completes. Here the
        // card appears when the bubble starts, while the text and separator appear, and the text
        // animates, only when it ends.
        animateBubble(view, 0) {
            if (it) {
                view.visibility = View.VISIBLE
            } else {
                textView.visibility = View.VISIBLE
                separator.visibility = View.VISIBLE
                animateText(textView, 0)
            }
        }
    }

    /**
     * index is a child index in mRootLayout, separators included, not the card position reported
     * to mClicks. Only that one child is removed.
     */
    fun removeItem(index: Int) {
        mRootLayout.removeViewAt(index)
        invalidate()
    }

    fun removeAll() {
        // Disposing first stops pending startDelay timers from starting animations on views that
        // are about to be detached.
        mComposites.clear()
        mRootLayout.removeAllViews()
        invalidate()
    }

    private fun createSeparator(text: String, items: List<String>, position: Int): View {
        val separator = View(context)
        // Compared by position, so only the last item gets no separator. The
        // returned view then stays detached, and setting its visibility has no effect.
        if (position != items.size - 1) {
            separator.translationZ = (position * -1).toFloat()
            separator.visibility = View.INVISIBLE
            val p = LinearLayout.LayoutParams(14.dpToPx(), 1.dpToPx())
            separator.layoutParams = p

            separator.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_switch_stroke_2
                )
            )
            p.gravity = Gravity.CENTER_VERTICAL
            mRootLayout.addView(separator)
        }
        return separator
    }

    /**
     * This variant, used by addItem, creates and attaches the separator whatever the position.
     */
    private fun createSeparator(position: Int): View {
        val separator = View(context)
        separator.translationZ = (position * -1).toFloat()
        separator.visibility = View.INVISIBLE
        val p = LinearLayout.LayoutParams(14.dpToPx(), 1.dpToPx())
        separator.layoutParams = p

        separator.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.grey_switch_stroke_2
            )
        )
        p.gravity = Gravity.CENTER_VERTICAL
        mRootLayout.addView(separator)
        return separator
    }

    /**
     * The returned layout params are applied by callers to the text view, not to the card. The
     * card itself is added with mRootLayout's default params.
     */
    private fun createCardView(position: Int): Pair<LinearLayout.LayoutParams, CardView> {
        val p = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            30.dpToPx()
        )
        p.gravity = Gravity.CENTER

        val view = CardView(context)
        view.cardElevation = 0f
        view.useCompatPadding = true
        view.minimumWidth = 100.dpToPx()

        view.setBackgroundResource(R.drawable.bg_flow_navigation)

        // INVISIBLE rather than GONE keeps the card in layout, so it is measured before
        // animateBubble reads its width.
        view.visibility = View.INVISIBLE
        // Z falls with position, so where views overlap during the slide, the later one is drawn
        // beneath the earlier ones.
        view.translationZ = (position * -1).toFloat()
        // The click reports the position captured here. Repeat taps within
        // Constants.BUTTON_DURATION ms are dropped. Subscriptions are disposed by clear()
        // and by removeAll().
        RxView.clicks(view)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                hideKeyboard(context, view)
                mClicks?.invoke(position)
            }
            .also { mComposites.add(it) }
        return Pair(p, view)
    }

    /**
     * Fixes the label at 100 dp wide, up to two lines ending in an ellipsis. It starts invisible
     * and is revealed by the caller or by animateText.
     */
    private fun createTextView(text: String, params: LinearLayout.LayoutParams): AppCompatTextView {
        val textView = AppCompatTextView(context)
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.colorPrimary
            )
        )
        textView.typeface =
            ResourcesCompat.getFont(textView.context, R.font.font_branotec_regular)
        textView.setPaddingLeft(19)
        textView.setPaddingRight(19)
        textView.minimumWidth = 100.dpToPx()
        textView.maxWidth = 100.dpToPx()
        textView.textSize = 12f
        textView.isSingleLine = false
        textView.maxLines = 2
        textView.text = text
        textView.layoutParams = params
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER
        textView.visibility = View.INVISIBLE
        textView.ellipsize = TextUtils.TruncateAt.END
        return textView
    }

    private fun animateBubble(view: CardView, index: Int, isAnimating: (Boolean) -> Unit) {
        // Posting defers the work until after a layout pass, so measuredWidth holds the card's
        // real width.
        view.post {
            // At density 2 with a measured width of 200 px, the width goes 60, then 230, then 200
            // px: a swell past the final size before settling.
            val animator = ValueAnimator.ofInt(
                30.dpToPx(),
                view.measuredWidth + 15.dpToPx(),
                view.measuredWidth
            )
            animator.duration = 500
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                // Writing back layoutParams on every frame makes the row re-measure with the new
                // width.
                view.layoutParams.apply {
                    width = value
                    view.layoutParams = this
                }
            }
            // The callback gets true when the set starts and false when it ends. The set methods
            // use these to time the text and separator reveals.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    isAnimating(true)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isAnimating(false)
                }
            })

            val animatorSet = AnimatorSet()
            // Slides in from 300 px to the right, overshoots 20 px to the left, then settles, in
            // step with the width animation.
            val positionFlow = ObjectAnimator.ofFloat(view, "translationX", 300f, -20f, 0f)
            positionFlow.duration = 500

            animatorSet.playTogether(animator, positionFlow)
            // Card n waits 500·n ms, so with the 500 ms duration each card starts as the previous
            // one finishes.
            startDelay(500 * index.toLong()) {
                animatorSet.start()
            }
        }
    }

    internal fun animateText(view: AppCompatTextView, index: Int) {
        view.post {
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            alpha.duration = 350L
            // With index 3 the fade starts 150 ms and the sideways wobble 300 ms after the set
            // starts. The text becomes visible only when its fade begins.
            alpha.startDelay = 50L * index
            val flowOffset =
                ObjectAnimator.ofFloat(view, "translationX", 0f, -10f, 0f)
            flowOffset.duration = 350L
            flowOffset.startDelay = 100L * index
            flowOffset.interpolator = AccelerateDecelerateInterpolator()

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(alpha, flowOffset)
            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    view.visibility = View.VISIBLE
                }
            })
            animatorSet.start()
        }
    }

    /**
     * Fades a separator in over 300 ms, making it visible when the fade starts.
     */
    internal fun animateAlpha(view: View) {
        val separatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        separatorAlpha.duration = 300L
        separatorAlpha.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
            }
        })
        separatorAlpha.start()
    }

    // Ticks once per millisecond for `duration` ticks, then reports completion.
    private fun startDelay(duration: Long, isDone: (Boolean) -> Unit) {
        // Completion is observed on the main thread, so isDone can start animators. The disposable
        // goes into mComposites, so removeAll or clear cancel a pending delay and its callback
        // never runs. A duration of 0 takes no ticks and completes without any onNext.
        Observable
            .interval(1, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(duration)
            .map { duration - it }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    isDone(true)
                }

                override fun onSubscribe(d: Disposable) {
                    mComposites.add(d)
                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    fun setTextDirectionForItem(textDirection: Int) {
        mTextDirection = textDirection
    }

    /**
     * Runs only when this view is added as an observer to a Lifecycle. It drops the click listener
     * and cancels all subscriptions, but leaves the views in place.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mClicks = null
        mComposites.clear()
    }
}
