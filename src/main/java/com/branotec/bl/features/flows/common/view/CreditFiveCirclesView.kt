/*
 * Row of five selectable circles, each a clickable container paired with a title label in
 * containerList. Selecting an index highlights only that pair and hides the error text. It also
 * sets two flags telling whether the last circle or an earlier one is chosen. Setters fill each
 * title and its accessibility description, set text sizes and show the error with a bounce. All
 * five containers can be enabled or disabled together. On ON_DESTROY the click callback is dropped
 * and subscriptions are cleared.
 */
package com.branotec.bl.features.flows.common.view

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import kotlin.Pair

class CreditFiveCirclesView protected constructor() : LinearLayout(null), LifecycleObserver {
    /**
     * Both flags are false until setButtonSelected runs; after that exactly one of them is true.
     */
    var circleSelected = false
    var lastCircleSelected = false

    private var mOnClick: ((Int, String) -> Unit)? = null

    lateinit var mViewFourCirclesError: AppCompatTextView

    private lateinit var container1: ClickableLinearLayout
    private lateinit var container2: ClickableLinearLayout
    private lateinit var container3: ClickableLinearLayout
    private lateinit var container4: ClickableLinearLayout
    private lateinit var container5: ClickableLinearLayout

    private lateinit var containerTitle1: AppCompatTextView
    private lateinit var containerTitle2: AppCompatTextView
    private lateinit var containerTitle3: AppCompatTextView
    private lateinit var containerTitle4: AppCompatTextView
    private lateinit var containerTitle5: AppCompatTextView

    private lateinit var containerList: ArrayList<Pair<ClickableLinearLayout, AppCompatTextView>>

    /**
     * circle is a zero-based index into containerList. All pairs are first reset to unselected
     * with blue_marine text, so only one circle stays highlighted. An index outside the list
     * throws IndexOutOfBoundsException. Example: circle 2 selects the third container, makes its
     * text white, hides the error and sets circleSelected true. circle 4 instead sets
     * lastCircleSelected true.
     */
    fun setButtonSelected(circle: Int) {
        for (circleContainer in containerList) {
            circleContainer.first.isSelected = false
            circleContainer.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }
        containerList[circle].first.isSelected = true
        containerList[circle].second.setTextColor(ContextCompat.getColor(context, R.color.white))
        circleError(View.INVISIBLE)
        if (circle == 4) {
            lastCircleSelected = true
            circleSelected = false
        } else {
            lastCircleSelected = false
            circleSelected = true
        }
    }

    /**
     * Setting the callback to null releases whatever the lambda captured. Clearing the disposable
     * stops pending subscriptions once the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mOnClick = null
        mCompositeDisposable.clear()
    }

    /**
     * Property initializers run in declaration order during construction, so this field exists
     * before any lifecycle callback fires.
     */
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * The accessibility description wraps text in a fixed prefix and suffix. Circles 1 to 4 share
     * this wording.
     */
    fun setCircle1Text(text: String) {
        containerTitle1.text = text
        containerTitle1.contentDescription = "${"\u05d4\u05d7\u05d6\u05e8 \u05d4\u05d4\u05dc\u05d5\u05d5\u05d0\u05d4 \u05d1"}$text${"\u05d7\u05d5\u05d3\u05e9\u05d9\u05dd"}"
    }
    fun setCircle2Text(text: String) {
        containerTitle2.text = text
        containerTitle2.contentDescription = "${"\u05d4\u05d7\u05d6\u05e8 \u05d4\u05d4\u05dc\u05d5\u05d5\u05d0\u05d4 \u05d1"}$text${"\u05d7\u05d5\u05d3\u05e9\u05d9\u05dd"}"
    }
    fun setCircle3Text(text: String) {
        containerTitle3.text = text
        containerTitle3.contentDescription = "${"\u05d4\u05d7\u05d6\u05e8 \u05d4\u05d4\u05dc\u05d5\u05d5\u05d0\u05d4 \u05d1"}$text${"\u05d7\u05d5\u05d3\u05e9\u05d9\u05dd"}"
    }
    fun setCircle4Text(text: String) {
        containerTitle4.text = text
        containerTitle4.contentDescription = "${"\u05d4\u05d7\u05d6\u05e8 \u05d4\u05d4\u05dc\u05d5\u05d5\u05d0\u05d4 \u05d1"}$text${"\u05d7\u05d5\u05d3\u05e9\u05d9\u05dd"}"
    }
    /**
     * The fifth circle uses different fixed wording, with text placed inside it.
     */
    fun setCircle5Text(text: String) {
        containerTitle5.text = text
        containerTitle5.contentDescription = "\u05d1\u05d7\u05e8 \u05de\u05e1\u05e4\u05e8 \u05d7\u05d5\u05d3\u05e9\u05d9\u05dd $text\u05dc\u05d4\u05d7\u05d6\u05e8\u05ea \u05d4\u05d4\u05dc\u05d5\u05d5\u05d0\u05d4"
    }

    /**
     * Circles 1 to 3 convert size from dp to pixels and apply it in COMPLEX_UNIT_PX.
     */
    fun setCircle1TextSize(size: Int) {
        containerTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(size).toFloat())
    }
    fun setCircle2TextSize(size: Int) {
        containerTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(size).toFloat())
    }
    fun setCircle3TextSize(size: Int) {
        containerTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(size).toFloat())
    }
    /**
     * Circles 4 and 5 pass size straight to setTextSize(Float), which Android treats as sp.
     */
    fun setCircle4TextSize(size: Int) {
        containerTitle4.setTextSize(size.toFloat())
    }
    fun setCircle5TextSize(size: Int) {
        containerTitle5.setTextSize(size.toFloat())
    }

    /**
     * The bounce animation (arguments 1000 and 100) starts only when the error is made VISIBLE;
     * INVISIBLE or GONE just hide it.
     */
    fun circleError(visibility: Int) {
        mViewFourCirclesError.visibility = visibility
        if (visibility == View.VISIBLE)
            mViewFourCirclesError.bounceViewAnim(1000, 100).start()
    }

    /**
     * Toggles isEnabled on all five containers.
     */
    fun setButtonClickable(clickable:Boolean) {
        container1.isEnabled = clickable
        container2.isEnabled = clickable
        container3.isEnabled = clickable
        container4.isEnabled = clickable
        container5.isEnabled = clickable

    }
}
