/*
 * A two-option button bar: it inflates a layout holding a left button, a right button and an error
 * label, styles the tapped button as picked and the other as unpicked, and emits 1 or 2 on
 * onButtonClick. Taps reach that styling through throttled RxBinding click streams kept in one
 * CompositeDisposable, which is cleared when a lifecycle passed to registerLifeCycle reaches
 * ON_DESTROY. The colour and background setters only store resource ids, so their effect shows on
 * the next tap or resetButtons call.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SwitchButtonBarView : ConstraintLayout, LifecycleObserver {

    private lateinit var vContainer: View
    private lateinit var mLeftText: String
    private lateinit var mRightText: String
    lateinit var mLeftTextView: AppCompatButton
    lateinit var mRightTextView: AppCompatButton
    private lateinit var mErrorText: AppCompatTextView
    @ColorRes
    private var mClickTextColor = android.R.color.white
    @DrawableRes
    private var mClickBackgroundColor = R.drawable.switch_background
    @ColorRes
    private var mClearTextColor = R.color.blue_marine
    @DrawableRes
    private var mClearBackgroundColor = R.drawable.btn_bar_background_stroke
    /**
     * Emits 1 when the left button is picked and 2 when the right one is; tapping the same button
     * again emits again once the throttle window has passed.
     */
    val onButtonClick: PublishSubject<Int> = PublishSubject.create()
    private val mComposites = CompositeDisposable()

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // In the layout editor init is skipped, so the lateinit views stay unset and any method
        // that touches them would throw there.
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_button_bar, this, true)
        vContainer = view
        val array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonBarView)
        // getString returns null when the attribute is absent from the XML, so each button falls
        // back to a fixed default string.
        mLeftText = array.getString(R.styleable.SwitchButtonBarView_leftText) ?: "כן"
        mRightText = array.getString(R.styleable.SwitchButtonBarView_rightText) ?: "לא"
        mLeftTextView = vContainer.findViewById(R.id.leftTV)
        mRightTextView = vContainer.findViewById(R.id.rightTV)
        mErrorText = vContainer.findViewById(R.id.error)
        // The typed array is only read before this line and must not be used after recycling.
        array.recycle()
        setLeftButtonText(mLeftText)
        setRightButtonText(mRightText)
        // Neither button starts selected or gets picked or unpicked styling, so the layout's own
        // look shows until the first tap or resetButtons.
        mLeftTextView.isSelected = false
        mRightTextView.isSelected = false
        // throttleFirst passes a click and drops further clicks on the same button for 1000 ms,
        // e.g. taps at 0, 400 and 1200 ms give events at 0 and 1200 ms; each button has its own
        // window, so left then right in quick succession both go through.
        mComposites.add(RxView.clicks(mLeftTextView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Both buttons are restyled and their selection flipped before the emit, so
                    // subscribers already see the new state.
                    changeViewStyleOnClick(mLeftTextView, mClickBackgroundColor, mClickTextColor)
                    changeViewStyleOnClick(mRightTextView, mClearBackgroundColor, mClearTextColor)
                    mLeftTextView.isSelected = true
                    mRightTextView.isSelected = false
                    onButtonClick.onNext(1)
                })

        mComposites.add(RxView.clicks(mRightTextView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    changeViewStyleOnClick(mRightTextView, mClickBackgroundColor, mClickTextColor)
                    changeViewStyleOnClick(mLeftTextView, mClearBackgroundColor, mClearTextColor)
                    mLeftTextView.isSelected = false
                    mRightTextView.isSelected = true
                    onButtonClick.onNext(2)
                })
    }

    /**
     * setTextColor needs a colour value rather than a resource id, so the id is resolved against
     * this view's context first.
     */
    private fun changeViewStyleOnClick(button: AppCompatButton, @DrawableRes bgRes: Int, @ColorRes textRes: Int) {
        button.setBackgroundResource(bgRes)
        button.setTextColor(ContextCompat.getColor(context, textRes))
    }

    fun setLeftButtonText(text: String) {
        mLeftTextView.text = text
    }


    fun setLeftButtonText(@StringRes textRes: Int) {
        mLeftTextView.text = context.getText(textRes)
    }

    fun setLeftButtonContentDescription(contentDescription: String) {
        mLeftTextView.contentDescription = contentDescription
    }

    fun setRightButtonContentDescription(contentDescription: String) {
        mRightTextView.contentDescription = contentDescription
    }

    fun setRightButtonText(text: String) {
        mRightTextView.text = text
    }

    fun setRightButtonText(@StringRes textRes: Int) {
        mRightTextView.text = context.getText(textRes)
    }

    fun setPickedButtonsTextColor(@ColorRes colorRes: Int) {
        mClickTextColor = colorRes
    }

    fun setUnPickedButtonsTextColor(@ColorRes colorRes: Int) {
        mClearTextColor = colorRes
    }

    fun setPickedButtonsBackground(@DrawableRes bgRes: Int) {
        mClickBackgroundColor = bgRes
    }

    fun setUnPickedButtonsBackground(@DrawableRes bgRes: Int) {
        mClearBackgroundColor = bgRes
    }


    fun hideLeftButton() {
        mLeftTextView.visibility = View.GONE
    }


    fun hideRightButton() {
        mRightTextView.visibility = View.GONE

    }

    /**
     * performClick goes through the same RxView stream as a tap, so it restyles, emits 2, and is
     * dropped if it falls within 1000 ms of the previous right click.
     */
    fun setRightButtonClicked() {
        mRightTextView.performClick()
    }

    fun setLeftButtonClicked() {
        mLeftTextView.performClick()
    }


    /**
     * Marking the label important for accessibility, sending the focus event and requesting focus
     * lets a screen reader reach and announce the error at once.
     */
    fun visibileError() {
        mErrorText.visibility = View.VISIBLE
        mErrorText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mErrorText.requestFocus()
    }

    fun inVisibileError() {
        mErrorText.visibility = View.GONE
        // Taking the hidden label out of accessibility keeps screen readers from reaching it while
        // it is gone.
        mErrorText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setErrorText(text: String) {
        mErrorText.text = text
    }

    fun setErrorText2(text: String) {
        mErrorText.text = text
    }

    /**
     * Puts both buttons in the unpicked style without emitting on onButtonClick.
     */
    fun resetButtons() {
        mLeftTextView.isSelected = false
        mRightTextView.isSelected = false
        changeViewStyleOnClick(mRightTextView, mClearBackgroundColor, mClearTextColor)
        changeViewStyleOnClick(mLeftTextView, mClearBackgroundColor, mClearTextColor)
    }

    fun registerLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * clear disposes both click subscriptions and nothing subscribes again, so after this, taps no
     * longer restyle the buttons or emit.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.clear()
    }

    companion object
}
