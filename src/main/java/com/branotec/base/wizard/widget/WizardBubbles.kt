/*
 * Shows wizard steps as a horizontal, scrollable row of rounded CardView bubbles, each holding a
 * text view, with thin separator views between them inside the inflated container. The setItems
 * family rebuilds the row from a list, add appends one bubble unless it is a duplicate, and
 * removeItem, removeTo and removeAll shrink it. Bubbles are counted by their CardView type, so
 * separators never change the count sent to the count listener. Each bubble gets a throttled click
 * subscription that reports its 1-based position at creation, and grow, slide and fade animations,
 * staggered by position, reveal bubbles that start invisible. The ON_DESTROY handler drops the
 * click callback, disposes the subscriptions and cancels the last width animator.
 */
package com.branotec.base.wizard.widget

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
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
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
import com.branotec.base.wizard.R
import com.branotec.base.wizard.databinding.ViewWizardBubblesBinding
import com.branotec.base.wizard.gone
import com.branotec.base.wizard.hideKeyboard
import com.branotec.base.wizard.toPx
import com.branotec.base.wizard.visible
import com.branotec.base.wizard.visibilityOrGone

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WizardBubbles @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Holds only the most recently created width animator, so clear() cancels that one alone.
     */
    private var bubble: ValueAnimator? = null
    /**
     * Receives the 1-based position fixed when the bubble was created; set to null on destroy.
     */
    private var click: ((Int) -> Unit)? = null
    private val mComposites = CompositeDisposable()
    private var mTextDirection = View.TEXT_DIRECTION_LTR
    private var isScrollLocked: Boolean = false
    /**
     * Receives the bubble count after each rebuild, add or removal; removeAllWithoutPublish never
     * calls it.
     */
    private var onBubblesCountChanged: ((Int) -> Unit)? = null

    /**
     * Inflated with attach-to-parent true, so wizardBubblesRoot becomes a child of this scroll
     * view and setBgColor reaches this view through its parent.
     */
    private val binding: ViewWizardBubblesBinding = ViewWizardBubblesBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)

    // Consumes touches while scrolling is locked
    private val bubblesScrollListener = View.OnTouchListener { _, _ ->
        isScrollLocked
    }

    init {
        setBgColor(R.color.wizardBubblesBg)
        binding.wizardBubblesRoot.setOnTouchListener(bubblesScrollListener)
        binding.wizardBubblesContainer.setOnTouchListener(bubblesScrollListener)
    }

    internal fun setCountChangedListener(listener: (Int) -> Unit) {
        onBubblesCountChanged = listener
    }

    fun setScrollLock(isLock: Boolean) {
        isScrollLocked = isLock
    }

    fun setClicks(clicks: (position: Int) -> Unit) {
        click = clicks
    }

    fun setBgColor(@ColorRes resId: Int) {
        // ViewParent has no setBackgroundResource, so the background is set on this view
        binding.wizardBubblesRoot.parent.apply {
            setBackgroundResource(resId)
        }
    }

    /**
     * An empty item gets a shimmer loader placed before the text view in the same card;
     * stopShimmering later fills in only the last bubble. Each bubble grows after its position
     * times 500 ms, its text fades in as the grow starts, and its separator fades in once the grow
     * ends.
     */
    fun setItemsWithShimmering(items: List<String>, @ColorRes textColor: Int? = null) {
        removeAllWithoutPublish()
        var position = 0
        for (item in items) {
            val (params, bubblesContainer) = createCardView(position)

            if (item.isNullOrEmpty()) {
                val mLoader = createShimmering(params)
                bubblesContainer.addView(mLoader)
            }

            val textView = createTextView(item, params, textColor)
            bubblesContainer.addView(textView)

            binding.wizardBubblesContainer.addView(bubblesContainer)
            val separator = createSeparator(item, items, position)
            animateBubble(bubblesContainer, position) {
                if (it) {
                    bubblesContainer.visible()
                    textView.visible()
                    animateText(textView, position)
                } else {
                    animateAlpha(separator)
                }
            }
            position++
        }

        publishBubblesCount(items.size)
    }

    /**
     * Same staggered reveal without loaders: for three items the bubbles start growing at 0, 500
     * and 1000 ms.
     */
    fun setItems(items: List<String>, @ColorRes textColor: Int? = null) {
        removeAllWithoutPublish()
        var position = 0
        for (item in items) {
            val (params, bubblesContainer) = createCardView(position)
            val textView = createTextView(item, params, textColor)

            bubblesContainer.addView(textView)
            binding.wizardBubblesContainer.addView(bubblesContainer)
            val separator = createSeparator(item, items, position)
            animateBubble(bubblesContainer, position) {
                if (it) {
                    bubblesContainer.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    animateText(textView, position)
                } else {
                    animateAlpha(separator)
                }
            }
            position++
        }
        // Publishes items.size once after the whole rebuild rather than once per bubble.
        publishBubblesCount(items.size)
    }

    /**
     * Only positions listed in indexToAnimate are animated, and their delay still comes from the
     * absolute position, so animating just position 4 waits 2000 ms. Other bubbles, their
     * separators and texts are shown at once. An animated bubble's text stays invisible until
     * animateText's alpha listener shows it.
     */
    fun setItemsWithSelectiveIndexAnimation(items: List<String>, indexToAnimate: IntArray, @ColorRes textColor: Int? = null) {
        removeAllWithoutPublish()
        var position = 0
        for (index in items.indices) {
            val (params, bubblesContainer) = createCardView(position)
            val textView = createTextView(items[index], params, textColor)
            bubblesContainer.addView(textView)
            binding.wizardBubblesContainer.addView(bubblesContainer)
            val separator = createSeparator(items[index], items, position)
            if (position in indexToAnimate) {
                animateBubble(bubblesContainer, position) {
                    if (it) {
                        bubblesContainer.visibility = View.VISIBLE
                        animateText(textView, position)
                    } else {
                        animateAlpha(separator)
                    }
                }
            } else {
                bubblesContainer.visibility = View.VISIBLE
                separator.visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
            }
            position++
        }

        publishBubblesCount(items.size)
    }

    /**
     * Builds the same card and separator layout but makes everything visible immediately; cards
     * still get their click subscriptions.
     */
    fun setItemsWithoutAnimations(items: List<String>, @ColorRes textColor: Int? = null) {
        removeAllWithoutPublish()

        items.forEachIndexed { index, item ->

            val (params, bubblesContainer) = createCardView(index)
            var textView = createTextView(item, params, textColor)
            bubblesContainer.apply {
                visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
                addView(textView)
                binding.wizardBubblesContainer.addView(bubblesContainer)
                // For the last item the separator is never added to the container, so making it
                // visible has no effect.
                createSeparator(item, items, index).visibility = View.VISIBLE
            }
        }

        publishBubblesCount(items.size)
    }

    /**
     * Acts only on the last container child and only when it is a card, which after
     * setItemsWithShimmering is the last bubble; if a separator is last, as removeTo can leave,
     * nothing changes. Text views in that card get the new text and loaders are stopped and
     * hidden.
     */
    fun stopShimmering(text: String) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPx(30))
        layoutParams.gravity = Gravity.CENTER

        binding.wizardBubblesContainer.getChildAt(binding.wizardBubblesContainer.childCount - 1)?.let {
            if (it is CardView) {
                it.children.forEach { child ->
                    (child as? AppCompatTextView)?.let { loadedTextView ->
                        loadedTextView.text = text
                    }
                    (child as? WizardShimmerTextView)?.let { loader ->
                        loader.stopShimmering()
                        loader.gone()
                    }
                }
            }
        }
    }

    fun add(text: String, checkDuplicate: Boolean = true, @ColorRes textColor: Int? = null) {
        // Case-insensitive match against each card's first child; a match returns without adding
        // or publishing.
        if (checkDuplicate) {
            binding.wizardBubblesContainer.children.forEach {
                if (it is CardView) {
                    val childTextView = it.getChildAt(0) as TextView
                    if (childTextView.text.toString().equals(text, true))
                        return
                }
            }
        }

        val count = binding.wizardBubblesContainer.childCount
        // Used as the bubble's translationZ offset and 0-based click position. The bubble itself
        // is always appended at the end.
        val countToInsert = getBubblesCount()

        // With two bubbles already shown, the new card's click reports 3, since createCardView
        // adds one to the index.
        val (params, bubblesContainer) = createCardView(countToInsert)
        val textView = createTextView(text, params, textColor)
        // The separator is added before the new card, so an appended bubble follows its separator;
        // on an empty container the separator becomes the first child.
        val separator = createSeparator(binding.wizardBubblesContainer.childCount - 1)

        bubblesContainer.addView(textView)
        binding.wizardBubblesContainer.addView(bubblesContainer)
        textView.visibility = View.VISIBLE
        // Index 0 means no start delay. The separator is shown only once the container holds more
        // than two children, so the first bubble added to an empty row shows none.
        animateBubble(bubblesContainer, 0) {
            separator.visibilityOrGone(binding.wizardBubblesContainer.childCount > 2)
            if (it) {
                bubblesContainer.visibility = View.VISIBLE
            } else {
                textView.visibility = View.VISIBLE
            }
        }

        publishBubblesCount()
    }

    /**
     * Takes a 1-based position among bubbles, matching the click positions; zero, negative or too
     * large a position returns without change.
     */
    fun removeItem(position: Int) {
        val bubblesCount = getBubblesCount()
        if (position <= 0 || position > bubblesCount)
            return

        // Maps the position to the container index of that bubble, then removes the bubble with
        // one neighbouring separator: the following one if present, else the preceding one.
        val container = binding.wizardBubblesContainer
        val positionToRemove = container.indexOfChild(container.children.filter { it is CardView }.elementAt(position - 1))

        container.removeViewAt(positionToRemove)
        if (positionToRemove < container.childCount && container.getChildAt(positionToRemove) !is CardView)
            container.removeViewAt(positionToRemove)
        else if (positionToRemove > 0 && container.getChildAt(positionToRemove - 1) !is CardView)
            container.removeViewAt(positionToRemove - 1)

        // If a separator ends up first, it is hidden so the row starts with a bubble.
        try {
            binding.wizardBubblesContainer.getChildAt(0).let {
                if (it != null) {
                    if (it !is CardView)
                        it.gone()
                }
            }
        } catch (e: Exception) {

        }
        publishBubblesCount()
        invalidate()
    }

    /**
     * Keeps container indices 0..finalPosition, which is twice the position minus one, so position
     * 2 keeps indices 0..3.
     */
    fun removeTo(position: Int) {
        // Snapshots the children before removeAllViews detaches them, so the kept views can be
        // added back.
        val stepList = binding.wizardBubblesContainer.children.toList()
        removeAllWithoutPublish()

        // Zero or negative positions leave the container empty and return before any count is
        // published.
        if (position <= 0)
            return

        // With the card-first layout that the setItems methods build, this keeps the first
        // position bubbles plus the separator after the last one.
        val finalPosition = position * 2 - 1
        stepList.forEachIndexed { index, view ->
            if (index <= finalPosition) {
                binding.wizardBubblesContainer.addView(view)
            }
        }

        // With just two children left, the first is hidden if it is a separator.
        if (binding.wizardBubblesContainer.childCount == 2 && binding.wizardBubblesContainer.getChildAt(0) !is CardView) {
            binding.wizardBubblesContainer.getChildAt(0).gone()
        }
        invalidate()
        publishBubblesCount()
    }

    /**
     * The rebuild methods call this so the listener hears one final count instead of an interim
     * zero.
     */
    fun removeAllWithoutPublish() {
        binding.wizardBubblesContainer.removeAllViews()
        invalidate()
    }

    fun removeAll() {
        binding.wizardBubblesContainer.removeAllViews()
        invalidate()
        publishBubblesCount(0)
    }

    private fun createSeparator(item: String, items: List<String>, index: Int): View {
        val separator = View(context)
        // Compares by index. Only the last item gets no separator. An empty list never reaches
        // here.
        if (index != items.size - 1) {
            separator.apply {
                translationZ = index * -1f
                visibility = View.GONE
                val params = LinearLayout.LayoutParams(toPx(14), toPx(1))
                layoutParams = params
                setBackgroundColor(ContextCompat.getColor(context, R.color.wizardBubblesLink))
                params.gravity = Gravity.CENTER_VERTICAL
            }
            binding.wizardBubblesContainer.addView(separator)
        }
        return separator
    }

    /**
     * Always attaches the separator at the end of the container; add passes childCount minus one,
     * so on an empty container its Z becomes 1f.
     */
    private fun createSeparator(index: Int): View {
        val separator = View(context)
        separator.apply {
            translationZ = index * -1f
            visibility = View.GONE
            val params = LinearLayout.LayoutParams(toPx(14), toPx(1))
            layoutParams = params
            setBackgroundColor(ContextCompat.getColor(context, R.color.wizardBubblesLink))
            params.gravity = Gravity.CENTER_VERTICAL
        }
        binding.wizardBubblesContainer.addView(separator)
        return separator
    }

    /**
     * Returns the layout params the text view will share together with the card. The card starts
     * INVISIBLE rather than GONE so it is still measured, which animateBubble needs for its target
     * width.
     */
    private fun createCardView(index: Int): Pair<LinearLayout.LayoutParams, CardView> {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPx(30))
        layoutParams.gravity = Gravity.CENTER

        val bubblesContainer = CardView(context)
        bubblesContainer.apply {
            cardElevation = 0f
            useCompatPadding = true
            minimumWidth = toPx(100)
            setBackgroundResource(R.drawable.bg_wizard_bubbles)
            visibility = View.INVISIBLE
            // Later bubbles get lower Z, so where cards overlap during the slide-in, earlier ones
            // draw on top; index 3 gives -3f.
            translationZ = index * -1f
        }.also {
            // Only the first click in each 1000 ms window is handled; it hides the keyboard and
            // reports index + 1.
            val clickEvents = RxView.clicks(it)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe() {
                    context.hideKeyboard(bubblesContainer)
                    click?.invoke(index + 1)
                }
            mComposites.add(clickEvents)
        }
        return Pair(layoutParams, bubblesContainer)
    }

    private fun createShimmering(params: LinearLayout.LayoutParams): WizardShimmerTextView {
        val mLoader = WizardShimmerTextView(context)
        mLoader.startShimmering()
        mLoader.setShimmerHeight(12)
        // The constructor copies the card params, so the right margin and toPx(70) width set here
        // leave the text view's params untouched.
        mLoader.layoutParams = LinearLayout.LayoutParams(params)
        val paramsLoader = mLoader.layoutParams as LinearLayout.LayoutParams
        paramsLoader.rightMargin = toPx(12)
        paramsLoader.width = toPx(70)
        mLoader.gravity = Gravity.CENTER
        return mLoader
    }

    /**
     * Minimum and maximum width are both toPx(100), fixing the width; longer text wraps to two
     * lines and is ellipsized at the end. Starts INVISIBLE so the reveal animations can show it.
     */
    private fun createTextView(item: String, params: LinearLayout.LayoutParams, @ColorRes textColor: Int? = null): AppCompatTextView {
        return AppCompatTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, textColor ?: R.color.colorPrimary))
            typeface = ResourcesCompat.getFont(context, com.branotec.base.fonts.bank.R.font.branotec_regular)
            setPaddingLeft(19)
            setPaddingRight(19)
            minimumWidth = toPx(100)
            maxWidth = toPx(100)
            textSize = 12f
            isSingleLine = false
            maxLines = 2
            text = item
            layoutParams = params
            includeFontPadding = false
            gravity = Gravity.CENTER
            visibility = View.INVISIBLE
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    private fun animateBubble(view: CardView, index: Int, function: (Boolean) -> Unit) {
        // Posted so it runs after layout, when measuredWidth holds the card's real width.
        view.post {
            // The width overshoots: for a card measured at 300 px it runs from toPx(30) to 300 +
            // toPx(15), then settles at 300.
            bubble = ValueAnimator.ofInt(
                toPx(30), view.measuredWidth + toPx(
                    15
                ), view.measuredWidth
            )
            bubble?.duration = 500L
            bubble?.addUpdateListener {
                val value = it.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.width = value
                view.layoutParams = layoutParams
            }
            // The callback gets true on start and false on end; the setItems callers show the card
            // and text on true and fade in the separator on false.
            bubble?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    function.invoke(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    function.invoke(false)
                }
            })
            val set = AnimatorSet()
            val translate =
                ObjectAnimator.ofFloat(view, "translationX", 300f, -20f, 0f)
                    .apply {
                        duration = 500L
                    }
            set.playTogether(bubble, translate)
            // Delayed by index times 500 ms, so index 2 starts at 1000 ms; the slide runs from 300
            // px right, past -20, to rest, alongside the width change.
            startDelay(index * 500L) {
                set.start()
            }
        }
    }

    /**
     * Alpha is delayed 50 ms per index and the nudge 100 ms per index, so at index 4 the fade
     * starts 200 ms and the nudge 400 ms after this post runs.
     */
    private fun animateText(textView: AppCompatTextView, index: Int) {
        textView.post {
            val alpha = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f).apply {
                duration = 350L
                startDelay = 50L * index
            }
            val translateTxtView =
                ObjectAnimator.ofFloat(textView, "translationX", 0f, -10f, 0f)
                    .apply {
                        duration = 350L
                        startDelay = index * 100L
                        interpolator = AccelerateDecelerateInterpolator()
                    }
            val set = AnimatorSet()
            set.playTogether(alpha, translateTxtView)
            set.start()

            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    textView.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Makes the separator visible as the 300 ms fade from transparent begins.
     */
    private fun animateAlpha(separator: View) {
        val alpha = ObjectAnimator.ofFloat(separator, "alpha", 0f, 1f).apply {
            duration = 300
        }
        alpha.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                separator.visibility = View.VISIBLE
            }
        })

        alpha.start()
    }

    /**
     * Runs on the main dispatcher in a new scope each call, so the callback can touch views; it
     * always passes true.
     */
    private fun startDelay(delayTime: Long, function: (Boolean) -> Unit) {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            delay(delayTime)
            function.invoke(true)
        }
    }

    fun setTextDirectionForItem(textDirection: Int) {
        mTextDirection = textDirection
    }

    /**
     * A null count publishes the live CardView count; the setItems methods pass items.size, which
     * equals that count after a rebuild.
     */
    private fun publishBubblesCount(count: Int? = null) {
        onBubblesCountChanged?.let {
            if (count == null)
                it.invoke(getBubblesCount())
            else it.invoke(count)
        }
    }

    fun getBubblesCount(): Int {
        var count = 0
        binding.wizardBubblesContainer.children.forEach {
            if (it is CardView)
                count++
        }
        return count
    }

    /**
     * Runs only if this view is registered as an observer on a Lifecycle; afterwards bubble clicks
     * no longer reach the callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        this.click = null
        mComposites.clear()
        bubble?.cancel()
    }
}
