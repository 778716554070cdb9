/*
 * A compound view that shows a from date and a to date, each opened through a calendar dialog when
 * its cover view is tapped, plus a back text. Clicks are Rx streams kept in one
 * CompositeDisposable. The host's Lifecycle, registered through setListener, clears them on
 * destroy. Each pick is clamped to a lower bound and, unless future mode is on, to today. The
 * other field is then adjusted so the range stays ordered, and the host hears about changes
 * through the mFrom and mTo callbacks.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.getPastOrFutureDateByMonths
import com.branotec.utils.extenssion.getYYYYyearFromYYFormat
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.DateCalenderDialog
import io.reactivex.disposables.CompositeDisposable

/**
 * The class observes a Lifecycle only after setListener adds it, so before that the Rx
 * subscriptions live until the view is collected.
 */
class DatesRangePickerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), LifecycleObserver {

    val mComposites = CompositeDisposable()
    internal lateinit var mDateFromEditText: AppCompatTextView
    internal lateinit var mDateToEditText: AppCompatTextView
    private var mBack: (() -> Unit)? = null
    internal var mTo: ((String) -> Unit)? = null
    internal var mFrom: ((String) -> Unit)? = null
    internal lateinit var mDateFromEditCover: View
    internal lateinit var mDateToEditCover: View
    internal var mFromMinDate: String? = null
    private var mLifeCycle: Lifecycle? = null
    private lateinit var mDatePickerReturnText: AppCompatTextView
    private var mDatesPickerContainer: Group? = null
    private var mRetrievalMinDate: String? = null
    /**
     * Computed once at construction from the date at that moment, so a view kept across midnight
     * keeps the old count.
     */
    internal var mOneYearBeforeInDays = ("dd.MM.yy".todayDate()).getDaysBetweenTwoDates("dd.MM.yy", "dd.MM.yy".getPastOrFutureDateByMonths(-12))
    /**
     * The same kind of day count as mOneYearBeforeInDays, taken from today to 3650 days ahead. It
     * is used as the dialog range in future mode.
     */
    private var mTenYearAfterInDays = ("dd.MM.yy".todayDate()).getDaysBetweenTwoDates("dd.MM.yy", "dd.MM.yy".getPastOrFutureDateByDays(3650))
    private var isOneYearOnly = false
    /**
     * Both start at the one-year count. The From and To click handlers overwrite them before they
     * reach a dialog.
     */
    private var mPastDaysFromDate = mOneYearBeforeInDays
    private var mPastDaysToDate = mOneYearBeforeInDays
    /**
     * Years back used for the From lower bound. Zero is raised to 1 at click time, so the window
     * is always at least 365 days.
     */
    internal var mMinDateByYears = 1
    internal var endDateFuture =""
    internal var startDate =""
    internal var showFutureDates =false

    /**
     * This block sits after all property declarations, so the fields above are initialized before
     * init() reads them.
     */
    init {
        init()
    }

    val fromDate: String
        get() = mDateFromEditText.text.toString().trim()

    val toDate: String
        get() = mDateToEditText.text.toString().trim()

