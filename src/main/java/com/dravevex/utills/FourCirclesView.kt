/*
 * Inflates a row of four clickable containers, each with a title, and turns their clicks into
 * FourCirclesClicks events for a single callback. Each click stream is throttled. A click first
 * reports its circle and then highlights that container. setListener supplies the callback and
 * registers the view on a lifecycle, whose ON_DESTROY drops the callback and clears the click
 * subscriptions. Clicks before setListener only change the highlight.
 */
package com.dravevex.utills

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
import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class FourCirclesView : LinearLayout, LifecycleObserver {
    /**
     * Identifies the clicked container. Each case is a singleton object, so callers can match with
     * when or ==.
     */
    sealed class FourCirclesClicks {
        object Circle1 : FourCirclesClicks()
        object Circle2 : FourCirclesClicks()
        object Circle3 : FourCirclesClicks()
        object Circle4 : FourCirclesClicks()
    }


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Null until setListener is called and again after destroy. It is invoked with ?., so clicks
     * without a listener only update the selection.
     */
    private var mOnClick: ((FourCirclesClicks) -> Unit)? = null
    /**
     * Holds the four click subscriptions. clear disposes them but leaves the composite usable for
     * later adds.
     */
    private var mCompositeDisposable = CompositeDisposable()

    lateinit var container1: ClickableLinearLayout
    lateinit var container2: ClickableLinearLayout
    lateinit var container3: ClickableLinearLayout
    lateinit var container4: ClickableLinearLayout

    lateinit var containerTitle1: AppCompatTextView
    lateinit var containerTitle2: AppCompatTextView
    lateinit var containerTitle3: AppCompatTextView
    lateinit var containerTitle4: AppCompatTextView

    /**
     * List order sets the indexes used by setButtonSelected: 0 to 3 match Circle1 to Circle4.
     */
    private val containerList = arrayListOf<Pair<ClickableLinearLayout, AppCompatTextView>>()


    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_four_circles, this)
        // In the layout editor only the inflation runs. The lateinit fields stay unset and
        // containerList stays empty, so the setters would throw there.
        if (isInEditMode) return
        with(findViewById<LinearLayout>(R.id.view_four_circles_1)) {
            // Throws ClassCastException if the inflated view is not a ClickableLinearLayout.
            container1 = (this as ClickableLinearLayout)
        }
        with(findViewById<LinearLayout>(R.id.view_four_circles_2)) {
            container2 = (this as ClickableLinearLayout)
        }
        with(findViewById<LinearLayout>(R.id.view_four_circles_3)) {
            container3 = (this as ClickableLinearLayout)
        }
        with(findViewById<LinearLayout>(R.id.view_four_circles_4)) {
            container4 = (this as ClickableLinearLayout)
        }
        containerTitle1 = findViewById(R.id.view_four_circles_1_title)
        containerTitle2 = findViewById(R.id.view_four_circles_2_title)
        containerTitle3 = findViewById(R.id.view_four_circles_3_title)
        containerTitle4 = findViewById(R.id.view_four_circles_4_title)

        containerList.add(Pair(container1, containerTitle1))
        containerList.add(Pair(container2, containerTitle2))
        containerList.add(Pair(container3, containerTitle3))
        containerList.add(Pair(container4, containerTitle4))

        setClicks()
    }

    private fun setClicks() {
        val res = with(container1) {
            // throttleFirst passes the first click and drops any others within
            // Constants.BUTTON_DURATION milliseconds. The callback runs before the highlight
            // changes.
            RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle1)
                    setButtonSelected(0)
                }
        }

        val res1 = with(container2) {
            RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle2)
                    setButtonSelected(1)
                }
        }

        val res2 = with(container3) {
            RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle3)
                    setButtonSelected(2)
                }
        }

        val res3 = with(container4) {
            RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke(FourCirclesClicks.Circle4)
                    setButtonSelected(3)
                }
        }

        mCompositeDisposable.addAll(res, res1, res2, res3)
    }

    /**
     * Setting a new callback replaces the previous one. The default of null leaves clicks
     * affecting only the selection.
     */
    fun setListener(
        lifecycle: Lifecycle, onClick: ((FourCirclesClicks) -> Unit)? = null
    ) {
        lifecycle.addObserver(this)
        this.mOnClick = onClick
    }

    /**
     * Resets all four containers, then highlights one. For example, index 2 selects the third
     * container and turns its title white while the others use blue_marine. An index outside 0 to
     * 3 throws IndexOutOfBoundsException after the reset has already run.
     */
    fun setButtonSelected(index: Int) {
        for (c in containerList) {
            c.first.isSelected = false
            c.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }

        containerList[index].first.isSelected = true
        containerList[index].second.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * The same reset as in setButtonSelected, with no container highlighted afterwards.
     */
    fun setAllButtonsUnselected() {
        for (c in containerList) {
            c.first.isSelected = false
            c.second.setTextColor(ContextCompat.getColor(context, R.color.blue_marine))
        }
    }

    /**
     * Runs when the lifecycle passed to setListener is destroyed. It releases the callback so it
     * is not kept past destruction and disposes the click streams.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        this.mOnClick = null
        mCompositeDisposable.clear()
    }

    fun setCircle1Text(text: String) {
        containerTitle1.text = text
    }

    /**
     * Resolves the string resource and delegates to the String overload. The other circles' Int
     * overloads work the same way.
     */
    fun setCircle1Text(@StringRes text: Int) {
        setCircle1Text(context.getString(text))
    }

    fun setCircle2Text(text: String) {
        containerTitle2.text = text
    }

    fun setCircle2Text(@StringRes text: Int) {
        setCircle2Text(context.getString(text))
    }


    fun setCircle3Text(text: String) {
        containerTitle3.text = text
    }

    fun setCircle3Text(@StringRes text: Int) {
        setCircle3Text(context.getString(text))
    }

    fun setCircle4Text(text: String) {
        containerTitle4.text = text
    }

    fun setCircle4Text(@StringRes text: Int) {
        setCircle4Text(context.getString(text))
    }

}
