/*
 * Shows a non-cancelable dialog fragment where an amount is entered and checked against a
 * per-check limit and a daily limit before it is passed back. Callers set the limits, the running
 * checks total and the two callbacks through setters that only store values, so these must be set
 * before the button is pressed. The view is bound in onCreateView, where RxBinding click streams
 * are subscribed and collected in mComposites, which is cleared when the view is destroyed. The
 * main button validates the field and, only on success, hands the amount to its callback and
 * dismisses. The close icon always runs its callback and dismisses.
 */
package com.dravevex.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.dravevex.R
import com.dravevex.base.timeOutService.ApplicationTimeOutService
import com.dravevex.staticloader.GreenStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.widgets.CurrencyEditText
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal

class LandscapeDialog : DialogFragment(), LifecycleObserver {

    private lateinit var mClose: AppCompatImageView
    private lateinit var mTitleView: AppCompatTextView
    private lateinit var mAmountEditText: CurrencyEditText
    private lateinit var mButtonView: AppCompatButton
    private var mTitleText: String? = null
    private var mOnCloseClicked: (() -> Unit)? = null
    private var mOnButtonClicked: ((BigDecimal) -> Unit)? = null

    /**
     * Holds the last value that validateFields read from the field, whether or not that value
     * passed.
     */
    private var mCurrentCheckAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Both limits default to 0, so without setCheckAmount any positive amount fails the first
     * check.
     */
    private var mCheckLimitAmount: Int = 0
    private var mDailyMaxLimitAmount: Int = 0
    /**
     * Starts at zero, copied from mCurrentCheckAmount at construction. It is added to the entered
     * amount when checking the daily limit.
     */
    private var mGlobalChecksAmount: BigDecimal = mCurrentCheckAmount
    val mComposites = CompositeDisposable()

    init {
        // Back presses and outside touches do not dismiss the dialog; only the two click handlers
        // do.
        isCancelable = false
    }

    fun addToLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_landscape, container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Resize mode makes the window shrink when the soft keyboard opens, so the layout is
        // resized rather than covered.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroyView() {
        // clear disposes the click subscriptions but keeps the container usable, so a recreated
        // view can add new ones.
        mComposites.clear()
        super.onDestroyView()
    }

    fun initView(view: View) {
        mClose = view.findViewById(R.id.uc_intro_header_close_button)
        mTitleView = view.findViewById(R.id.landscape_dialog_title)
        mAmountEditText = view.findViewById(R.id.landscape_dialog_amount)
        mButtonView = view.findViewById(R.id.landscape_dialog_button)
        // Each accessibility event sent up from a child view calls
        // ApplicationTimeOutService.restartTimer while the session is logged in, then goes on to
        // normal handling.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        initClicks()
        initTexts()
    }

    private fun initClicks() {

        val btnClosePressObservable = RxView.clicks(mClose).subscribe {
            mOnCloseClicked?.invoke()
            dismiss()
        }
        // Invalid input leaves the dialog open. validateFields has already set the error text,
        // except for zero or negative amounts, which fail without any message.
        val btnButtonPressObservable = RxView.clicks(mButtonView).subscribe {
            if (validateFields()) {
                mOnButtonClicked?.invoke(mCurrentCheckAmount)
                dismiss()
            }
        }

        mComposites.addAll(btnClosePressObservable, btnButtonPressObservable)
    }

    private fun initTexts() {
    }

    fun setTitle(title: String) {
        mTitleText = title
    }

    fun setCheckAmount(checkAmount: Int) {
        mCheckLimitAmount = checkAmount
    }

    fun setDailyMaxAmount(amount: Int) {
        mDailyMaxLimitAmount = amount
    }

    fun setGlobalChecksAmount(amount: BigDecimal) {
        mGlobalChecksAmount = amount
    }


    /**
     * Returns true only for a positive amount within both limits. Example: check limit 5000, daily
     * limit 10000, global total 7000, entered 4000. The amount 4000 passes the first test, but
     * 7000 + 4000 = 11000 exceeds 10000, so the field shows static text 2008 with the formatted
     * daily limit and the method returns false.
     */
    private fun validateFields(): Boolean {
        mCurrentCheckAmount = mAmountEditText.moneyValue
        if (mCurrentCheckAmount.compareTo(BigDecimal.ZERO) > 0) {
            if (mCurrentCheckAmount > mCheckLimitAmount.toBigDecimal()) {
                mAmountEditText.error = GreenStaticDataManager.getAccountStaticText(2007, requireContext()).findAndReplace(mCheckLimitAmount.toString().formatNumbers())
            } else if (mGlobalChecksAmount.plus(mCurrentCheckAmount) > mDailyMaxLimitAmount.toBigDecimal()) {
                mAmountEditText.error = GreenStaticDataManager.getAccountStaticText(2008, requireContext()).findAndReplace(mDailyMaxLimitAmount.toString().formatNumbers())
            } else {
                return true
            }
        }

        return false
    }

    fun setOnCloseClickListener(onClick: () -> Unit) {
        mOnCloseClicked = onClick
    }

    /**
     * The callback receives the amount that just passed validation, read from the field at the
     * moment of the click.
     */
    fun setOnButtonClickListener(onClick: (BigDecimal) -> Unit) {
        mOnButtonClicked = onClick
    }
}
