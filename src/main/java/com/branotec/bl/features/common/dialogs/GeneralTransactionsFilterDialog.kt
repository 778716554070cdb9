/*
 * Shows a full-screen filter form for a transaction list that collects free text, an amount range
 * and a date range, and hands them to a caller's callback. The chosen range lives in mDateFrom and
 * mDateTo as "dd.MM.yy" strings. These are written by the four time-option circles, by the dates
 * range picker callbacks, or by the public setters. After construction the caller configures the
 * title, currency, prefilled values, circle labels and, optionally, the future-date circle
 * mapping. It then calls getValues, which checks the amounts, invokes the callback and dismisses.
 */
package com.branotec.bl.features.common.dialogs

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.view.DatesRangePickerView
import com.branotec.bl.features.flows.common.view.FourCirclesView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.getPastOrFutureDateByMonths
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class GeneralTransactionsFilterDialog(
    val activity: Activity,
    mLifecycle: Lifecycle,
    private var mIsOneYearOnly: Boolean = false
) : BaseFullScreenDialog(activity, mLifecycle, listener = object : IDialogListener {
    /**
     * Used by the base dialog as its listener; the logged-in answer comes straight from the
     * SessionManager singleton.
     */
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    private val TAG = GeneralTransactionsFilterDialog::class.java.simpleName

    // Holds only the delayed keyboard-hide subscription made on dismiss; it is cleared once that
    // subscription has run.
    private val mBaseCompositeDisposable = CompositeDisposable()

    private lateinit var mFreeTextEditText: BaseEditText
    private lateinit var mAmountFilterFrom: CurrencyEditText
    private lateinit var mAmountFilterTo: CurrencyEditText
    private lateinit var mDatesRangePicker: DatesRangePickerView
    private lateinit var mGeneralTimeOptionsList: FourCirclesView
    // Both dates stay null until a preset, picker callback or setter fills them, and getValues
    // reports them exactly as stored.
    private var mDateFrom: String? = null
    private var mDateTo: String? = null
    // Set only by setCycleListenerForFutureDates; it switches the range that swapToTimeOptions
    // resets to from 30 days back to 365 days ahead.
    private var mIsFutureCycleListener = false
    private lateinit var transactionAmountContainer: LinearLayout
    private lateinit var mAmountText: AppCompatTextView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mOneYearRestrictionText: AppCompatTextView

    init {
        // let the soft keyboard show for the dialog's edit texts
        val window = this.window
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        mLifecycle.addObserver(this)
        // mDatesRangePicker is lateinit, so this line needs initView to have bound it already, or
        // Kotlin throws UninitializedPropertyAccessException.
        mDatesRangePicker.isOneYearOnly(mIsOneYearOnly)
    }

    override fun getDialogLayout(): Int {
        return R.layout.dialog_general_filter_transactions
    }

    override fun initView(view: ViewGroup) {
        mDatesRangePicker = view.findViewById(R.id.dialog_general_filter_transactions_dates_range_picker)
        // The first lambda returns to the circles; the other two store each picked date as given,
        // with no reordering. setFutureDatesRangePickerListener replaces this.
        mDatesRangePicker.setListener(mLifecycle, {
            swapToTimeOptions()
        },{
            mDateFrom = it
        },{
            mDateTo = it
        })

        mDatesRangePicker.isOneYearOnly(mIsOneYearOnly)
        transactionAmountContainer = view.findViewById(R.id.dialog_general_filter_transactions_by_amount_container)
        mAmountText = view.findViewById(R.id.dialog_general_filter_transactions_by_amount_text)
        mTitle = view.findViewById(R.id.dialog_general_filter_transactions_title)
        mOneYearRestrictionText = view.findViewById(R.id.dialog_general_filter_transactions_one_year_restriction_text)
        mGeneralTimeOptionsList = view.findViewById(R.id.dialog_general_filter_transactions_time_options_list)
        mAmountFilterFrom = view.findViewById(R.id.dialog_general_filter_transactions_by_amount_edit_text_from)
        mAmountFilterTo = view.findViewById(R.id.dialog_general_filter_transactions_by_amount_edit_text_to)
        mFreeTextEditText = view.findViewById(R.id.dialog_general_filter_transactions_free_search_edit_text)

        Glassbox.disableViewSensitivity(mAmountFilterFrom.mEditText)
        Glassbox.disableViewSensitivity(mAmountFilterTo.mEditText)
        Glassbox.disableViewSensitivity(mFreeTextEditText.mEditText)

        mAmountFilterFrom.setAdditionalAccessibilityText(mAmountFilterFrom.context.getString(R.string.accessibility_from_num))
        mAmountFilterTo.setAdditionalAccessibilityText(mAmountFilterFrom.context.getString(R.string.accessibility_to_num))
        mFreeTextEditText.setAdditionalAccessibilityText(mAmountFilterFrom.context.getString(R.string.accessibility_free))

        mOneYearRestrictionText.text = StaticDataManager.getStaticText(2805)
        // Starts on the same preset as the fourth circle. It must run after
        // mOneYearRestrictionText is bound, because the helper hides that view.
        setDateFromToDatesToChosenTimeOptionsByDays(-30)
        setCloseButtonImage(R.drawable.ic_close_dark)
        initAdapterLogic()
        setOnDismissListener {
            // The keyboard hide runs 50 ms after dismissal on the main thread. The composite is
            // cleared only inside the null check, so a subscription whose check fails stays in it.
            mBaseCompositeDisposable.add(Single.just("").delay(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->

                if(mFreeTextEditText.mEditText != null) {
                    activity.hideKeyboard()
                    mBaseCompositeDisposable.clear()
                }
            })
        }
    }

    // Unlike the listener set in initView, this one reads the dates back from the picker's
    // fromDate and toDate properties. It reorders the pair after every change. It does not set
    // mIsFutureCycleListener.
    fun setFutureDatesRangePickerListener(){

        mDatesRangePicker.setListener(mLifecycle, {
            swapToTimeOptions()
        },{
            mDateFrom = mDatesRangePicker.fromDate
            comparePastAndFuture()
        },{
            mDateTo = mDatesRangePicker.toDate
            comparePastAndFuture()
        })
    }

    // swaps the dates when the "from" date (dd.MM.yy) is later than the "to" date
    private fun comparePastAndFuture(){

        // With matches the whole string must be three two-digit fields separated by dots. A null
        // date becomes "null" through toString, fails, and leaves the pair untouched.
        val regex = Regex("[0-9]{2}\\.[0-9]{2}\\.[0-9]{2}\$")

        if (regex.matches(mDateFrom.toString()) && regex.matches(mDateTo.toString())){
            // Fields are compared starting with the last two digits, then the middle pair, then
            // the first pair. For example, "01.02.26" against "15.01.25" swaps because 26 > 25.
            // "10.03.25" against "09.03.25" swaps only after the last and middle fields tie.
            // "31.12.24" against "01.01.25" never swaps because 24 < 25.
            val dayFrom: Int = mDateFrom?.subSequence(6,8).toString().toInt()
            val dayTo: Int = mDateTo?.subSequence(6,8).toString().toInt()
            val monthFrom: Int = mDateFrom?.subSequence(3,5).toString().toInt()
            val monthTo: Int = mDateTo?.subSequence(3,5).toString().toInt()
            val yearFrom: Int = mDateFrom?.subSequence(0,2).toString().toInt()
            val yearTo: Int = mDateTo?.subSequence(0,2).toString().toInt()

            if (dayFrom > dayTo){
                swapDates()
            }
            else if (monthFrom > monthTo && dayFrom == dayTo)
            {
                swapDates()
            }
            else if (yearFrom > yearTo && monthFrom == monthTo && dayFrom == dayTo)
            {
                swapDates()
            }
        }
    }

    private fun swapDates() {
        val tmp = mDateTo
        mDateTo = mDateFrom
        mDateFrom = tmp
    }

    // Circles pass negative month counts, -12 and -6, for the start. The end is always today, and
    // the one-year notice is hidden because a preset is in use.
    private fun setDateFromToDatesToChosenTimeOptionsByMonths(monthsToDecrease: Int) {
        mOneYearRestrictionText.gone()
        mDateFrom = "dd.MM.yy".getPastOrFutureDateByMonths(monthsToDecrease)
        mDateTo = "dd.MM.yy".todayDate()
    }

    // Every caller here passes -30 without isFuture, so the end is todayDate. With isFuture the
    // end would come from futureOrPastDate(1) instead.
    private fun setDateFromToDatesToChosenTimeOptionsByDays(daysToDecrease: Int, isFuture : Boolean = false) {
        mOneYearRestrictionText.gone()
        mDateFrom = "dd.MM.yy".getPastOrFutureDateByDays(daysToDecrease)
        mDateTo = if(isFuture) "dd.MM.yy".futureOrPastDate(1) else "dd.MM.yy".todayDate()
    }

    // Here the count moves the end date rather than the start. Every caller passes isFuture true
    // with 365, 730 or 3650, so the start always comes from futureOrPastDate(1).
    private fun setDateFromToDatesToChosenTimeOptionsByDaysForFuture(daysToDecrease: Int, isFuture : Boolean) {
        mOneYearRestrictionText.gone()
        mDateTo = "dd.MM.yy".getPastOrFutureDateByDays(daysToDecrease)
        mDateFrom = if(isFuture) "dd.MM.yy".futureOrPastDate(1) else "dd.MM.yy".todayDate()
    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
        // isAccessibilityHeading exists only from API 28, so older devices get the title without
        // the heading flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mTitle.isAccessibilityHeading = true
        }
    }

    // A null symbol leaves both amount fields unchanged.
    fun setCurrencySymbol(currencySymbol: String?) {
        currencySymbol?.let {
            mAmountFilterFrom.setCurrencySymbol(currencySymbol)
            mAmountFilterTo.setCurrencySymbol(currencySymbol)
        }
    }


    // Null or empty input keeps the current range; no format check is made here. setToDate behaves
    // the same way.
    fun setFromDate(fromDate: String?) {
        if (!fromDate.isNullOrEmpty()) {
            mDateFrom = fromDate
        }
    }

    fun setToDate(toDate: String?) {
        if (!toDate.isNullOrEmpty()) {
            mDateTo = toDate
        }
    }

    fun setFreeSearchText(freeSearchText: String?) {
        if(!freeSearchText.isNullOrEmpty()) {
            mFreeTextEditText.setText(freeSearchText)
        }
    }

    // startState is cleared even when no amount is applied. The amount is written only with a
    // non-null, non-NaN value and a symbol; for example, 150f becomes "150.0" before
    // formatCurrency. setToAmount mirrors this.
    fun setFromAmount(currencySymbol: String?, fromAmount: Float?) {
        mAmountFilterFrom.startState = false
        if(fromAmount != null && !fromAmount.isNaN() && currencySymbol != null) {
            mAmountFilterFrom.setCurrencySymbolAndText(currencySymbol,fromAmount.toString().formatCurrency())
        }
    }

    fun setToAmount(currencySymbol: String?, toAmount: Float?) {
        mAmountFilterTo.startState = false
        if(toAmount != null && !toAmount.isNaN() && currencySymbol != null) {
            mAmountFilterTo.setCurrencySymbolAndText(currencySymbol,toAmount.toString().formatCurrency())
        }
    }

    private fun initAdapterLogic() {

        // The default mapping: circle 1 opens the pickers, 2 sets 12 months back, 3 sets 6 months
        // back, and 4 sets 30 days back. setCycleListenerForFutureDates replaces it.
        mGeneralTimeOptionsList.setListener(mLifecycle, {
            when(it) {
                is FourCirclesView.FourCirclesClicks.Circle1 -> {
                    swapToDatePickers()
                }
                is FourCirclesView.FourCirclesClicks.Circle2 -> {
                    setDateFromToDatesToChosenTimeOptionsByMonths(-12)
                }
                is FourCirclesView.FourCirclesClicks.Circle3 -> {
                    setDateFromToDatesToChosenTimeOptionsByMonths(-6)
                }
                is FourCirclesView.FourCirclesClicks.Circle4 -> {
                    setDateFromToDatesToChosenTimeOptionsByDays(-30)
                }
            }
        })
    }

    // Both dates must be non-empty to prefill the pickers; otherwise the picker's own defaults are
    // used. The one-year notice is shown unless the caller passes false, as the future mapping
    // does.
    fun swapToDatePickers(fromDate: String? = null, toDate: String? = null, isShowOneYearBackLimitationText: Boolean = true) {
        Log.i(TAG, "Swap to date pickers option")

        if(isShowOneYearBackLimitationText){
            mOneYearRestrictionText.visible()
        }

        if (!fromDate.isNullOrEmpty() && !toDate.isNullOrEmpty()) {
            mDatesRangePicker.initEditTextsDatePickers(fromDate, toDate)
        } else {
            mDatesRangePicker.initEditTextsDatePickers()
        }
        mGeneralTimeOptionsList.gone()
        mDatesRangePicker.visible()
    }

    // Leaving the custom pickers resets the range to the one of the fourth circle: 30 days back
    // through today, or 365 days ahead when the future-date circle listener is installed.
    private fun swapToTimeOptions() {
        Log.i(TAG, "Swap to time options")
        mDatesRangePicker.gone()
        mGeneralTimeOptionsList.setButtonSelected(3)
        if (mIsFutureCycleListener) {
            setDateFromToDatesToChosenTimeOptionsByDaysForFuture(365, true)
        } else {
            setDateFromToDatesToChosenTimeOptionsByDays(-30)
        }
        mGeneralTimeOptionsList.visible()
    }

    // Only 1 to 3 mark a circle. Any other value, such as 0, just logs and leaves the selection as
    // it was.
    fun setCycleItemsView(selectedOption: Int) {
        mGeneralTimeOptionsList.setCircle1Text(StaticDataManager.getStaticText(2114))
        mGeneralTimeOptionsList.setCircle2Text(StaticDataManager.getStaticText(2113))
        mGeneralTimeOptionsList.setCircle3Text(StaticDataManager.getStaticText(2112))
        mGeneralTimeOptionsList.setCircle4Text(StaticDataManager.getStaticText(2111))
        if(selectedOption in 1..3) {
            mGeneralTimeOptionsList.setButtonSelected(selectedOption)
        } else {
            Log.i(TAG, "selectedOption set to $selectedOption - Time options list is hided, no selected value in the list")
        }

    }

    fun getValues(freeText: (String?, BigDecimal?, BigDecimal?, String?, String?) -> Unit) {
        // BigDecimal's > uses compareTo, so 10.0 and 10.00 count as equal and pass. A from of 500
        // with a to of 100 puts the error text, with its placeholder replaced by the from value,
        // on the "to" field. The method then returns without calling the callback or dismissing.
        if (mAmountFilterFrom.getMoneyValue() != null && mAmountFilterTo.getMoneyValue() != null && mAmountFilterFrom.getMoneyValue() > mAmountFilterTo.getMoneyValue()) {
            mAmountFilterTo.setError(StaticDataManager.getStaticText(464).findAndReplace(mAmountFilterFrom.getMoneyValue().toString()))
            return
        }
        // The callback receives, in order, the free text, the from amount, the to amount, the from
        // date and the to date; the dialog then dismisses.
        freeText.invoke(mFreeTextEditText.getText(), mAmountFilterFrom.getMoneyValue(), mAmountFilterTo.getMoneyValue(), mDateFrom, mDateTo)
        dismiss()
    }

    // Unlike setCycleItemsView, this passes selectedOption to setButtonSelected without a range
    // check. It also enables future dates on the picker.
    fun setCycleItemsViewForCustodyChecks(selectedOption: Int) {
        mGeneralTimeOptionsList.setCircle1Text(StaticDataManager.getStaticText(2114))
        mGeneralTimeOptionsList.setCircle2Text(StaticDataManager.getStaticText(5915))
        mGeneralTimeOptionsList.setCircle3Text(StaticDataManager.getStaticText(5914))
        mGeneralTimeOptionsList.setCircle4Text(StaticDataManager.getStaticText(5913))

        mDatesRangePicker.enableFutureDates()
        mGeneralTimeOptionsList.setButtonSelected(selectedOption)
    }

    // This also hides the free-text field and the one-year notice. getValues still reads the
    // hidden fields, so any prefilled values are still reported.
    fun hideAmountContainer(){
        transactionAmountContainer.gone()
        mOneYearRestrictionText.gone()
        transactionAmountContainer.gone()
        mAmountFilterFrom.gone()
        mAmountFilterTo.gone()
        mFreeTextEditText.gone()
        mAmountText.gone()
    }

    // The future mapping: circle 1 opens the pickers prefilled with day offsets 1 and 366 and no
    // notice. Circles 2, 3 and 4 set ranges ending 3650, 730 and 365 days ahead. The stored range
    // does not change until a circle is clicked.
    fun setCycleListenerForFutureDates() {

        mIsFutureCycleListener = true
        mGeneralTimeOptionsList.setListener(mLifecycle, {
            when(it) {
                is FourCirclesView.FourCirclesClicks.Circle1 -> {
                    swapToDatePickers("dd.MM.yy".futureOrPastDate(1),
                        "dd.MM.yy".futureOrPastDate(366), false)
                }
                is FourCirclesView.FourCirclesClicks.Circle2 -> {
                    setDateFromToDatesToChosenTimeOptionsByDaysForFuture(3650, true)
                }
                is FourCirclesView.FourCirclesClicks.Circle3 -> {
                    setDateFromToDatesToChosenTimeOptionsByDaysForFuture(730, true)
                }
                is FourCirclesView.FourCirclesClicks.Circle4 -> {
                    setDateFromToDatesToChosenTimeOptionsByDaysForFuture(365, true)
                }
            }
        })
    }
}
