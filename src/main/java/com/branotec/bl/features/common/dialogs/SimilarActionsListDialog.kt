/*
 * A dialog fragment that lists transactions similar to a chosen one. It offers four preset period
 * circles and a date range picker. The host passes rows with setData before the view is built, or
 * with updateAdapter afterwards, and registers callbacks for row clicks and for period changes. A
 * circle click shows a placeholder row, recomputes mDateFrom and mDateTo and hands both dates to
 * the host, which can then push new rows through updateAdapter. The context captured in onAttach
 * and the close-button subscription are released in clear(), which runs on close and on ON_DESTROY
 * of any lifecycle passed to addToLifeCycle.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralTransactionAdapter
import com.branotec.bl.features.flows.common.view.DatesRangePickerView
import com.branotec.bl.features.flows.common.view.FourCirclesView
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.getPastOrFutureDateByMonths
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SimilarActionsListDialog : MainBaseOperationsFragment(), LifecycleObserver {

    private lateinit var mCloseView: AppCompatImageView
    private lateinit var mTransactionAdapter: GeneralTransactionAdapter
    private lateinit var mListOfSimilarTransactionItems: RecyclerView
    private lateinit var mEmptyFilterView: AppCompatTextView
    private lateinit var mTitleView: AppCompatTextView
    private lateinit var mFilterList: FourCirclesView
    private lateinit var mDatesRangePickerView: DatesRangePickerView

    /**
     * Holds every row the host supplied, including rows that are not shown. The title count and
     * the click lookup read this unfiltered list, while the adapter only receives the rows kept by
     * getFilteredRows.
     */
    private var dataList = ArrayList<WhatsNewRowItem>()

    private var mContext: Context? = null
    private var mOnDataClickListener: ((WhatsNewRowItem) -> Unit)? = null
    private var mOnFilterCircleClickListener: ((String, String) -> Unit)? = null
    private val mComposites = CompositeDisposable()

    private var mDateFrom: String? = null
    private var mDateTo: String? = null
    /**
     * Index of the highlighted circle, from 0 to 3. The value -1 means nothing has been chosen
     * yet, and initView turns it into 3, the 30-day option that matches the default date range.
     */
    private var selectedCircle: Int = -1
    /**
     * Remembers the row most recently clicked in the list.
     */
    private var generalRow: WhatsNewRowItem? = null

    override fun getLayout(): Int {
        return R.layout.dialog_general_same_transaction
    }

    override fun initView(view: View) {

        mCloseView = view.findViewById(R.id.base_dialog_close_same_transaction)
        mListOfSimilarTransactionItems = view.findViewById(R.id.dialog_general_same_transaction_list_of_item)
        mEmptyFilterView = view.findViewById(R.id.empty_filter_view)
        mTitleView = view.findViewById(R.id.dialog_general_same_transaction_title)
        mFilterList = view.findViewById(R.id.checking_account_filter_dialog_filters_transactions)
        mDatesRangePickerView = view.findViewById(R.id.checking_account_filter_dialog_range)

        // The adapter is built before initClicks registers listeners, because circle clicks call
        // startShimering, which writes to the adapter.
        initRecycleViewLogic()
        initText()
        initClicks()
        // The default range is the last 30 days, the same period as circle index 3 that is
        // selected just below.
        setDateFromToDatesToChosenTimeOptionsByDays(-30)

        if (selectedCircle == -1) {
            mFilterList.setButtonSelected(3)
            selectedCircle = 3
        } else {
            mFilterList.setButtonSelected(selectedCircle)
        }

        // Any accessibility event coming from a child restarts the app timeout timer while a
        // session is logged in, so screen-reader navigation counts as user activity.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {

                if (SessionManager.getInstance().isLoggedIn) ApplicationTimeOutService.restartTimer()

                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }

    /**
     * Loads the title and the four circle labels, from circle 1 to circle 4, out of static text
     * entries.
     */
    private fun initText() {
        updateTitleText()
        mFilterList.setCircle1Text(StaticDataManager.getStaticText(2113))
        mFilterList.setCircle2Text(StaticDataManager.getStaticText(2112))
        mFilterList.setCircle3Text(StaticDataManager.getStaticText(1924))
        mFilterList.setCircle4Text(StaticDataManager.getStaticText(2111))
    }

    /**
     * Swaps the list for a single placeholder row and hides the empty text, so a period change
     * shows a loading state. dataList is not changed here.
     */
    private fun startShimering() {
        mEmptyFilterView.gone()
        // placeholder row shown while the filtered data loads
        val dataList = ArrayList<GeneralRowItem>()
        dataList.add(GeneralRowItem(isPlaceHolder = true))
        mTransactionAdapter.setItems(dataList)
        mListOfSimilarTransactionItems.visible()
    }

    /**
     * Uses isShown to decide which of the two controls to reveal. invisible rather than gone keeps
     * the space of the hidden control in the layout.
     */
    private fun swapViews() {
        if (mFilterList.isShown) {
            mFilterList.invisible()
            mDatesRangePickerView.visible()
        } else {
            mFilterList.visible()
            mDatesRangePickerView.invisible()
        }
    }

    fun addToLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    private fun initRecycleViewLogic() {
        mTransactionAdapter =
            GeneralTransactionAdapter(lifecycle, { position ->
                dataList.filter { it.whatsNewTransactionRow?.let { row -> !(row.eventDate == null || row.eventDate == "0") } == true }
                    .getOrNull(position)?.let { item ->
                        generalRow = item
                        mOnDataClickListener?.invoke(item)
                    }
            })
        mTransactionAdapter.setRegularDivider(true)
        mListOfSimilarTransactionItems.layoutManager = LinearLayoutManager(mContext)
        mListOfSimilarTransactionItems.adapter = mTransactionAdapter
        // With no data yet, a placeholder row is shown instead of an empty list.
        if (dataList.isEmpty()) {
            mTransactionAdapter.setItems(
                arrayListOf(
                    GeneralRowItem(isPlaceHolder = true)
                )
            )
        } else {
            mTransactionAdapter.setItems(getFilteredRows(dataList))
        }
    }

    private fun initClicks() {
        // The first callback clears the circle selection and swaps the controls. The other two
        // callbacks store the picked from and to dates without notifying the host.
        mDatesRangePickerView.setListener(lifecycle, {
            mFilterList.setAllButtonsUnselected()
            swapViews()
        }, {
            mDateFrom = it
        }, {
            mDateTo = it
        })
        mFilterList.setListener(lifecycle) {
            startShimering()
            // The circles map to ranges ending today: circle 1 covers 12 months back, circle 2
            // covers 6 months, circle 3 covers 3 months and circle 4 covers 30 days.
            when (it) {
                is FourCirclesView.FourCirclesClicks.Circle1 -> {
                    selectedCircle = 0
                    setDateFromToDatesToChosenTimeOptionsByMonths(-12)
                    mOnFilterCircleClickListener?.invoke(
                        mDateFrom.toString(),
                        mDateTo.toString()
                    )
                }
                is FourCirclesView.FourCirclesClicks.Circle2 -> {
                    selectedCircle = 1
                    setDateFromToDatesToChosenTimeOptionsByMonths(-6)
                    mOnFilterCircleClickListener?.invoke(
                        mDateFrom.toString(),
                        mDateTo.toString()
                    )
                }
                is FourCirclesView.FourCirclesClicks.Circle3 -> {
                    selectedCircle = 2
                    setDateFromToDatesToChosenTimeOptionsByMonths(-3)
                    mOnFilterCircleClickListener?.invoke(
                        mDateFrom.toString(),
                        mDateTo.toString()
                    )
                }
                is FourCirclesView.FourCirclesClicks.Circle4 -> {
                    selectedCircle = 3
                    setDateFromToDatesToChosenTimeOptionsByDays(-30)
                    mOnFilterCircleClickListener?.invoke(
                        mDateFrom.toString(),
                        mDateTo.toString()
                    )
                }
            }
        }

        // throttleFirst lets only the first tap in each Constants.BUTTON_DURATION millisecond
        // window through. Closing hides the keyboard, notifies the close listener and then calls
        // clear(), which drops this subscription.
        mComposites.addAll(
            RxView.clicks(mCloseView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mContext?.let { it1 -> it1.hideKeyboard(mCloseView) }
                    mOnCloseClickListener?.invoke()
                    clear()
                })

    }

    /**
     * Both dates use the "dd.MM.yy" pattern. For example, -12 gives a range from the same day one
     * year earlier up to today.
     */
    private fun setDateFromToDatesToChosenTimeOptionsByMonths(monthsAmount: Int) {
        mDateFrom = "dd.MM.yy".getPastOrFutureDateByMonths(monthsAmount)
        mDateTo = todayDate("dd.MM.yy")
    }

    private fun setDateFromToDatesToChosenTimeOptionsByDays(daysAmount: Int) {
        mDateFrom = "dd.MM.yy".getPastOrFutureDateByDays(daysAmount)
        mDateTo = todayDate("dd.MM.yy")
    }

    /**
     * Copies the caller's list into a new ArrayList. It is only stored here and is shown when
     * initRecycleViewLogic runs, so after the view exists use updateAdapter instead.
     */
    fun setData(data: List<WhatsNewRowItem>) {
        this.dataList = ArrayList(data)
    }

    fun setOnDataClickListener(onClick: (WhatsNewRowItem) -> Unit) {
        mOnDataClickListener = onClick
    }

    fun setOnCircleClicked(onClick: (String, String) -> Unit) {
        mOnFilterCircleClickListener = onClick
    }

    /**
     * clear() on the CompositeDisposable disposes the current subscriptions but leaves the
     * container usable. Once mContext is null, updateTitleText can no longer load the resource
     * title.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        mContext = null
    }

    /**
     * Keeps the unfiltered list for the title count and the click lookup, gives the adapter only
     * the displayable rows, then refreshes the title and the list visibility.
     */
    fun updateAdapter(items: List<WhatsNewRowItem>) {
        this.dataList = ArrayList(items)
        mTransactionAdapter.setItems(getFilteredRows(items))
        updateTitleText()
    }

    /**
     * Keeps each row whose whatsNewTransactionRow exists and whose eventDate is neither null nor
     * "0", in the original order.
     */
    private fun getFilteredRows(mOriginalDatra: List<WhatsNewRowItem>): ArrayList<GeneralRowItem> {
        val mGeneralRow = ArrayList<GeneralRowItem>()
        for (item in mOriginalDatra) {
            item.whatsNewTransactionRow?.let {
                if (!(it.eventDate == null || it.eventDate == "0")) {
                    it.let { row ->
                        mGeneralRow.add(row)
                    }
                }
            }
        }
        return mGeneralRow
    }

    private fun updateTitleText() {
        val title = mContext?.getString(R.string.general_same_transaction_title)
        mTitleView.text = title
        // When data exists, the resource title is replaced by static text 1922, filled with a
        // count and a description. For example, 10 rows of which 2 have isTitleYearType true give
        // a count of 8. With no data, the empty view is shown and the list is hidden.
        if (dataList.isNotEmpty()) {
            var query_name = dataList[0].whatsNewTransactionRow?.eventActivityDescription
            // If the first item has no description, the second one is used. An empty first item
            // with no second leaves the description blank in the title.
            if (query_name.isNullOrEmpty() && dataList.size > 1) {
                query_name = dataList[1].whatsNewTransactionRow?.eventActivityDescription
            }
            val size = dataList.size - listSizeForTitle()
            mTitleView.text = StaticDataManager.getStaticText(1922)
                .findAndReplace(
                    size.toString(),
                    query_name.orEmpty()
                )
            mListOfSimilarTransactionItems.visible()
        } else {
            mEmptyFilterView.visible()
            mListOfSimilarTransactionItems.gone()
        }
    }

    /**
     * Counts only rows whose isTitleYearType is true; rows where it is null or false are not
     * counted.
     */
    private fun listSizeForTitle(): Int {
        var size = 0
        dataList.forEach {
            if (it.whatsNewTransactionRow?.isTitleYearType != null && it.whatsNewTransactionRow?.isTitleYearType != false) size++
        }
        return size
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the layout manager, the title string and hiding the keyboard, and released
        // again in clear().
        mContext = context
    }

}
