/*
 * Runs a row of five tappable containers, each with a title, as a single-choice picker that
 * reports taps to a callback. The init method inflates the layout, stores the containers and
 * titles in containerList in order, and subscribes a throttled click stream to each container.
 * Each tap goes to setButtonSelected, then sets positionSelected, then calls the callback. Callers
 * must use setListener with a lifecycle, because on destroy that lifecycle drops the callback and
 * clears every subscription. A tap on the fifth container clears the highlight rather than setting
 * it.
 */
package com.dravevex.utills

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class CreditFiveCirclesView : LinearLayout, LifecycleObserver {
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

    lateinit var mViewFourCirclesError: AppCompatTextView

    /**
     * True after setButtonSelected picks position 0 to 3. After any setButtonSelected call, this
     * and lastCircleSelected are never both true, and setAllButtonsUnselected sets both to false.
     */
    var circleSelected = false
    var lastCircleSelected: Boolean = false
    private var mCompositeDisposable = CompositeDisposable()
    /**
     * Index 0 to 4 holds container1 to container5 with their titles, so setButtonSelected throws
     * IndexOutOfBoundsException for a position outside that range.
     */
    private val containerList = ArrayList<Pair<ClickableLinearLayout, AppCompatTextView>>()

    private var mOnClick: ((CreditFourCirclesClicks, String) -> Unit)? = null

    /**
     * Stays -1 until the first tap and changes only in the click handlers, so setButtonSelected
     * and setAllButtonsUnselected leave it as it was.
     */
    var positionSelected = -1

    /**
     * Each object names one container and is passed to the callback together with that container's
     * title text.
     */
    sealed class CreditFourCirclesClicks {
        object Circle1 : CreditFourCirclesClicks()
        object Circle2 : CreditFourCirclesClicks()
        object Circle3 : CreditFourCirclesClicks()
        object Circle4 : CreditFourCirclesClicks()
        object Circle5 : CreditFourCirclesClicks()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.credit_view_five_circles, this)
        // In the layout editor the method returns here, so the lateinit fields stay unset and no
        // clicks are wired, and any setter called in that mode throws
        // UninitializedPropertyAccessException.
        if (isInEditMode)
            return

        container1 = view.findViewById(R.id.view_four_circles_1)
        container2 = view.findViewById(R.id.view_four_circles_2)
        container3 = view.findViewById(R.id.view_four_circles_3)
        container4 = view.findViewById(R.id.view_four_circles_4)
        container5 = view.findViewById(R.id.view_four_circles_5)

        containerTitle1 = view.findViewById(R.id.view_four_circles_1_title)
        containerTitle2 = view.findViewById(R.id.view_four_circles_2_title)
        containerTitle3 = view.findViewById(R.id.view_four_circles_3_title)
        containerTitle4 = view.findViewById(R.id.view_four_circles_4_title)
        containerTitle5 = view.findViewById(R.id.view_four_circles_5_title)

        mViewFourCirclesError = view.findViewById(R.id.view_four_circles_error)

        containerList.add(Pair(container1, containerTitle1))
        containerList.add(Pair(container2, containerTitle2))
        containerList.add(Pair(container3, containerTitle3))
        containerList.add(Pair(container4, containerTitle4))
        containerList.add(Pair(container5, containerTitle5))

        setClicks()
    }

    /**
     * Hiding a container leaves containerList unchanged, so the positions of the other containers
     * stay the same.
     */
    fun removeSecondButton() {
        container2.visibility = View.GONE
    }

    fun removeThirdButton() {
        container3.visibility = View.GONE
    }

    fun removeForthButton() {
        container4.visibility = View.GONE
    }

    fun addForthButton() {
        container4.visibility = View.VISIBLE
    }

    fun removeFifthButton() {
        container5.visibility = View.GONE
    }

    private fun setClicks() {

        // With throttleFirst, a tap passes and later taps are dropped for BUTTON_DURATION
        // milliseconds. With a duration of 500, taps at 0 ms and 200 ms give one event, and a tap
        // at 600 ms gives a second. The selection and position are set before the callback runs,
        // so the callback sees the new state.
        val one = RxView.clicks(container1).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelected(0, true)
            positionSelected = 0
            mOnClick?.invoke(CreditFourCirclesClicks.Circle1, containerTitle1.text.toString())
        }
        val two = RxView.clicks(container2).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelected(1, true)
            positionSelected = 1
            mOnClick?.invoke(CreditFourCirclesClicks.Circle2, containerTitle2.text.toString())
        }
        val three = RxView.clicks(container3).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelected(2, true)
            positionSelected = 2
            mOnClick?.invoke(CreditFourCirclesClicks.Circle3, containerTitle3.text.toString())
        }
        val four = RxView.clicks(container4).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelected(3, true)
            positionSelected = 3
            mOnClick?.invoke(CreditFourCirclesClicks.Circle4, containerTitle4.text.toString())
        }
        val five = RxView.clicks(container5).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // Passing false clears every highlight, and position 4 still sets lastCircleSelected.
            setButtonSelected(4, false)
            positionSelected = 4
            // An empty string is passed here instead of the fifth title's text.
            mOnClick?.invoke(CreditFourCirclesClicks.Circle5, "")
        }

        // Collecting all five subscriptions lets onActivityDestroy end them with one clear call.
        mCompositeDisposable.addAll(one, two, three, four, five)
    }

    /**
     * The view observes the lifecycle so that ON_DESTROY reaches onActivityDestroy. If the
     * callback is omitted, it defaults to null and taps only change the selection.
     */
    fun setListener(lifecycle: Lifecycle, mOnClick: ((CreditFourCirclesClicks, String) -> Unit)? = null) {
        lifecycle.addObserver(this)
        this.mOnClick = mOnClick
    }

    /**
     * All containers are reset to unselected with blue_marine titles before the chosen one is
     * marked, so at most one stays selected. For example, setButtonSelected(2, true) selects
     * container3, turns its title white, sets circleSelected to true and sets lastCircleSelected
     * to false. The circleError call passes 4, which is View.INVISIBLE, so the error is hidden and
     * its text is kept.
     */
    fun setButtonSelected(position: Int, markSelected: Boolean) {
        containerList.forEach {
            it.first.isSelected = false
            it.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }

        if (markSelected) {
            containerList[position].first.isSelected = true
            containerList[position].second.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        circleError(4, "")
        if (position == 4) {
            circleSelected = false
            lastCircleSelected = true
        } else {
            circleSelected = true
            lastCircleSelected = false
        }
    }

    /**
     * Unlike setButtonSelected, this leaves the error view and positionSelected unchanged.
     */
    fun setAllButtonsUnselected() {
        containerList.forEach {
            it.first.isSelected = false
            it.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }
        circleSelected = false
        lastCircleSelected = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Dropping the callback and clearing the subscriptions means taps no longer reach the
        // callback after the lifecycle is destroyed.
        this.mOnClick = null
        mCompositeDisposable.clear()
    }

    fun setCircle1Text(text: String) {
        containerTitle1.text = text
    }

    fun setCircle2Text(text: String) {
        containerTitle2.text = text
    }

    fun setCircle3Text(text: String) {
        containerTitle3.text = text
    }

    fun setCircle4Text(text: String) {
        containerTitle4.text = text
    }

    fun setCircle5Text(text: String) {
        containerTitle5.text = text
    }

    /**
     * The description is set on the title view, not on the tappable container.
     */
    fun setCircle1ContentDescription(text: String) {
        containerTitle1.contentDescription = text
    }

    fun setCircle2ContentDescription(text: String) {
        containerTitle2.contentDescription = text
    }

    fun setCircle3ContentDescription(text: String) {
        containerTitle3.contentDescription = text
    }

    fun setCircle4ContentDescription(text: String) {
        containerTitle4.contentDescription = text
    }

    fun setCircle5ContentDescription(text: String) {
        containerTitle5.contentDescription = text
    }

    /**
     * Setting the textSize property reads the value in sp, so 14 means 14sp.
     */
    fun setCircle1TextSize(size: Int) {
        containerTitle1.textSize = size.toFloat()
    }

    fun setCircle2TextSize(size: Int) {
        containerTitle2.textSize = size.toFloat()
    }

    fun setCircle3TextSize(size: Int) {
        containerTitle3.textSize = size.toFloat()
    }

    fun setCircle4TextSize(size: Int) {
        containerTitle4.textSize = size.toFloat()
    }

    fun setCircle5TextSize(size: Int) {
        containerTitle5.textSize = size.toFloat()
    }

    // Sets the error text if one is given, applies the visibility and bounces the error when shown
    fun circleError(visibility: Int, errorMessage: String?) {
        // A null or empty message keeps the earlier text, so circleError(View.VISIBLE, null) shows
        // the last message again.
        if (!errorMessage.isNullOrEmpty())
            mViewFourCirclesError.text = errorMessage
        mViewFourCirclesError.visibility = visibility
        if (visibility == View.VISIBLE)
            mViewFourCirclesError.bounceViewAnim(1000, 100).start()
    }

    /**
     * Disabled containers do not deliver clicks, so no click events reach the streams while this
     * is false.
     */
    fun setButtonClickable(isClickable: Boolean) {
        container1.isEnabled = isClickable
        container2.isEnabled = isClickable
        container3.isEnabled = isClickable
        container4.isEnabled = isClickable
        container5.isEnabled = isClickable
    }
}
