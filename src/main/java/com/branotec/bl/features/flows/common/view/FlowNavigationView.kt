/*
 * Builds a horizontal row of step bubbles, each a card holding a two-line text label, with thin
 * separators between cards, inside an inflated linear layout. The public set methods clear the row
 * and rebuild it, and the add method appends one card. Cards and labels start invisible and appear
 * through animations: a width and slide "bubble" per card, staggered by position through an Rx
 * timer, then a label fade and nudge or a separator fade. Click subscriptions and pending timers
 * share one composite disposable, which both removeAll and the lifecycle destroy hook clear. Card
 * taps reach mClicks with the card's index.
 */
package com.branotec.bl.features.flows.common.view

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
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.paris.utils.setPaddingLeft
import com.airbnb.paris.utils.setPaddingRight
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FlowNavigationView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleObserver {

    /**
     * Receives the zero-based index of the tapped card; it is set to null on lifecycle destroy, so
     * later taps do nothing.
     */
    var mClicks: ((Int) -> Unit)? = null
    private lateinit var mScrollView: FrameLayout
    private lateinit var mRootLayout: LinearLayout
    /**
     * Holds only the most recently created bubble animator, so clear cancels that one and no
     * earlier ones.
     */
    private var bubble: ValueAnimator? = null
    private var mTextDirection = View.TEXT_DIRECTION_LTR

    /**
     * Holds card click subscriptions and stagger timers, so clearing it stops taps and any bubble
     * that has not started yet.
     */
    internal val mComposites = CompositeDisposable()

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_flows_navigation, this)
        // In the layout editor the views are not looked up, so the lateinit fields stay unset
        // there.
        if (!isInEditMode) {
            findViews()
        }
    }

    private fun findViews() {
        mScrollView = findViewById(R.id.flow_navigation_list)
        mRootLayout = findViewById(R.id.flow_navigation_root)
    }

    fun setItemsWithShimmering(arrayListOf: List<String>) {
        removeAll()
        var position = 0
        arrayListOf.forEach { item ->
            val parentParams = createCardView(position)
            val parentView = parentParams.second
            // An empty or null item gets a shimmer placeholder in front of its label, to be
            // replaced later by stopShimmering.
            if (item.isNullOrEmpty()) parentView.addView(createShimmering(parentParams.first))
            val view = createTextView(item, parentParams.first)
            parentView.addView(view)
            mRootLayout.addView(parentView)
            val seperator = createSeparator(item, arrayListOf, position)
            // The bubble callback gets true when the bubble starts, which shows the card and
            // label, and false when it ends, which fades in the separator after the card.
            animateBubble(parentView, position) {
                if (it) {
                    parentView.visibility = View.VISIBLE
                    view.visibility = View.VISIBLE
                    if (view is AppCompatTextView)
                        animateText(view, position)
                } else {
                    animateAlpha(seperator)
                }
            }
            position++
        }
    }

    fun setItems(arrayListOf: List<String>) {
        removeAll()
        var position = 0
        arrayListOf.forEach { item ->
            val parentParams = createCardView(position)
            val parentView = parentParams.second
            val view = createTextView(item, parentParams.first)
            parentView.addView(view)
            mRootLayout.addView(parentView)
            val seperator = createSeparator(item, arrayListOf, position)
            animateBubble(parentView, position) {
                if (it) {
                    parentView.visibility = View.VISIBLE
                    view.visibility = View.VISIBLE
                    animateText(view, position)
                } else animateAlpha(seperator)
            }
            position++
        }
    }

    /**
     * Only positions listed in indexToAnimate animate, and their delay still comes from the
     * position: animating only index 3 waits 1500 ms. All other cards, labels and separators show
     * at once.
     */
    fun setItemsWithSelectiveIndexAnimation(arrayListOf: List<String>, vararg indexToAnimate: Int) {
        removeAll()
        var position = 0
        for (i in 0 until arrayListOf.size) {
            val parentParams = createCardView(position)
            val parentView = parentParams.second
            val view = createTextView(arrayListOf[i], parentParams.first)
            parentView.addView(view)
            mRootLayout.addView(parentView)
            val seperator = createSeparator(arrayListOf[i], arrayListOf, position)
            if (indexToAnimate.contains(position)) {
                animateBubble(parentView, position) {
                    if (it) {
                        parentView.visibility = View.VISIBLE
                        animateText(view, position)
                    } else animateAlpha(seperator)
                }
            } else {
                parentView.visibility = View.VISIBLE
                seperator.visibility = View.VISIBLE
                view.visibility = View.VISIBLE
            }
            position++
        }
    }

    /**
     * Cards, labels and separators become visible right away, with no posted layout work or
     * timers.
     */
    fun setItemsWithoutAnimations(arrayListOf: List<String>) {
        removeAll()
        arrayListOf.forEachIndexed { index, item ->
            val parentParams = createCardView(index)
            val parentView = parentParams.second
            val view = createTextView(item, parentParams.first)
            parentView.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
            parentView.addView(view)
            mRootLayout.addView(parentView)
            val seperator = createSeparator(item, arrayListOf, index)
            seperator.visibility = View.VISIBLE
        }
    }

    /**
     * Works only on the last child of the root, which is the last card because no separator
     * follows the last item. If that child is not a card, nothing changes.
     */
    fun stopShimmering(text: String) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            dpToPx(30)
        )
        layoutParams.gravity = Gravity.CENTER
        val view = mRootLayout.getChildAt(mRootLayout.childCount - 1)
        (view as? CardView)?.children?.forEach { child ->
            (child as? AppCompatTextView)?.text = text
            (child as? ShimmerTextView)?.let {
                it.stopShimmering()
                it.gone()
            }
        }
    }

    fun addItem(text: String) {
        // childCount includes separators, so the card index counts only cards. After three items
        // (three cards and two separators) the new card gets index 3, the value passed to mClicks.
        val parentParams = createCardView(mRootLayout.children.count { it is CardView })
        val parentView = parentParams.second
        val view = createTextView(text, parentParams.first)
        // The separator is added before the new card, so it lands between the previous last card
        // and the new one. With an empty row a detached view stands in, and showing it has no
        // effect.
        val seperator = if (mRootLayout.childCount > 0) createSeparator(mRootLayout.childCount - 1) else View(context)
        parentView.addView(view)
        mRootLayout.addView(parentView)
        // Index 0 means no stagger delay. Here the start callback only shows the card, and the
        // label and separator appear when the bubble ends.
        animateBubble(parentView, 0) {
            if (it)
                parentView.visibility = View.VISIBLE
            else {
                view.visibility = View.VISIBLE
                seperator.visibility = View.VISIBLE
                animateText(view, 0)
            }
        }
    }

    fun removeAll() {
        // clear, not dispose, keeps the composite usable for the cards built next.
        mComposites.clear()
        mRootLayout.removeAllViews()
        invalidate()
    }

    /**
     * The check compares the index, so only the last item gets no separator.
     * In that case the returned view is never attached, and making it visible shows nothing.
     */
    private fun createSeparator(item: String, arrayListOf: List<String>, index: Int): View {
        val seperator = View(context)
        // No separator is added after the last item
        if (index != arrayListOf.size - 1) {
            // Later items get lower z, so earlier cards draw above later ones where they overlap
            // during the slide overshoot; index 2 gets -2.
            seperator.translationZ = index * -1f
            seperator.visibility = View.INVISIBLE
            val spacerParams = LinearLayout.LayoutParams(dpToPx(14), dpToPx(1))
            seperator.layoutParams = spacerParams
            seperator.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_switch_stroke_2))
            spacerParams.gravity = Gravity.CENTER_VERTICAL
            mRootLayout.addView(seperator)
        }
        return seperator
    }

    /**
     * Unlike the list overload, this always attaches the separator to the root.
     */
    private fun createSeparator(index: Int): View {
        val seperator = View(context)
        seperator.translationZ = index * -1f
        seperator.visibility = View.INVISIBLE
        val spacerParams = LinearLayout.LayoutParams(dpToPx(14), dpToPx(1))
        seperator.layoutParams = spacerParams
        seperator.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_switch_stroke_2))
        spacerParams.gravity = Gravity.CENTER_VERTICAL
        mRootLayout.addView(seperator)
        return seperator
    }
    /**
     * The returned layout params (wrap width, 30 dp height, centered) are meant for the card's
     * child view; the card itself is added with the root's default params.
     */
    private fun createCardView(index: Int): Pair<LinearLayout.LayoutParams, CardView> {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            dpToPx(30)
        )
        layoutParams.gravity = Gravity.CENTER
        val card = CardView(context)
        card.cardElevation = 0f
        card.useCompatPadding = true
        card.minimumWidth = dpToPx(100)
        card.setBackgroundResource(R.drawable.bg_flow_navigation)
        card.visibility = View.INVISIBLE
        // Same stacking rule as the separators: card 3 gets translationZ -3.
        card.translationZ = (index * -1).toFloat()
        mComposites.add(
            RxView.clicks(card).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                context.hideKeyboard(card)
                mClicks?.invoke(index)
            }
        )
        return Pair(layoutParams, card)
    }

    /**
     * Starts shimmering at once and sizes itself to 70 dp wide with a 12 dp right margin.
     */
    private fun createShimmering(parentParams: LinearLayout.LayoutParams): ShimmerTextView {
        val shim = ShimmerTextView(context)
        shim.startShimmering()
        shim.setShimmerHeight(12)
        shim.layoutParams = parentParams
        val layoutParams = shim.layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = dpToPx(12)
        layoutParams.width = dpToPx(70)
        shim.gravity = Gravity.CENTER
        return shim;
    }

    private fun createTextView(item: String, parentParams: LinearLayout.LayoutParams): AppCompatTextView {
        val view = AppCompatTextView(context)
        view.setTextColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
        view.typeface = ResourcesCompat.getFont(view.context, R.font.font_branotec_regular )
        view.setPaddingLeft(19)
        view.setPaddingRight(19)
        // Equal minimum and maximum widths fix the label at 100 dp. Longer text wraps to two lines
        // and then ends in an ellipsis.
        view.minimumWidth = dpToPx(100)
        view.maxWidth = dpToPx(100)
        // The float setter takes scaled pixels, so this is 12 sp.
        view.textSize = 12f
        view.isSingleLine = false
        view.setMaxLines(2)
        view.text = item
        view.layoutParams = parentParams
        view.includeFontPadding = false
        view.gravity = Gravity.CENTER
        view.visibility = View.INVISIBLE
        view.ellipsize = TextUtils.TruncateAt.END
        return view;
    }

    private fun animateBubble(
        parentView: CardView,
        index: Int,
        function: (Boolean) -> Unit
    ) {
        // Posted so the card has been measured; measuredWidth is read inside the runnable.
        parentView.post {
            // Width goes from 30 dp past the measured width by 15 dp and back. For a 120 dp card
            // that is 30 dp, then 135 dp, then 120 dp. Afterwards the card keeps that fixed pixel
            // width instead of wrapping its content.
            bubble = ValueAnimator.ofInt(dpToPx(30), parentView.measuredWidth + dpToPx(15), parentView.measuredWidth)
            bubble?.let {
                it.duration = 500
                it.addUpdateListener { valueAnimator ->
                    val valueX = valueAnimator.animatedValue as Int
                    parentView.layoutParams.width = valueX
                    // Reassigning the same params object makes the card lay out again with the new
                    // width.
                    parentView.layoutParams = parentView.layoutParams
                }
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        function(true)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        function(false)
                    }
                })
            }
            val set = AnimatorSet()
            // The card slides in from 300 px to the right, overshoots 20 px left and settles at 0,
            // in step with the width change.
            val translation = ObjectAnimator.ofFloat(parentView, "translationX", *floatArrayOf(300f, -20f, 0f))
            translation.duration = 500
            set.playTogether(bubble, translation)
            // Each bubble starts 500ms after the previous one
            startDelay(500 * index.toLong()) {
                set.start()
            }
        }
    }

    fun animateText(view: AppCompatTextView, index: Int) {
        view.post {
            // The fade starts after 50 ms per index, and the nudge starts after 100 ms per index,
            // so for index 2 that is 100 ms and 200 ms.
            val alphaAnimation =
                ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f, 1f))
            alphaAnimation.duration = 350
            alphaAnimation.startDelay = (50L * index)

            val translationAnimation =
                ObjectAnimator.ofFloat(view, "translationX", *floatArrayOf(0f, -10f, 0f))
            translationAnimation.duration = 350
            translationAnimation.startDelay = (100L * index)
            translationAnimation.interpolator = AccelerateDecelerateInterpolator()

            val set = AnimatorSet()
            set.playTogether(alphaAnimation, translationAnimation)
            set.start()
            alphaAnimation.addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator?) {
                    // Shows the label at the moment its fade starts, so it never shows at full
                    // alpha beforehand.
                    view.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Fades the view from transparent to opaque over 300 ms, making it visible when the fade
     * starts.
     */
    fun animateAlpha(view: View) {
        val alphaAnimation =
            ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f, 1f))
        alphaAnimation.duration = 300

        alphaAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
            }
        })
        alphaAnimation.start()
    }

    /**
     * Waits by counting `number` one-millisecond interval ticks. The tick values are ignored, and
     * only completion runs the callback, always with true.
     */
    private fun startDelay(number: Long, function: (Boolean) -> Unit) {
        Observable.interval(1, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(number)
            .map { number - it }
            .subscribe(object : Observer<Long?> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the timer in the composite lets removeAll or clear stop a bubble
                    // that is still waiting.
                    mComposites.add(d)
                }

                override fun onError(e: Throwable) {}
                override fun onNext(t: Long) {}
                override fun onComplete() {
                    function(true)
                }
            })
    }

    fun setTextDirectionForItem(textDirection: Int){
        mTextDirection = textDirection
    }

    /**
     * Runs only if this view has been added as an observer to a lifecycle. It drops the click
     * callback, disposes subscriptions and timers, and cancels the last bubble animator.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mClicks = null
        mComposites.clear()
        bubble?.cancel()
    }
}
