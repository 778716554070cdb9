/*
 * Wraps a Switch inflated from a layout in a compact view whose thumb style and starting checked
 * state come from XML attributes. Callers attach a checked-change listener or a click action
 * through methods that take a Lifecycle. Each of those methods registers this view as an observer,
 * and on ON_DESTROY clear detaches the listener and disposes the click subscriptions. Clicks reach
 * the action at most once per 1500 ms, and dragging the thumb is swallowed so only taps toggle.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SmallAnimatedSwitchButton : FrameLayout, LifecycleObserver {

    private lateinit var vContainer: View
    private lateinit var mSwitch: Switch
    /**
     * Holds every click subscription made by setOnClickListener until clear disposes them on
     * ON_DESTROY.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private var yesNoThumb = R.drawable.selector_small_switch_yes_no_thumb
    private var xVThumb = R.drawable.selector_small_switch_x_v_thumb
    private var track = R.drawable.btn_yes_no_switch

    private var mSwitchType: Int = 1
    private var mSwitchState: Boolean = true

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation and attribute reading are skipped in the layout editor preview.
        if (!isInEditMode)
            init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        vContainer = inflater.inflate(R.layout.view_small_switch_buttons, this, true)
        mSwitch = vContainer.findViewById(R.id.small_switch_btn)

        val a = context.obtainStyledAttributes(attrs, R.styleable.SmallAnimatedSwitchButton)
        // A switchType other than 1 or 2 matches neither branch below, so the Switch keeps the
        // thumb it got from the inflated layout.
        mSwitchType = a.getInt(R.styleable.SmallAnimatedSwitchButton_switchType, 1)
        // A missing android:checked attribute starts the switch checked.
        mSwitchState = a.getBoolean(R.styleable.SmallAnimatedSwitchButton_android_checked, true)
        a.recycle()

        when (mSwitchType) {
            1 -> mSwitch.setThumbResource(yesNoThumb)
            2 -> mSwitch.setThumbResource(xVThumb)
        }

        mSwitch.setTrackResource(track)
        mSwitch.isChecked = mSwitchState
    }

    fun setOnCheckedChangeListener(lifecycle: Lifecycle, listener: CompoundButton.OnCheckedChangeListener) {
        lifecycle.addObserver(this)
        mSwitch.setOnCheckedChangeListener(listener)
    }

    fun setOnClickListener(lifecycle: Lifecycle, action: (() -> Unit)?) {
        // Consume move events so dragging the thumb does not toggle the switch
        mSwitch.setOnTouchListener { _, motionEvent ->
            motionEvent.actionMasked == MotionEvent.ACTION_MOVE
        }

        lifecycle.addObserver(this)
        // throttleFirst passes the first click and drops the rest for 1500 ms, so taps at 0, 800
        // and 1600 ms run the action at 0 and 1600 only.
        mCompositeDisposable.add(RxView.clicks(mSwitch).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe { action?.invoke() })
    }

    fun isChecked(): Boolean {
        return mSwitch.isChecked
    }

    fun setChecked(isChecked: Boolean) {
        mSwitch.isChecked = isChecked
    }

    fun setEnableAndChangeToggle(enableToggle : Boolean) {
        // One flag drives both states: false leaves the switch unchecked and disabled, and true
        // leaves it checked and enabled.
        setChecked(enableToggle)
        setEnable(enableToggle)
    }

    fun setEnable(isEnabled: Boolean) {
        mSwitch.isEnabled = isEnabled
    }

    fun setDescription(description : String?) {
        // A null description takes the switch out of accessibility instead of clearing its text.
        if (description == null) {
            mSwitch.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            mSwitch.contentDescription = description
        }
    }

    fun getSwitchId(): Int {
        return mSwitch.id
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mSwitch.setOnCheckedChangeListener(null)
        // clear disposes the current subscriptions but keeps the container usable, so a later
        // setOnClickListener can add new ones.
        mCompositeDisposable.clear()
    }
}
