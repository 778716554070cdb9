/*
 * A LinearLayout that inflates four clickable circle containers, each paired with a title text
 * view, and behaves like a single-choice selector. Each container's clicks are throttled, reported
 * to an optional callback as one of four sealed objects, and then that container becomes the only
 * one selected. Selection is shown by setting isSelected on the container and turning its title
 * white, while the other titles go blue_marine. setListener connects the callback and ties cleanup
 * to a Lifecycle, whose ON_DESTROY drops the callback and the click subscriptions.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Four Circles with Text implementation with observable
 *
 * To Change which option is highlighted use [setButtonSelected]
 *
 */
class FourCirclesView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), LifecycleObserver {
    /**
     * Holds the four click subscriptions made in setClicks so they can be cleared together when
     * the lifecycle is destroyed.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Stays null until setListener runs; clicks before that still change the selection but report
     * nothing.
     */
    private var mOnClick: ((FourCirclesClicks) -> Unit)? = null

    lateinit var container1: ClickableLinearLayout
    lateinit var container2: ClickableLinearLayout
    lateinit var container3: ClickableLinearLayout
    lateinit var container4: ClickableLinearLayout
    lateinit var containerTitle1: AppCompatTextView
    lateinit var containerTitle2: AppCompatTextView
    lateinit var containerTitle3: AppCompatTextView
    lateinit var containerTitle4: AppCompatTextView

    /**
     * List position 0..3 maps to circles 1..4, and setButtonSelected uses that position as its
     * index.
     */
    private val containerList = ArrayList<Pair<ClickableLinearLayout, AppCompatTextView>>()

    init {
        init()
    }

    private fun init() {
        // Passing this as the root attaches the inflated children directly to this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_four_circles, this)

        // In the layout editor preview, the lateinit fields are never assigned and no click
        // subscriptions are made.
        if (isInEditMode) {
            return
        }

        container1 = view.findViewById(R.id.view_four_circles_1)
        container2 = view.findViewById(R.id.view_four_circles_2)
        container3 = view.findViewById(R.id.view_four_circles_3)
        container4 = view.findViewById(R.id.view_four_circles_4)

        containerTitle1 = view.findViewById(R.id.view_four_circles_1_title)
        containerTitle2 = view.findViewById(R.id.view_four_circles_2_title)
        containerTitle3 = view.findViewById(R.id.view_four_circles_3_title)
        containerTitle4 = view.findViewById(R.id.view_four_circles_4_title)

        // The order of these adds sets the index that each circle has in setButtonSelected.
        containerList.add(Pair(container1, containerTitle1))
        containerList.add(Pair(container2, containerTitle2))
        containerList.add(Pair(container3, containerTitle3))
        containerList.add(Pair(container4, containerTitle4))


        // Must run after the findViewById calls, because it subscribes to the containers they
        // assign.
        setClicks()
    }

    private fun setClicks() {
        // throttleFirst passes the first click and drops further clicks inside the window. For
        // example, with a 500 ms window, clicks at 0 ms and 300 ms give only one event.
        val disposable1 = RxView.clicks(container1)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The callback runs before the selection changes, so while it runs the
                    // previous circle is still shown as selected.
                    mOnClick?.invoke(FourCirclesClicks.Circle1)
                    setButtonSelected(0)
                }

        val disposable2 = RxView.clicks(container2)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle2)
                    setButtonSelected(1)
                }

        val disposable3 = RxView.clicks(container3)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle3)
                    setButtonSelected(2)
                }

        val disposable4 = RxView.clicks(container4)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle4)
                    setButtonSelected(3)
                }

        mCompositeDisposable.addAll(disposable1, disposable2, disposable3, disposable4)
    }

    /**
     * Apply Observable To Fragment
     * @param lifecycle required for smart disposable. example: viewLifecycleOwner.lifecycle
     */
    fun setListener(lifecycle: Lifecycle, mOnClick: ((FourCirclesClicks) -> Unit)?) {
        // Calling this again swaps in the new callback. Clearing happens on the ON_DESTROY of the
        // lifecycle passed here, such as viewLifecycleOwner.lifecycle.
        lifecycle.addObserver(this)
        this.mOnClick = mOnClick
    }

    /**
     * Change which button will stay selected
     * Works for the xml selector
     *
     * example: setButtonSelected(selectButtonIndex = 0)
     *
     * @param selectButtonIndex zero index, 0 - first circle, 1- second circle, etc
     */
    fun setButtonSelected(selectButtonIndex: Int) {
        // Clears every circle first, so at most one ends up selected. An index outside 0..3 throws
        // only after all circles are cleared.
        containerList.forEach {
            it.first.isSelected = false
            it.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }
        // isSelected drives the selected state of the container's xml selector background.
        containerList[selectButtonIndex].first.isSelected = true
        containerList[selectButtonIndex].second.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Turn off selection from all circles
     * Works for the xml selector
     *
     * example: setAllButtonsUnselected()
     *
     */
    fun setAllButtonsUnselected() {
        containerList.forEach {
            it.first.isSelected = false
            it.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }
    }

    /**
     * Subscriptions are created only from init, so once cleared here this view reports no more
     * clicks, even if it is reused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mOnClick = null
        mCompositeDisposable.clear()
    }

    fun setCircle1Text(text: String) {
        containerTitle1.text = text
        // Screen readers announce the localized position prefix followed by the label, separated
        // by a space.
        containerTitle1.contentDescription = "${containerTitle1.context.getString(R.string.accessibility_button1of4)} $text"
    }

    /**
     * Resolves the string resource and then uses the String overload, so the accessibility text
     * stays the same.
     */
    fun setCircle1Text(@StringRes text: Int) {
        setCircle1Text(context.getString(text))
    }

    fun setCircle2Text(text: String) {
        containerTitle2.text = text
        containerTitle2.contentDescription = "${containerTitle1.context.getString(R.string.accessibility_button2of4)} $text"
    }

    fun setCircle2Text(@StringRes text: Int) {
        setCircle2Text(context.getString(text))
    }

    fun setCircle3Text(text: String) {
        containerTitle3.text = text
        containerTitle3.contentDescription = "${containerTitle1.context.getString(R.string.accessibility_button3of4)} $text"
    }

    fun setCircle3Text(@StringRes text: Int) {
        setCircle3Text(context.getString(text))
    }

    fun setCircle4Text(text: String) {
        containerTitle4.text = text
        containerTitle4.contentDescription = "${containerTitle1.context.getString(R.string.accessibility_button4of4)} $text"

    }

    fun setCircle4Text(@StringRes text: Int) {
        setCircle4Text(context.getString(text))
    }

    /**
     * Has one object per container, so callers can match clicks exhaustively with when.
     */
    sealed class FourCirclesClicks {
        object Circle1 : FourCirclesClicks()
        object Circle2 : FourCirclesClicks()
        object Circle3 : FourCirclesClicks()
        object Circle4 : FourCirclesClicks()
    }
}
