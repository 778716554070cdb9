/*
 * A custom Android LinearLayout that shows four tappable circles, each with a title and a
 * subtitle, lets one circle be shown as selected, and can show an error text beneath them. init
 * inflates the layout, binds the views, groups each circle's three views into containerList and
 * then calls setClicks. setClicks subscribes throttled click streams that highlight the tapped
 * circle, record its position and pass the circle's id and title to the stored callback.
 * setListener registers the view as a lifecycle observer and stores the callback; on ON_DESTROY
 * the callback is dropped and the click subscriptions are cleared.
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

class POSFourCirclesView : LinearLayout, LifecycleObserver {

    /**
     * Each constructor runs init in its body, after the property initializers have run, so
     * containerList and mCompositeDisposable already exist when init fills them.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Receives the clicked circle's id and its current title text; it is null until setListener
     * runs and again after destroy, and the safe-call invoke then skips it while selection still
     * updates.
     */
    private var mOnClick: ((PosFourCirclesClicks, String?) -> Unit)? = null

    // Clickable containers
    private lateinit var container1: ClickableLinearLayout
    private lateinit var container2: ClickableLinearLayout
    private lateinit var container3: ClickableLinearLayout
    private lateinit var container4: ClickableLinearLayout

    // Title texts
    private lateinit var containerTitle1: AppCompatTextView
    private lateinit var containerTitle2: AppCompatTextView
    private lateinit var containerTitle3: AppCompatTextView
    private lateinit var containerTitle4: AppCompatTextView

    // SubTitle texts
    private lateinit var containerSubTitle1: AppCompatTextView
    private lateinit var containerSubTitle2: AppCompatTextView
    private lateinit var containerSubTitle3: AppCompatTextView
    private lateinit var containerSubTitle4: AppCompatTextView


    // ErrorHandle
    lateinit var mViewFourCirclesError: AppCompatTextView

    /**
     * Holds the four click subscriptions so that onActivityDestroy can dispose them together;
     * clear() leaves the composite able to accept new ones.
     */
    private var mCompositeDisposable = CompositeDisposable()

    /**
     * Index 0 to 3 maps to circles 1 to 4; setButtonSelected uses these zero-based positions.
     */
    private val containerList = ArrayList<Triple<ClickableLinearLayout, AppCompatTextView, AppCompatTextView>>()

    /**
     * Stays -1 until the first click; only the click handlers write it, using values 0 to 3.
     */
    var positionSelected = -1

    private fun init() {

        // Passing this as the root attaches the inflated children directly to this view.
        val root = LayoutInflater.from(context).inflate(R.layout.pos_view_four_circels_different_text_sizes, this)

        // In the layout editor preview the method stops here, so the lateinit fields stay unset
        // and no clicks are subscribed.
        if (isInEditMode) return

        container1 = root.findViewById(R.id.view_four_circles_1)
        container2 = root.findViewById(R.id.view_four_circles_2)
        container3 = root.findViewById(R.id.view_four_circles_3)
        container4 = root.findViewById(R.id.view_four_circles_4)

        containerTitle1 = root.findViewById(R.id.view_four_circles_1_title)
        containerTitle2 = root.findViewById(R.id.view_four_circles_2_title)
        containerTitle3 = root.findViewById(R.id.view_four_circles_3_title)
        containerTitle4 = root.findViewById(R.id.view_four_circles_4_title)

        containerSubTitle1 = root.findViewById(R.id.view_four_circles_1_sub_title)
        containerSubTitle2 = root.findViewById(R.id.view_four_circles_2_sub_title)
        containerSubTitle3 = root.findViewById(R.id.view_four_circles_3_sub_title)
        containerSubTitle4 = root.findViewById(R.id.view_four_circles_4_sub_title)

        mViewFourCirclesError = root.findViewById(R.id.view_four_circles_error)



        containerList.add(Triple(container1, containerTitle1,containerSubTitle1))
        containerList.add(Triple(container2, containerTitle2,containerSubTitle2))
        containerList.add(Triple(container3, containerTitle3,containerSubTitle3))
        containerList.add(Triple(container4, containerTitle4,containerSubTitle4))


        // Must come after the lookups above, since the click streams read the containers and
        // titles.
        setClicks()
    }

        /**
         * Set to true by setButtonSelected and to false by setAllButtonsUnselected.
         */
        var circleSelected: Boolean = false

    private fun setClicks() {
        // throttleFirst lets the first click through and drops further clicks for
        // Constants.BUTTON_DURATION milliseconds; each handler highlights, records the position,
        // then notifies, so the callback sees the updated state.
        val disposable1 = RxView.clicks(container1).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setButtonSelected(0, true)
                    positionSelected = 0
                    mOnClick?.invoke(PosFourCirclesClicks.Circle1, containerTitle1.text.toString())
                }

        val disposable2 = RxView.clicks(container2).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setButtonSelected(1, true)
                    positionSelected = 1
                    mOnClick?.invoke(PosFourCirclesClicks.Circle2, containerTitle2.text.toString())

                }

        val disposable3 = RxView.clicks(container3).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setButtonSelected(2, true)
                    positionSelected = 2
                    mOnClick?.invoke(PosFourCirclesClicks.Circle3, containerTitle3.text.toString())
                }

        val disposable4 = RxView.clicks(container4).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setButtonSelected(3, true)
                    positionSelected = 3
                    mOnClick?.invoke(PosFourCirclesClicks.Circle4, containerTitle4.text.toString())

                }



        mCompositeDisposable.addAll(disposable1,
                disposable2,
                disposable3,
                disposable4)
    }


    /**
     * Adding the observer is what lets onActivityDestroy run; without this call the subscriptions
     * are never cleared.
     */
    fun setListener(lifecycle: Lifecycle, onClick: ((PosFourCirclesClicks, String?) -> Unit)? = null) {
        lifecycle.addObserver(this)
        mOnClick = onClick
    }

    /**
     * Every circle is first reset to unselected with blue_marine texts; then, if addMargin is
     * true, the entry at the zero-based index turns selected with white texts, so (2, true)
     * highlights circle 3. With false no circle is highlighted, but the error is still hidden and
     * circleSelected becomes true. An index outside 0 to 3 throws from the list.
     */
    fun setButtonSelected(areaBtnSelected: Int, addMargin: Boolean) {
        containerList.forEach {
            it.apply {
                first.isSelected = false
                second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
                third.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
            }
        }

        if (addMargin) {
            containerList[areaBtnSelected].apply {
                first.isSelected = true
                second.setTextColor(ContextCompat.getColor(context, R.color.white))
                third.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

        }

        circleError(View.INVISIBLE,"")
        circleSelected = true
    }

    /**
     * Applies the same reset as setButtonSelected but leaves the error view and positionSelected
     * unchanged.
     */
    fun setAllButtonsUnselected() {
        containerList.forEach {
            it.apply {
                first.isSelected = false
                second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
                third.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
            }
        }
        circleSelected = false
    }


    /**
     * ON_DESTROY of the lifecycle passed to setListener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mOnClick = null
        mCompositeDisposable.clear()
    }

    /**
     * Takes a one-based index, unlike setButtonSelected; any value other than 1 to 4 is ignored.
     */
    fun setCircleText(index: Int, value: String) {
        when (index) {
            1 -> setCircle1Text(value)
            2 -> setCircle2Text(value)
            3 -> setCircle3Text(value)
            4 -> setCircle4Text(value)
        }
    }

    fun setCircleSubtext(index: Int, value: String) {
        when (index) {
            1 -> setCircle1SubText(value)
            2 -> setCircle2SubText(value)
            3 -> setCircle3SubText(value)
            4 -> setCircle4SubText(value)
        }
    }


    /**
     * The description is set on the title view, not on the clickable container.
     */
    fun setCircleContentDescription(index: Int, value: String) {
        when (index) {
            1 -> setCircle1ContentDescription(value)
            2 -> setCircle2ContentDescription(value)
            3 -> setCircle3ContentDescription(value)
            4 -> setCircle4ContentDescription(value)
        }
    }


    fun setCircle1Text(value: String) {
        containerTitle1.text = value
    }

    fun setCircle1SubText(value: String) {
        containerSubTitle1.text = value
    }

    fun setCircle2Text(value: String) {
        containerTitle2.text = value
    }

    fun setCircle2SubText(value: String) {
        containerSubTitle2.text = value
    }

    fun setCircle3Text(value: String) {
        containerTitle3.text = value
    }

    fun setCircle3SubText(value: String) {
        containerSubTitle3.text = value
    }

    fun setCircle4Text(value: String) {
        containerTitle4.text = value
    }

    fun setCircle4SubText(value: String) {
        containerSubTitle4.text = value
    }


    fun setCircle1ContentDescription(value: String) {
        containerTitle1.contentDescription = value
    }

    fun setCircle2ContentDescription(value: String) {
        containerTitle2.contentDescription = value
    }

    fun setCircle3ContentDescription(value: String) {
        containerTitle3.contentDescription = value
    }

    fun setCircle4ContentDescription(value: String) {
        containerTitle4.contentDescription = value
    }

    /**
     * GONE removes the circle from layout space, but it stays in containerList, so
     * setButtonSelected can still select it; circle 1 has no such method.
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

    /**
     * The TextView textSize setter treats the value as sp, so 18 means 18sp.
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



    /**
     * Set view error
     */
    fun circleError(visibility: Int, message: String?) {
        // A null or empty message keeps the previous text, which is how setButtonSelected hides
        // the error without erasing it.
        message?.let {
            if (it.isNotEmpty()) mViewFourCirclesError.text = message
        }
        mViewFourCirclesError.visibility = visibility
        // The bounce animation starts only when the error is made visible.
        if(visibility == View.VISIBLE){
            mViewFourCirclesError.bounceViewAnim(1000,100).start()
        }

    }

    /**
     * Disabled containers do not deliver clicks, so the click streams and the callback stay
     * silent.
     */
    fun setButtonClickable(enabled: Boolean) {
        container1.isEnabled = enabled
        container2.isEnabled = enabled
        container3.isEnabled = enabled
        container4.isEnabled = enabled
    }





    /**
     * Identifies which circle was tapped in the callback; each object matches one click stream in
     * setClicks.
     */
    sealed class PosFourCirclesClicks {
        object Circle1 : PosFourCirclesClicks()
        object Circle2 : PosFourCirclesClicks()
        object Circle3 : PosFourCirclesClicks()
        object Circle4 : PosFourCirclesClicks()
    }

}
