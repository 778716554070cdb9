/*
 * Shows a horizontal row of rounded cards, one for each title string, with a short grey line
 * between neighbouring cards and optional staggered entry animations. Each setItems variant first
 * clears the row and its subscriptions. It then builds a card, a text and a separator for each
 * title through the create helpers. animateBubble stretches and slides each card in after an Rx
 * timer of 500 ms per position, and its start and end callbacks reveal the text and the separator.
 * One CompositeDisposable holds both the click subscriptions and the pending timers, so removeAll
 * or the destroy event cancels them together.
 */
package com.elverio.base.flow.view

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
import android.view.ViewGroup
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
import com.elverio.R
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

class ElveRioFlowNavigationView : FrameLayout, LifecycleObserver {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private lateinit var mScrollView: FrameLayout
    /**
     * Holds every card's click subscription and every pending start timer. clear() disposes them
     * but leaves the container usable for the next set of items.
     */
    private val mComposites = CompositeDisposable()

    private lateinit var mRootLayout: LinearLayout
    /**
     * Receives the index a card was given when it was created. It is set to null on destroy.
     */
    var mClicks: ((Int) -> Unit)? = null
    private var mTextDirection: Int = 3

    private fun init(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.credit_data_law_view_flows_navigation, this)

        // The views are looked up only outside the layout preview. In edit mode the lateinit
        // fields stay unset, and any method that touches them would throw.
        if (!isInEditMode) {
            findViews()
        }
    }

    private fun findViews() {
        mScrollView = findViewById(R.id.flow_navigation_list)
        mRootLayout = findViewById(R.id.flow_navigation_root)
    }

    fun setItems(items: List<String>) {
        // Clearing first also disposes old click handlers and pending timers, so no card from an
        // earlier list can still start animating into the new row.
        removeAll()
        var position = 0
        items.forEach { title ->
            val (params, layout) = createCardView(position)
            val text = createTextView(title, params)
            layout.addView(text)
            mRootLayout.addView(layout)
            val sep = createSeparator(title, items, position)

            // The card at position p starts after p × 500 ms, which equals one bubble's duration,
            // so cards arrive one after another: position 2 starts at 1000 ms. When the bubble
            // starts, the card and text become visible. When it ends, the separator to its right
            // fades in.
            animateBubble(layout, position) {
                if (it) {
                    layout.visibility = View.VISIBLE
                    text.visibility = View.VISIBLE
                    animateText(text, position)

                } else {
                    animateAlpha(sep)
                }
            }
            position++
        }
    }

    /**
     * Only listed positions are animated, but they keep the delay of their position, so animating
     * just index 3 still waits 1500 ms. Every other item is shown at once with its separator. The
     * text of an animated card stays invisible until its fade begins.
     */
    fun setItemsWithSelectiveIndexAnimation(items: List<String>, vararg indexToAnimate: Int) {
        removeAll()
        var position = 0
        val size: Int = items.size
        // The guard is needed because a do-while body runs at least once, and items[0] would throw
        // on an empty list.
        if (size > 0) {
            var i = 0
            do {
                val index = i++
                val (params, layout) = createCardView(position)
                val text = createTextView(items[index], params)
                layout.addView(text)

                mRootLayout.addView(layout)
                val sep = createSeparator(items[index], items, position)
                if (indexToAnimate.contains(position)) {
                    animateBubble(layout, position) {
                        if (it) {
                            layout.visibility = View.VISIBLE
                            animateText(text, position)
                        } else {
                            animateAlpha(sep)
                        }
                    }
                } else {
                    layout.visibility = View.VISIBLE
                    sep.visibility = View.VISIBLE
                    text.visibility = View.VISIBLE
                }
                position++
            } while (i < size)
        }
    }

    /**
     * Builds the same row with no timers or animators and shows everything at once. Click
     * subscriptions are still created for each card.
     */
    fun setItemsWithoutAnimations(items: List<String>) {
        removeAll()
        items.forEachIndexed { index, title ->
            val (params, layout) = createCardView(index)
            val text = createTextView(title, params)


            layout.visibility = View.VISIBLE
            text.visibility = View.VISIBLE

            layout.addView(text)

            mRootLayout.addView(layout)

            val sep = createSeparator(title, items, index)
            sep.visibility = View.VISIBLE
        }
    }

    fun addItem(title: String) {
        // childCount counts both cards and separators, read before the separator below is added.
        // With 3 children (2 cards) the new card's index is (3 + 1) / 2 = 2.
        val (params, layout) = createCardView((mRootLayout.childCount + 1) / 2)

        val text = createTextView(title, params)
        // This separator is added before the card below, so it sits between the previous last card
        // and the new one. The argument only sets its z order.
        val sep = createSeparator(mRootLayout.childCount - 1)

        layout.addView(text)
        mRootLayout.addView(layout)


        // Delay index 0 starts the bubble as soon as the card is laid out. The card shows at the
        // start, while the text and separator show only when the bubble ends, and the text fade
        // then runs without delay.
        animateBubble(layout, 0) {
            if (it) {
                layout.visibility = View.VISIBLE
            } else {
                text.visibility = View.VISIBLE
                sep.visibility = View.VISIBLE
                animateText(text, 0)
            }
        }
    }

    /**
     * The index is a child index of the row, and the row also holds separators, so in a full list
     * card k is child 2k and separator k is child 2k+1. Only that one view is removed, and the
     * click indices of the remaining cards are unchanged.
     */
    fun removeItem(index: Int) {
        mRootLayout.removeViewAt(index)
        invalidate()
    }

    /**
     * Every setItems variant calls this before rebuilding the row.
     */
    fun removeAll() {
        mComposites.clear()
        mRootLayout.removeAllViews()
        invalidate()
    }

    private fun createSeparator(title: String, items: List<String>, index: Int): View {
        val sep = View(context)
        // Compared by index, so only the last item gets no separator. In that case the returned
        // view is never attached, and making it visible has no effect.
        if (index != items.size - 1) {
            // A negative z by position draws later items below earlier ones, so a card sliding in
            // from the right passes under its neighbours.
            sep.translationZ = -index.toFloat()
            sep.visibility = View.INVISIBLE
            val sepParams = LinearLayout.LayoutParams(dpToPx(14), dpToPx(1))
            sep.layoutParams = sepParams
            sep.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_switch_stroke_2))
            sepParams.gravity = Gravity.CENTER_VERTICAL
            mRootLayout.addView(sep)
        }
        return sep
    }

    /**
     * This variant is used by addItem. It always attaches the separator, because the caller adds a
     * card after it.
     */
    private fun createSeparator(index: Int): View {
        val sep = View(context)
        sep.translationZ = -index.toFloat()
        sep.visibility = View.INVISIBLE
        val sepParams = LinearLayout.LayoutParams(dpToPx(14), dpToPx(1))
        sep.layoutParams = sepParams
        sep.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_switch_stroke_2))
        sepParams.gravity = Gravity.CENTER_VERTICAL
        mRootLayout.addView(sep)
        return sep
    }

    /**
     * The caller adds the card to the row. The returned params belong to the text view inside the
     * card: wrap-content width, 30 dp height, centred.
     */
    private fun createCardView(index: Int): Pair<LinearLayout.LayoutParams, CardView> {
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(30)
        )
        params.gravity = Gravity.CENTER

        val layout = CardView(context)
        layout.cardElevation = 0f
        layout.useCompatPadding = true
        layout.minimumWidth = dpToPx(100)
        layout.setBackgroundResource(R.drawable.bg_flow_navigation)
        layout.visibility = View.INVISIBLE
        layout.translationZ = -index.toFloat()

        // throttleFirst lets the first tap through and drops further taps for
        // Constants.BUTTON_DURATION ms. The index is captured here, so a card keeps it even if
        // other cards are removed.
        mComposites.add(RxView.clicks(layout).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            context.hideKeyboard(layout)
            mClicks?.invoke(index)
        })
        return Pair(params, layout)
    }

    private fun createTextView(title: String, params: LinearLayout.LayoutParams): AppCompatTextView {
        val text = AppCompatTextView(context)
        text.setTextColor(ContextCompat.getColor(text.context, R.color.colorPrimary))

        val typeface = ResourcesCompat.getFont(text.context, R.font.font_branotec_regular)
        text.typeface = typeface

        text.setPaddingLeft(19)
        text.setPaddingRight(19)

        // Equal minimum and maximum widths of 100 dp fix the text width, so a long title wraps to
        // two lines and then ends with an ellipsis.
        text.minimumWidth = dpToPx(100)
        text.maxWidth = dpToPx(100)
        text.textSize = 12f
        text.isSingleLine = false
        text.maxLines = 2
        text.text = title

        text.layoutParams = params
        text.includeFontPadding = false
        text.gravity = Gravity.CENTER
        text.visibility = View.INVISIBLE
        text.ellipsize = TextUtils.TruncateAt.END
        return text
    }

    private fun animateBubble(content: CardView, i: Int, callback: (isStart: Boolean) -> Unit) {
        // The block is posted so the card has been measured first. INVISIBLE views still take part
        // in layout, so measuredWidth holds the card's real width here.
        content.post {
            // The width starts at 30 dp, overshoots to the measured width plus 15 dp, then settles
            // back. For a 120 dp card this runs 30 → 135 → 120 dp over 500 ms, and each step
            // writes back the layout params, which triggers a new layout.
            val dx = ValueAnimator.ofInt(
                dpToPx(30),
                (content.measuredWidth + dpToPx(15)),
                content.measuredWidth
            )

            dx.duration = 500

            dx.addUpdateListener { animation ->
                val width = animation.animatedValue as Int

                val params = content.layoutParams
                params.width = width

                content.layoutParams = params
            }

            dx.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    callback(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    callback(false)
                }


            })

            val transition = AnimatorSet()

            // The card slides in from 300 px to the right, overshoots 20 px to the left, and
            // returns to 0, in step with the width change.
            val translationX = ObjectAnimator.ofFloat(content, "translationX", 300f, -20f, 0f)
            translationX.duration = 500

            transition.playTogether(dx, translationX)

            // Starting through startDelay puts the timer in mComposites, so removeAll can cancel a
            // start that has not happened yet. With i = 0, take(0) completes at once.
            startDelay(i * 500L) {
                transition.start()
            }
        }
    }

    private fun animateText(view: AppCompatTextView, index: Int) {
        view.post {
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            alpha.duration = 350
            // Each index adds 50 ms before the fade and 100 ms before the nudge, so index 2 fades
            // in at 100 ms and nudges at 200 ms.
            alpha.startDelay = 50 * (index.toLong())

            val translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, -10f, 0f)
            translationX.duration = 350
            translationX.startDelay = 100 * (index.toLong())
            translationX.interpolator = AccelerateDecelerateInterpolator()


            val transition = AnimatorSet()
            transition.playTogether(alpha, translationX)

            // Visibility is set here, when the fade begins, so text that was invisible appears
            // only from the start of its fade.
            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
            transition.start()
        }
    }

    /**
     * Fades the view in over 300 ms with no delay and makes it visible when the fade starts, so
     * the separator follows right after the bubble end that calls it.
     */
    private fun animateAlpha(view: View) {
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        alpha.duration = 300
        alpha.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }
        })
        alpha.start()
    }

    // Ticks once per millisecond and calls back once `delay` ticks have passed
    private fun startDelay(delay: Long, callback: (isEnd: Boolean) -> Unit) {
        // Ticks come from interval's own scheduler, and observeOn delivers completion on the main
        // thread, where the animator set is started.
        Observable.interval(1, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(delay).map {
                delay - it
            }.subscribe(object : Observer<Long> {
                override fun onComplete() {
                    callback(true)
                }

                override fun onSubscribe(d: Disposable) {
                    // Registering the disposable lets removeAll and clear cancel the delay. A
                    // cancelled timer never completes, so its animation never starts.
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
     * Runs when the lifecycle this view is registered with reaches ON_DESTROY. It drops the click
     * listener and cancels clicks and timers, but leaves the views in place.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mClicks = null
        mComposites.clear()
    }
}