    /**
     * Callbacks set here only see later changes. The initial dates were already written by init()
     * while mFrom and mTo were null. A null minDateByYear keeps the current value, whereas minDate
     * always replaces the stored retrieval minimum, even with null.
     */
    fun setListener(lifecycle: Lifecycle,back: () -> Unit,onFromClicked: ((String) -> Unit)? = null,onToClicked: ((String) -> Unit)? = null, minDateByYear: Int? = null, minDate: String? = null) {
        lifecycle.addObserver(this)
        this.mLifeCycle = lifecycle
        this.mBack = back
        this.mTo = onToClicked
        this.mFrom = onFromClicked
        if(minDateByYear != null)
            this.mMinDateByYears = minDateByYear
        this.mRetrievalMinDate = minDate
    }


    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_date_pickers, this)

        // In the layout editor only the layout is inflated, so none of the lateinit views or click
        // streams are set up.
        if (isInEditMode)
            return
        mDatesPickerContainer = view.findViewById(R.id.dates_picker_group)
        mDateFromEditText = view.findViewById(R.id.date_from_edit_text)
        mDateToEditText = view.findViewById(R.id.date_to_edit_text)
        mDatePickerReturnText = view.findViewById(R.id.date_picker_return_text)
        mDateFromEditCover = view.findViewById(R.id.date_from_edit_text_cover)
        mDateToEditCover = view.findViewById(R.id.date_to_edit_text_cover)
        mDatePickerReturnText.text = StaticDataManager.getStaticText(18)
        // Runs before any callbacks exist, so it only fills the two texts and their content
        // descriptions.
        initEditTextsDatePickers()
        setEditTextsClicks()
    }

    private fun setEditTextsClicks() {
        mComposites.addAll(
            RxView.clicks(mDateFromEditCover).subscribe {
                val fromDate = mDateFromEditText.text.toString()
                // For example, 2 years gives -730 days from today as the bound. A non-empty
                // retrieval minimum from setListener replaces this bound entirely.
                if(mMinDateByYears ==0 )mMinDateByYears  =1
                mFromMinDate = if(mRetrievalMinDate.isNullOrEmpty())"yyyyMMdd".getPastOrFutureDateByDays(mMinDateByYears *-365) else mRetrievalMinDate

                mPastDaysFromDate = fromDate.dateFormat("dd.MM.yy","yyyyMMdd").getDaysBetweenTwoDates("yyyyMMdd", mFromMinDate ?: "yyyyMMdd".getPastOrFutureDateByDays(mMinDateByYears *-365))

                // The count is capped at 0 and then passed to the dialog as its past range.
                if (mPastDaysFromDate > 0) mPastDaysFromDate = 0
                val dialogDate = DateCalenderDialog(mLifeCycle)

                // Preloads the dialog with the field's date. The text is split on dots, and the
                // month is reduced by one because the call follows Android's OnDateSetListener
                // shape, whose month is zero-based. For example, "05.03.24" gives day 5, month
                // index 2 and the four-digit year of "24". Future mode skips this.
                if (fromDate.isNotEmpty() && !showFutureDates) {
                    val temp = fromDate.split(".")
                    dialogDate.onDateSet(
                        null,
                        "".getYYYYyearFromYYFormat(temp[2]).toInt(),
                        temp[1].toInt() - 1,
                        temp[0].toInt()
                    )
                }

                // The local shadows the field, so the future-mode range below does not overwrite
                // the stored value.
                var mPastDaysFromDate = this.mPastDaysFromDate
                var maxDate = isOneYearOnly
                var isFutureAble = false

                // Future mode swaps the past range for the ten-year-ahead range and inverts the
                // isOneYearOnly flag passed to the dialog.
                if(showFutureDates){
                    mPastDaysFromDate = mTenYearAfterInDays
                    maxDate = !isOneYearOnly
                    isFutureAble = true
                }

                dialogDate.show(
                    context,
                    mPastDaysFromDate,
                    isFutureAble,
                    !isFutureAble,
                    maxDate,
                    isFutureAble
                ) {date ->

                    //In case the time is less than the min, take the min
                    val selectedFromDate =
                        if (date.dateFormat("dd.MM.yy","yyyyMMdd").getDaysBetweenTwoDates("yyyyMMdd", mFromMinDate ?: "yyyyMMdd".getPastOrFutureDateByDays((mMinDateByYears *-365))) > 0) mFromMinDate?.dateFormat("yyyyMMdd","dd.MM.yy") ?:  "dd.MM.yy".getPastOrFutureDateByDays((mMinDateByYears *-365))
                        else date.dateFormat("dd.MM.yyyy","dd.MM.yy")

                    val currentDate = "dd.MM.yy".todayDate()
                    var nextDate =  selectedFromDate.dateFormat("dd.MM.yy","dd.MM.yyyy")
                    var returnAmountChangedByNextTime = selectedFromDate

                    val currentDiff = currentDate.getDaysBetweenTwoDates("dd.MM.yy", nextDate)

                    // Outside future mode, a date whose count from today is below the one-year
                    // count times the year setting snaps to that bound. A positive count snaps to
                    // today.
                    when {
                        currentDiff < (mOneYearBeforeInDays * mMinDateByYears) && !showFutureDates -> {
                            nextDate = "dd.MM.yy".getPastOrFutureDateByDays(mOneYearBeforeInDays * mMinDateByYears)
                            returnAmountChangedByNextTime = nextDate.dateFormat("dd.MM.yyyy","dd.MM.yy")
                        }
                        currentDiff > 0 && !showFutureDates-> {
                            nextDate = currentDate
                            returnAmountChangedByNextTime = currentDate.dateFormat("dd.MM.yyyy","dd.MM.yy")
                        }
                    }

                    // Kept for future mode, where the To handler reports this value through mTo.
                    startDate = nextDate
                    // If the To date is not after the new From date by this count, To is moved
                    // onto the From date and reported.
                    if (nextDate.getDaysBetweenTwoDates("dd.MM.yy", mDateToEditText.text.toString()) <= 0) {
                        mDateToEditText.text = returnAmountChangedByNextTime
                        mDateToEditCover.contentDescription = StaticDataManager.getStaticText(2876).findAndReplace(nextDate)
                        mTo?.invoke(if (showFutureDates) returnAmountChangedByNextTime else nextDate)
                    }
                    // In future mode mTo is also called here, even when the block above already
                    // called it.
                    if(showFutureDates) mTo?.invoke(if (showFutureDates) returnAmountChangedByNextTime else nextDate)
                    mDateFromEditText.text = returnAmountChangedByNextTime
                    mDateFromEditCover.contentDescription = StaticDataManager.getStaticText(2876).findAndReplace(nextDate)
                    // In future mode mFrom receives the last picked end date rather than the from
                    // date.
                    mFrom?.invoke(if (showFutureDates) endDateFuture else nextDate)
                }
            },
            RxView.clicks(mDateToEditCover).subscribe {
                val mDateFromEditFormateText = mDateFromEditText.text.toString()
                val fromDate = mDateToEditText.text.toString()
                val dialogDate = DateCalenderDialog(mLifeCycle)

                if (fromDate.isNotEmpty() && !showFutureDates) {
                    val temp = fromDate.split(".")
                    dialogDate.onDateSet(
                        null,
                        "".getYYYYyearFromYYFormat(temp[2]).toInt(),
                        temp[1].toInt() - 1,
                        temp[0].toInt()
                    )
                }
                // The To dialog's past range reaches back only to one day before the From date,
                // counted from the current To text.
                if (mDateFromEditFormateText.isNotEmpty()) {
                    mPastDaysToDate =
                        fromDate.getDaysBetweenTwoDates("dd.MM.yy", mDateFromEditFormateText) - 1
                }

                var mPastDaysFromDate = this.mPastDaysToDate
                var isFutureDisabled = true
                var minDate = isOneYearOnly
                var isFutureAble = false

                if(showFutureDates) {
                    minDate = !isOneYearOnly
                    isFutureAble = true
                    isFutureDisabled = false
                    mPastDaysFromDate = mTenYearAfterInDays
                }

                dialogDate.show(
                    context,
                    mPastDaysFromDate,
                    isFutureAble,
                    isFutureDisabled,
                    minDate,
                    isFutureAble
                ) { returnAmount ->
                    var mReturnAmountChangedByNextTime = returnAmount.dateFormat("dd.MM.yyyy","dd.MM.yy")
                     // Every To pick is stored as the future-mode end date, before any clamping to
                     // today.
                     endDateFuture =mReturnAmountChangedByNextTime

                    //In case the date is not before today, take today
                    val currentDate = "dd.MM.yy".todayDate()
                    var nextDate =  returnAmount

                    // Outside future mode, a pick whose count to today is zero or less becomes
                    // today.
                    if (returnAmount.getDaysBetweenTwoDates("dd.MM.yy", currentDate) <= 0 && !showFutureDates) {
                        nextDate = currentDate
                        mReturnAmountChangedByNextTime = currentDate.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                    }
                    // When From is not before the picked To date, To takes From's exact text, and
                    // From's description and callback are refreshed. Future mode also takes this
                    // branch once startDate is set.
                    val isFromNotBeforeTo = nextDate.getDaysBetweenTwoDates("dd.MM.yy", mDateFromEditText.text.toString()) >= 0
                    if (isFromNotBeforeTo || (showFutureDates && startDate.isNotBlank())) {

                        if (isFromNotBeforeTo) mReturnAmountChangedByNextTime = mDateFromEditText.text.toString()
                        nextDate = mReturnAmountChangedByNextTime.dateFormat("dd.MM.yy","dd.MM.yyyy")
                        mDateFromEditCover.contentDescription = StaticDataManager.getStaticText(2876).findAndReplace(nextDate)
                        mFrom?.invoke(if (showFutureDates) endDateFuture else nextDate)

                    }
                    mReturnAmountChangedByNextTime.also { mDateToEditText.text = it }
                    mDateToEditCover.contentDescription = StaticDataManager.getStaticText(2876).findAndReplace(nextDate)

                    // In future mode mTo receives the stored start date.
                    mTo?.invoke(if (showFutureDates) startDate else nextDate)

                }

            },

            RxView.clicks(mDatePickerReturnText)
                .subscribe { mBack?.invoke() }
        )
    }

    /**
     * Without arguments, From is one month back and To is today. Both texts, their content
     * descriptions and any set callbacks are updated.
     */
    fun initEditTextsDatePickers(defaultFromDate: String? = null, defaultToDate: String? = null) {

        val selectedFromDate = if(defaultFromDate.isNullOrEmpty()){
         "dd.MM.yy".getPastOrFutureDateByMonths(-1)
        }else{
            defaultFromDate
        }
        selectedFromDate.dateFormat("dd.MM.yyyy","dd.MM.yy")
            .also {
            mDateFromEditText.text = it
                // Seeds tomorrow as both future-mode dates. This only happens when called after
                // enableFutureDates, because the flag is still false during construction.
                if(showFutureDates){ startDate="dd.MM.yy".getPastOrFutureDateByDays(1)
                endDateFuture="dd.MM.yy".getPastOrFutureDateByDays(1)}
            mDateFromEditCover.contentDescription = StaticDataManager.getStaticText(2876).findAndReplace(selectedFromDate)
            mFrom?.invoke(selectedFromDate)
        }

        val selectedToDate = if(defaultToDate.isNullOrEmpty()){
            "dd.MM.yy".todayDate()
        }else{
            defaultToDate
        }
        selectedToDate.dateFormat("dd.MM.yyyy","dd.MM.yy").also {
            mDateToEditText.text = it
            mDateToEditCover.contentDescription = StaticDataManager.getStaticText(2876).findAndReplace(selectedToDate)

            mTo?.invoke(selectedToDate)
        }
    }


    /**
     * clear() rather than dispose(), so the composite would still accept new subscriptions. The
     * callbacks are dropped so the view no longer holds the host's lambdas.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.clear()
        mBack = null
        mTo = null
        mFrom = null
    }

    /**
     * Untrimmed field text, in the same format the text view shows.
     */
    fun getStartDate(): String {
        return mDateFromEditText.text.toString()
    }

    fun getEndDate(): String {
        return mDateToEditText.text.toString()
    }

    /**
     * Passed to the calendar dialog as a range flag, inverted in future mode.
     */
    fun isOneYearOnly(isOneYearOnly: Boolean) {
        this.isOneYearOnly = isOneYearOnly
    }

    /**
     * No way back to past-only mode is offered. Calling initEditTextsDatePickers afterwards seeds
     * the future-mode dates.
     */
    fun enableFutureDates() {
        showFutureDates = true
    }
}
