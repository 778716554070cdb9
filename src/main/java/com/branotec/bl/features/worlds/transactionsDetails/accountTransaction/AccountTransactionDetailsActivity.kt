/*
 * Shows account balances passed in the launching intent as two ViewPager2 pagers kept on the same
 * page index: a scaled card carousel on top and a list of transaction rows for each page below.
 * initView reads the intent extras, turns the balances into card items, row items and raw
 * transaction lists through AccountTransactionVM, and has each pager's page callback move the
 * other. The filter dialog either asks the view model for a date range, whose ForexWorldState
 * result reaches onLoadSuccess through observe, or filters the current page's transactions locally
 * by text and amount. Tapping a row opens an InfoOperationsDialog built from that transaction, and
 * its buttons act on originalSystemId. The two nested lists, the stored previous filter values and
 * the page-change flag are shared by all these paths.
 */
package com.branotec.bl.features.worlds.transactionsDetails.accountTransaction

import android.annotation.SuppressLint
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.GeneralTransactionsFilterDialog
import com.branotec.bl.features.common.dialogs.InfoOperationsDialog
import com.branotec.bl.features.worlds.forexWorld.viewmodel.ForexWorldState
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.TransactionCardItem
import com.branotec.bl.model.response.forex.BalancesAndLimitsDataList
import com.branotec.bl.model.response.forex.ForeignCurrencyBalancesData
import com.branotec.bl.model.response.forex.ForexResponse
import com.branotec.bl.model.response.forex.Transactions
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.getPastOrFutureDateByMonths
import com.branotec.utils.extenssion.getYYYYMMDDFromDDMMYYDateFormat
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showLog
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.CurrencyItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AccountTransactionDetailsActivity : BaseVMActivity<AccountTransactionVM>() {

    private val TAG: String = AccountTransactionDetailsActivity::class.java.simpleName
    /**
     * Holds the click and publisher subscriptions made in initView and observe; it is cleared in
     * onDestroy before the base class is destroyed.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Created lazily with the activity lifecycle; configureListAdapter and the filter paths reuse
     * this one instance, so setItems calls replace its pages rather than creating a new adapter.
     */
    private val mTransactionsListAdapter by lazy { AccountTransactionsListAdapter(lifecycle) }
    private val mTransactionsCardsAdapter by lazy { AccountTransactionAdapter(lifecycle) }
    private var mInfoOperationsDialog: InfoOperationsDialog? = null
    /**
     * Raw transactions for each page, in the same page order as the balances list. It is assigned
     * only when the balances extra is present, and filterTransactionsLocally rewrites one inner
     * list in place.
     */
    private lateinit var mListOfTransactions: ArrayList<ArrayList<Transactions>>
    /**
     * Row items for each page, built from the same balances. filterTransactionsLocally can replace
     * it with a copy whose current page holds only the filtered rows.
     */
    private lateinit var mListOfGeneralRows: ArrayList<ArrayList<GeneralRowItem>>
    /**
     * Starts as the intent value, or -1 when the extra is absent, and is replaced on every page
     * selection with that balance's code. It can become null there, and the date-range request is
     * made only while it is non-null.
     */
    internal var mDetailedAccountTypeCode: Int? = null
    private var mChosenCurrencyCode: Int? = null
    private var mCurrentCurrencyCode: Int? = null
    /**
     * Balances for every page, from the launching intent. onLoadSuccess swaps the current page's
     * entry for the freshly loaded one.
     */
    private var mOriginalListOfBalances: ArrayList<BalancesAndLimitsDataList>? = null
    private var mForeignListOfBalances: ArrayList<ForeignCurrencyBalancesData>? = null
    private var mOtherApplicationNavigator: OtherApplicationNavigator? = null
    /**
     * Assigned in initView before configureCardsAdapter reads it, so the cards adapter always
     * receives the intent's rate fixing text, or an empty string when that extra is absent.
     */
    private lateinit var mRateFixingDescription: String

    //Filter data
    internal var mShouldFilterByTextOrAmountRange = false
    internal var mShouldFilterByDateRange = false
    /**
     * The from and to dates are kept in dd.MM.yy form, as the filter dialog returns them.
     * findTimeRange compares the from date with computed dates in that same format.
     */
    internal var mPreviousFilterFromDate = ""
    internal var mPreviousFilterToDate = ""
    internal var mPreviousFilterFreeSearchText = ""
    internal var mPreviousFilterFromAmount = 0f
    internal var mPreviousFilterToAmount = 0f
    /**
     * Set to false by configureListAdapter before it reattaches the list adapter. The next page
     * selection then keeps the current filter state instead of clearing it, and resets the flag to
     * true.
     */
    private var mDidPageChangedByUser = true

    //Views
    private lateinit var mTransactionsListPager: ViewPager2
    private lateinit var mTransactionsCardsPager: ViewPager2
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mFilterTextView: AppCompatTextView
    private lateinit var mFilteredResultsTextView: AppCompatTextView
    private lateinit var mToolbarFrame: FrameLayout
    private lateinit var mScrollView: NestedScrollView
    /**
     * Label and value rows for the detail dialog, rebuilt by setBlueDialogList on every tap before
     * handleBlueDialogLogic reads them.
     */
    private lateinit var mTransactionsDetailsList: ArrayList<Pair<String, String?>>

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        mToolbarFrame = findViewById(R.id.transaction_details_search_frame)
        mTransactionsListPager = findViewById(R.id.transaction_details_list)
        mTransactionsCardsPager = findViewById(R.id.transaction_details_view_pager)
        mCloseButton = findViewById(R.id.transaction_details_close_button)
        mFilterTextView = findViewById(R.id.transaction_details_filter_text)
        mFilterTextView.contentDescription =
            "${getString(R.string.accessibility_button)} ${StaticDataManager.getStaticText(10)}"
        mFilteredResultsTextView = findViewById(R.id.forex_inner_popup_filter_results_text)
        mScrollView = findViewById(R.id.transaction_details_list_scroller)
        // Keeps up to five pages on each side attached, and turns off clipping so the neighbouring
        // scaled cards stay visible inside the 25dp side padding.
        mTransactionsCardsPager.offscreenPageLimit = 5
        mTransactionsCardsPager.clipChildren = false
        mTransactionsCardsPager.clipToPadding = false
        mTransactionsCardsPager.setPadding(25.dpToPx(), 0, 25.dpToPx(), 0)

        val leftRightOffsetPx = 180.dpToPx()
        val leftRightOffsetRatio = 0.38f
        // The offset reduces to (page.left - page.scrollX) * 0.38 / width, because the two
        // half-width terms cancel. For a page one full width to the right the offset is 0.38, so
        // it is drawn at scale 0.62 and moved left by 180dp * 0.38, about 68dp. The centred page
        // has offset 0, scale 1 and elevation 1.
        mTransactionsCardsPager.setPageTransformer { page, position ->
            val offset =
                ((page.left - page.scrollX + page.measuredWidth / 2 - page.measuredWidth / 2) * leftRightOffsetRatio / page.measuredWidth)
            val scale = 1 - abs(offset)
            // Scale drops to zero or below only when the page is at least about 2.6 widths away.
            // Such a page keeps its previous scale and translation, while its elevation is still
            // set.
            if (scale > 0) {
                page.scaleX = scale
                page.scaleY = scale
                page.translationX = -leftRightOffsetPx * offset
            }
            ViewCompat.setElevation(page, scale /*elevation ratio*/)
        }

        mTransactionsListPager.offscreenPageLimit = 5
        mTransactionsListPager.clipChildren = false
        mTransactionsListPager.clipToPadding = false

        // The currency code defaults to 0 when the extra is missing. The balances extras default
        // to null, and in that case the block below is skipped.
        mCurrentCurrencyCode = intent.getIntExtra("currency_key_list", 0)
        mOriginalListOfBalances =
            intent.getParcelableArrayListExtra("balance_key_list") ?: null
        mForeignListOfBalances =
            intent.getParcelableArrayListExtra("balance_foreign_key_list") ?: null
        val rateFixingDescription = intent.getStringExtra("currency_foreign_fix") ?: ""
        mDetailedAccountTypeCode = intent.getIntExtra("key_detailed_account_type_code", -1)
        mRateFixingDescription = rateFixingDescription

        val currencies =
            intent.getParcelableArrayListExtra<CurrencyItem>("balance_currencies_key_list")
                ?: ArrayList()
        val currentPosition = intent.getIntExtra("balance_key_position", 0)
        // The two lateinit lists are assigned only inside this block, so
        // clearFilterDialogAndFilterResultsText, filterTransactionsLocally, onLoadSuccess and row
        // taps all require the balances extra to have been present.
        mOriginalListOfBalances?.run {
            val cardsItems = mViewModel.convertBalancesToCardsItems(this, rateFixingDescription, 1)
            val generalItems =
                mViewModel.convertBalancesToGeneralItems(this, mCurrentCurrencyCode)
            val transactionsRows = mViewModel.convertBalancesToTransactionsArray(this)
            mListOfGeneralRows = generalItems
            // The same outer list object goes to configureListAdapter below, so the click listener
            // it installs and mListOfTransactions share their inner lists.
            mListOfTransactions = transactionsRows

            configureCardsAdapter(
                mTransactionsCardsPager,
                cardsItems,
                currencies,
                mCurrentCurrencyCode,
                mChosenCurrencyCode,
                mOriginalListOfBalances
            )
            configureListAdapter(mTransactionsListPager, generalItems, transactionsRows)
        }

        // The card pager moves to the starting page after 200 ms, while the list pager is asked
        // straight away. The list adapter is attached only in a block posted by
        // configureListAdapter, and that block copies the card pager's current item at the moment
        // it runs.
        mTransactionsCardsPager.postDelayed(
            { mTransactionsCardsPager.setCurrentItem(currentPosition) },
            200
        )
        mTransactionsListPager.setCurrentItem(currentPosition, true)

        // Each pager's touch listener is given the other pager, so touches on one are passed to a
        // listener that holds its partner.
        mTransactionsCardsPager.setOnTouchListener(SyncScrollTouchListener(mTransactionsListPager))
        mTransactionsListPager.setOnTouchListener(SyncScrollTouchListener(mTransactionsCardsPager))

        mTransactionsCardsPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting a card moves the list pager to the same index and reads that balance's
            // account type code. The filter text and stored filter values are reset only when the
            // change did not come from configureListAdapter reattaching the adapter.
            override fun onPageSelected(position: Int) {
                val selectedPage = mTransactionsCardsPager.currentItem
                mTransactionsListPager.setCurrentItem(selectedPage, true)
                mDetailedAccountTypeCode = mOriginalListOfBalances?.get(selectedPage)?.detailedAccountTypeCode
                if (mDidPageChangedByUser) {
                    clearFilterDialogAndFilterResultsText()
                    initTransactionsListToDefaultValues()
                }
                mDidPageChangedByUser = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


        mTransactionsListPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Mirrors the card pager's callback in the other direction, so either pager can drive
            // the page selection.
            override fun onPageSelected(position: Int) {
                val selectedPage = mTransactionsListPager.currentItem
                mTransactionsCardsPager.setCurrentItem(selectedPage, true)
                mDetailedAccountTypeCode = mOriginalListOfBalances?.get(selectedPage)?.detailedAccountTypeCode
                if (mDidPageChangedByUser) {
                    clearFilterDialogAndFilterResultsText()
                    initTransactionsListToDefaultValues()
                }
                mDidPageChangedByUser = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val closeButtonDis =
            RxView.clicks(mCloseButton).subscribe { finish() }
        val filterButtonDis = RxView.clicks(mFilterTextView)
            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
            .subscribe {
                val currentCurrencyCode = mCurrentCurrencyCode
                val currencySymbolText =
                    CurrencyHelper().getCurrency(currentCurrencyCode)
                showTransactionsFilterDialog(currencySymbolText, currentCurrencyCode)
            }
        mComposites.addAll(closeButtonDis, filterButtonDis)
    }

    /**
     * Posted to the pager's queue, so it runs after the current layout pass. It shows whatever
     * mListOfGeneralRows holds when the posted block runs, which may already be a locally filtered
     * copy. Nothing happens when there are no balances.
     */
    private fun initTransactionsListToDefaultValues() {
        mTransactionsListPager.post {
            if (mOriginalListOfBalances != null) {
                mTransactionsListAdapter.setItems(mListOfGeneralRows)
                mTransactionsListAdapter.setTransactionsList(mListOfGeneralRows)
                mTransactionsListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only the balance list result and the error state are handled; every other ForexWorldState
     * value is ignored.
     */
    override fun observe() {
        mComposites.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is ForexWorldState.SuccessBalancesList -> onLoadSuccess(it.data)
                is ForexWorldState.ErrorForexWorldState -> onLoadFailed(it.error)
                else -> {
                }
            }
        })
    }

    /**
     * Replaces only the current page's balance with the first returned entry, carrying over
     * revaluatedCurrentBalance from the entry it replaces. If data or its list is null or empty,
     * the page's entry is kept.
     */
    private fun onLoadSuccess(data: ForexResponse?) {
        mOriginalListOfBalances?.apply {
            val currentPage = mTransactionsCardsPager.currentItem
            // The current page's entry must exist, and the list pager's row lists must have been
            // built, before this runs. The revalued balance is read before the swap so it can be
            // copied onto the replacement.
            val currentRevaluateBalance = get(currentPage).revaluatedCurrentBalance
            data?.balancesAndLimitsDataList?.firstOrNull()?.let {
                it.revaluatedCurrentBalance = currentRevaluateBalance
                removeAt(currentPage)
                add(currentPage, it)
            }
            val generalItems = mViewModel.convertBalancesToGeneralItems(this, mCurrentCurrencyCode)
            val transactionRows = mViewModel.convertBalancesToTransactionsArray(this)

            // Only the current page's rows and transactions take the freshly built values; the
            // other pages keep their current, possibly filtered, contents. The inner list assigned
            // here is also the one held by the outer list passed to configureListAdapter.
            mListOfGeneralRows[currentPage] = generalItems[currentPage]
            mListOfTransactions[currentPage] = transactionRows[currentPage]

            // Reattaching the adapter clears mDidPageChangedByUser, so the page selection it
            // causes does not wipe the filter values that were just stored.
            configureListAdapter(mTransactionsListPager, generalItems, transactionRows)
            // For a date-range load the stored text and amount filter is applied to the new data
            // and also writes the result count. Otherwise the count is shown directly.
            if (mShouldFilterByTextOrAmountRange) {
                filterTransactionsLocally(
                    mPreviousFilterFreeSearchText,
                    mPreviousFilterFromAmount,
                    mPreviousFilterToAmount,
                    mShouldFilterByDateRange
                )
                mShouldFilterByTextOrAmountRange = false
            } else {
                // The count is the size of the row list at index 0, whichever page is showing. For
                // example, 3 rows shows text 47 with 3 passed to findAndReplace, 1 row shows text
                // 46, and 0 rows shows text 40.
                val accountTransactionCount = mListOfGeneralRows[0].size
                visible(mFilteredResultsTextView)
                when {
                    accountTransactionCount <= 0 -> mFilteredResultsTextView.text =
                        StaticDataManager.getStaticText(40)
                    accountTransactionCount == 1 -> mFilteredResultsTextView.text =
                        StaticDataManager.getStaticText(46)
                    accountTransactionCount > 1 -> mFilteredResultsTextView.text =
                        StaticDataManager.getStaticText(47).findAndReplace(
                            accountTransactionCount.toString()
                        )
                }
            }
        }
    }

    /**
     * An empty outer list leaves the list pager with no pages. The text set here may be
     * overwritten by the caller, as onLoadFailed does.
     */
    internal fun showEmptyInfoList() {
        val emptyList = ArrayList<ArrayList<GeneralRowItem>>()
        mTransactionsListAdapter.setItems(emptyList)
        mTransactionsListAdapter.setTransactionsList(emptyList)
        mTransactionsListAdapter.notifyDataSetChanged()
        visible(mFilteredResultsTextView)
        mFilteredResultsTextView.text = StaticDataManager.getStaticText(40)
    }

    private fun configureCardsAdapter(
        adapterView: ViewPager2,
        cardsItems: ArrayList<TransactionCardItem>,
        currenciesList: ArrayList<CurrencyItem>,
        currentCurrencyCode: Int?,
        chosenCurrencyCode: Int?,
        listOfBalances: ArrayList<BalancesAndLimitsDataList>?
    ) {
        // A missing foreign balance list is passed as an empty list, so the adapter never receives
        // null for it.
        mTransactionsCardsAdapter.fillItems(
            cardsItems,
            currenciesList,
            currentCurrencyCode,
            chosenCurrencyCode,
            mForeignListOfBalances ?: arrayListOf(),
            mRateFixingDescription,
            listOfBalances
        )
        mTransactionsCardsAdapter.setItems(cardsItems)
        adapterView.adapter = mTransactionsCardsAdapter
        // Choosing a currency on a card refreshes only the card adapter's currency for the page
        // currently selected. The activity's own currency code fields are not changed.
        mTransactionsCardsAdapter.setOnChooseCurrencyDialogListener {
            mTransactionsCardsAdapter.refreshCurrentCurrencyCode(it, adapterView.currentItem)
        }
    }

    /**
     * Both adapter lists are given the same row lists. The click listener captures
     * transactionsArray and looks a tapped row up by the pager's page at tap time, so row
     * positions must match that page's transaction list.
     */
    private fun configureListAdapter(
        adapterView: ViewPager2,
        generalItems: ArrayList<ArrayList<GeneralRowItem>>,
        transactionsArray: ArrayList<ArrayList<Transactions>>
    ) {
        mTransactionsListAdapter.setItems(generalItems)
        mTransactionsListAdapter.setTransactionsList(generalItems)
        mTransactionsListAdapter.setClickListener { transactionPosition ->
            val currentItem = adapterView.currentItem
            handleBlueDialogLogic(transactionPosition, transactionsArray[currentItem])
        }
        // Cleared before the adapter is attached in the posted block. The page selection that
        // follows then skips the filter reset, and the callback sets the flag back to true.
        mDidPageChangedByUser = false
        adapterView.post {
            // Attaching the adapter is posted, then the list pager is moved to the card pager's
            // page so the two stay aligned after the swap.
            adapterView.adapter = mTransactionsListAdapter
            mTransactionsListPager.setCurrentItem(mTransactionsCardsPager.currentItem)
        }
    }

    /**
     * Opens the detail dialog for one tapped row. Both buttons are set up only for system id
     * "390", which also starts a market details load when eventDetails is non-empty. For "395"
     * only the OK text is set, and for any other id the OK text stays empty.
     */
    private fun handleBlueDialogLogic(position: Int, transactionsList: List<Transactions>) {
        var okButtonText = ""
        val cancelButtonText = StaticDataManager.getStaticText(8)
        var shouldBothButtonsBeEnabled = false
        val originalSystemId = transactionsList[position].originalSystemId
        val marketId = transactionsList[position].eventDetails

        when (originalSystemId) {
            "390" -> {
                shouldBothButtonsBeEnabled = true
                okButtonText = StaticDataManager.getStaticText(1560)
            }
            "395" -> {
                okButtonText = StaticDataManager.getStaticText(28)
            }
        }

        // Must run before the dialog is filled, because it rebuilds mTransactionsDetailsList,
        // which is read further down.
        setBlueDialogList(position, transactionsList)

        // if current transaction is a market transaction -> also load its securities details
        if (shouldBothButtonsBeEnabled && !marketId.isNullOrEmpty()) {
            mViewModel.loadMarketCapitalDetails(marketId)
        }

        val selectedPagerPage = mTransactionsCardsPager.currentItem

        // Any dialog already shown under the same tag is removed in the same transaction, so
        // repeated taps leave one dialog. Adding to the back stack lets the back button dismiss
        // it.
        mInfoOperationsDialog = InfoOperationsDialog()
        val dialogFrag = mInfoOperationsDialog as InfoOperationsDialog
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag(InfoOperationsDialog::class.java.simpleName)
        prev?.run { ft.remove(prev) }
        ft.addToBackStack(null)
        dialogFrag.addToLifeCycle(lifecycle)
        dialogFrag.show(ft, InfoOperationsDialog::class.java.simpleName)
        // The amount, title and date come from mListOfTransactions at the card pager's page, while
        // the ids and detail rows come from the list passed in for the list pager's page. The two
        // pagers are kept on the same index, so both refer to the same transaction.
        val transactionsArray = mListOfTransactions[selectedPagerPage]
        dialogFrag.setOshTemporaryFixEnabled(StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled"))

        // Only an activity type code equal to 2 is passed to the dialog; any other value, or null,
        // is passed as null.
        val activityTypeCode =
            transactionsArray[position].eventActivityTypeCode?.let {
                if (it == 2) {
                    transactionsArray[position].eventActivityTypeCode
                } else {
                    null
                }
            }

        val operationAmount = transactionsArray[position].eventAmount
        operationAmount?.let {
            dialogFrag.setDialogAmount(
                it,
                CurrencyHelper().getCurrency(mCurrentCurrencyCode),
                activityTypeCode
            )
        }

        val operationTitle = transactionsArray[position].activityDescription
        operationTitle?.let { dialogFrag.setBottomDialogTitle(it) }

        // The executing date is converted from yyyyMMdd to dd.MM.yy before it is shown as the
        // subtitle. A null date leaves the subtitle unset.
        val operationSubtitle = transactionsArray[position].executingDate
        operationSubtitle?.let {
            dialogFrag.setBottomDialogSubtitle(
                it.dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                )
            )
        }

        // The detail rows are handed over only when at least one exists; null values are sent as
        // empty strings.
        if (mTransactionsDetailsList.isNotEmpty()) {
            dialogFrag.setDialogListItems(mTransactionsDetailsList.map { it.first to (it.second ?: "") })
        }

        dialogFrag.confDialogButtonStrings(
            okButtonText,
            cancelButtonText
        )

        dialogFrag.setOnBottomClickListener { isOkButtonClicked ->
            handleDialogClicks(originalSystemId, dialogFrag, isOkButtonClicked)
        }
    }

    /**
     * A page with no transactions shows text 2163, with "30" passed to findAndReplace. Otherwise
     * the result text is hidden. The stored filter values are reset, but the two filter flags are
     * left as they are.
     */
    private fun clearFilterDialogAndFilterResultsText() {
        if (mListOfTransactions[mTransactionsListPager.currentItem].size == 0) {
            mFilteredResultsTextView.text =
                StaticDataManager.getStaticText(2163).findAndReplace("30")
            visible(mFilteredResultsTextView)
        } else {
            gone(mFilteredResultsTextView)
        }
        mPreviousFilterFromDate = ""
        mPreviousFilterToDate = ""
        mPreviousFilterFreeSearchText = ""
        mPreviousFilterFromAmount = 0f
        mPreviousFilterToAmount = 0f
    }

    /**
     * Builds the dialog rows in a fixed order: value date, combined reference, reference number,
     * event details, comment, currency rate, rate fixing text, currency description and contra
     * account. Rows whose source is null, empty or zero are skipped, apart from the first two,
     * which are always added.
     */
    private fun setBlueDialogList(
        position: Int,
        transactionsList: List<Transactions>
    ) {
        mTransactionsDetailsList = ArrayList()

        val originalSystemId = transactionsList[position].originalSystemId

        mTransactionsDetailsList.add(
            Pair(
                getString(R.string.transaction_detail_value_date),
                transactionsList[position].valueDate?.dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                ) ?: ""
            )
        )

        mTransactionsDetailsList.add(
            Pair(
                getString(R.string.transaction_detail_reference_catenated_number),
                transactionsList[position].referenceCatenatedNumber ?: ""
            )
        )

        // A null system id adds no reference row. Id "355" uses the transaction reference label,
        // and any other id uses the transfers reference label. Both format the number the same
        // way.
        if (originalSystemId != null) {
            when (originalSystemId) {
                "355" -> {
                    mTransactionsDetailsList.add(
                        Pair(
                            getString(R.string.transaction_detail_reference_number),
                            transactionsList[position].referenceNumber?.formatReferenceNumber()
                                ?: ""
                        )
                    )
                }
                else -> {
                    mTransactionsDetailsList.add(
                        Pair(
                            getString(R.string.transfers_reference),
                            transactionsList[position].referenceNumber?.formatReferenceNumber() ?: ""
                        )
                    )
                }
            }
        }

        transactionsList[position].eventDetails?.let {
            if (it.isNotEmpty()) {
                // Event details made only of digits go through formatReferenceNumber; any other
                // text is shown as it is.
                if (it.matches("\\d+".toRegex())) {
                    mTransactionsDetailsList.add(
                        Pair(
                            getString(R.string.transaction_detail_event_details),
                            it.formatReferenceNumber()
                        )
                    )
                } else {
                    mTransactionsDetailsList.add(
                        Pair(
                            getString(R.string.transaction_detail_event_details),
                            it
                        )
                    )
                }
            }
        }

        transactionsList[position].comments?.let {
            if (it.isNotEmpty()) {
                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.general_comment),
                        it.toString()
                    )
                )
            }
        }

        transactionsList[position].currencyRate?.let {
            // A rate of exactly "0.0" is treated as absent. Other zero spellings such as "0.00"
            // still produce a row.
            if (it.isNotEmpty() && it != "0.0") {
                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.transaction_detail_currency_rate),
                        it.toString()
                    )
                )
            }
        }

        transactionsList[position].rateFixingDescription?.let {
            if (it.isNotEmpty()) {
                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.transaction_detail_rate_fixing_description),
                        it.toString()
                    )
                )
            }
        }

        transactionsList[position].contraCurrencyCode?.let {
            if (it.toInt() > 0) {
                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.transaction_detail_currency_long_description),
                        transactionsList[position].currencyLongDescription ?: ""
                    )
                )
            }
        }

        transactionsList[position].contraAccountNumber?.let {
            // A contra account row is added only for a positive account number with a non-empty
            // label that the metadata does not mark hidden. Only "credit_lable" and "debit_lable"
            // produce a row, each showing the account name.
            if (it > 0) {
                val contraAccountFieldNameLable =
                    transactionsList[position].contraAccountFieldNameLable
                val isLableHidden =
                    transactionsList[position].metadata?.attributes?.contraAccountFieldNameLable?.hidden
                if (!contraAccountFieldNameLable.isNullOrEmpty() && isLableHidden != true) {
                    if (contraAccountFieldNameLable == "credit_lable") {
                        mTransactionsDetailsList.add(
                            Pair(
                                getString(R.string.transaction_detail_credit_label),
                                transactionsList[position].accountName ?: ""
                            )
                        )
                    } else if (contraAccountFieldNameLable == "debit_lable") {
                        mTransactionsDetailsList.add(
                            Pair(
                                getString(R.string.transaction_detail_debit_label),
                                transactionsList[position].accountName ?: ""
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The OK button on a "390" row opens the other application and leaves the dialog open. The OK
     * button on a "395" row returns to the caller with result code 2 and extra go_to_inner_world =
     * 3. OK on any other id does nothing, and cancel only dismisses.
     */
    private fun handleDialogClicks(
        originalSystemId: String?,
        dialogFrag: InfoOperationsDialog,
        isOkButtonClicked: Boolean
    ) {
        if (isOkButtonClicked) {
            when (originalSystemId) {
                //Market transaction
                "390" -> {
                    useOtherApplicationNavigator(ApplicationsName.Market)
                }
                //OSH transaction
                "395" -> {
                    intent.putExtra("go_to_inner_world", 3)
                    setResult(2, intent)
                    dialogFrag.dismiss()
                    finish()
                }
            }
        } else {
            dialogFrag.dismiss()
        }
    }

    private fun useOtherApplicationNavigator(applicationsName: ApplicationsName) {
        // The navigator is created on first use and then reused for later launches.
        if (mOtherApplicationNavigator == null) {
            mOtherApplicationNavigator = OtherApplicationNavigator()
        }
        mOtherApplicationNavigator?.gotoApplication(this, applicationsName)
    }

    /**
     * Turns the range matched by findTimeRange into the dialog's cycle item index: 0 becomes 3, 1
     * becomes 2, 3 becomes 1, and a custom range (4) becomes 0 after the dialog switches to its
     * date pickers. For example, with no stored dates findTimeRange gives 0, so item 3 is
     * selected.
     */
    private fun getDefaultListOfFilters(filterDialog: GeneralTransactionsFilterDialog): Int {
        return when (findTimeRange()) {
            0 -> 3
            1 -> 2
            2 -> 0
            3 -> 1
            4 -> {
                filterDialog.swapToDatePickers(mPreviousFilterFromDate, mPreviousFilterToDate)
                0
            }
            else -> 0
        }
    }

    /**
     * Matches only the stored from date, and only when both stored dates are non-empty. It
     * compares that date, as dd.MM.yy text, with 30 days, 6 months and 12 months before today. A
     * stored from date equal to six months back gives 1, and any unmatched date gives 4.
     */
    private fun findTimeRange(): Int {
        val oneMonthBeforeCurrentDate = "dd.MM.yy".getPastOrFutureDateByDays(-30)
        val sixMonthsBeforeCurrentDate = "dd.MM.yy".getPastOrFutureDateByMonths(-6)
        val twelveMonthsBeforeCurrentDate = "dd.MM.yy".getPastOrFutureDateByMonths(-12)
        var selectedFilterPosition = 0

        if (mPreviousFilterFromDate.isNotEmpty() && mPreviousFilterToDate.isNotEmpty()) {
            when (mPreviousFilterFromDate) {
                oneMonthBeforeCurrentDate -> selectedFilterPosition = 0
                sixMonthsBeforeCurrentDate -> selectedFilterPosition = 1
                twelveMonthsBeforeCurrentDate -> selectedFilterPosition = 3
                else -> selectedFilterPosition = 4
            }
        }

        return selectedFilterPosition
    }

    private fun showTransactionsFilterDialog(currencySymbolText: String, currentCurrencyCode: Int?) {
        val filterDialog =
            GeneralTransactionsFilterDialog(
                this,
                lifecycle,
                true
            )
        filterDialog.show()
        filterDialog.setDialogTitle(getString(R.string.filter_transactions_title))
        filterDialog.setCurrencySymbol(currencySymbolText)
        // The dialog is shown first and then filled with the stored filter values, so reopening it
        // shows the last applied filter.
        filterDialog.setCycleItemsView(getDefaultListOfFilters(filterDialog))
        filterDialog.setFromDate(mPreviousFilterFromDate)
        filterDialog.setToDate(mPreviousFilterToDate)
        filterDialog.setFreeSearchText(mPreviousFilterFreeSearchText)
        filterDialog.setFromAmount(currencySymbolText, mPreviousFilterFromAmount)
        filterDialog.setToAmount(currencySymbolText, mPreviousFilterToAmount)
        filterDialog.setOkButtonListener(StaticDataManager.getStaticText(10)) {
            filterDialog.getValues { textSearch, fromAmount, toAmount, startDate, endDate ->
                if (startDate != null && endDate != null) {
                    val startRequestDate = startDate.getYYYYMMDDFromDDMMYYDateFormat()
                    val endRequestDate = endDate.getYYYYMMDDFromDDMMYYDateFormat()

                    mPreviousFilterFromDate = startDate
                    mPreviousFilterToDate = endDate
                    mPreviousFilterFreeSearchText = textSearch ?: ""
                    mPreviousFilterFromAmount = fromAmount?.toFloat() ?: 0f
                    mPreviousFilterToAmount = toAmount?.toFloat() ?: 0f

                    val currentCurrencyCodeText = currentCurrencyCode

                    if (currentCurrencyCodeText != null && mDetailedAccountTypeCode != null) {
                        mShouldFilterByDateRange = true
                        mViewModel.loadUsingDatesRange(
                            startRequestDate,
                            endRequestDate,
                            currentCurrencyCodeText.toString(),
                            mDetailedAccountTypeCode?.toString() ?: ""
                        )
                    } else {
                        filterDialog.showLog(
                            "currencyCode or detailedAccountTypeCode returned null. Show empty list."
                        )
                        showEmptyInfoList()
                    }
                    mShouldFilterByTextOrAmountRange = true
                } else if (textSearch != mPreviousFilterFreeSearchText || (fromAmount?.toFloat() ?: 0f) != mPreviousFilterFromAmount || (toAmount?.toFloat() ?: 0f) != mPreviousFilterToAmount) {
                    mShouldFilterByDateRange = false
                    mPreviousFilterFreeSearchText = textSearch ?: ""
                    mPreviousFilterFromAmount = fromAmount?.toFloat() ?: 0f
                    mPreviousFilterToAmount = toAmount?.toFloat() ?: 0f

                    filterTransactionsLocally(
                        mPreviousFilterFreeSearchText,
                        mPreviousFilterFromAmount,
                        mPreviousFilterToAmount,
                        false
                    )
                }
                filterDialog.dismiss()
            }
        }
        // The keyboard is hidden 150 ms after dismissal, on the main thread. The subscription is
        // added to the base class's composite.
        filterDialog.setOnDismissListener {
            mBaseCompositeDisposable.add(Single.just("")
                .delay(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    hideKeyboard()
                })
        }
    }

    /**
     * Filters the transactions of the list pager's current page and writes the result into both
     * nested lists. The amount filter is on when toAmount > fromAmount or both are non-zero. For
     * example, 0 to 100 filters, 50 to 0 does not, and 200 to 100 filters but matches nothing.
     */
    internal fun filterTransactionsLocally(
        searchText: String,
        fromAmount: Float,
        toAmount: Float,
        shouldFilterByDateRange: Boolean
    ) {
        val transactionsList: ArrayList<Transactions>
        val transactionCounter: Int
        val generalItemsLocalList = mListOfTransactions[mTransactionsListPager.currentItem]

        if (generalItemsLocalList.isNotEmpty()) {
            val shouldFilterByAmountRange =
                if (toAmount > fromAmount || (fromAmount != 0f && toAmount != 0f)) {
                    true
                } else {
                    false
                }
            // The text filter is switched on by the stored search text, while matching uses
            // searchText. Both calls in this class pass the stored text, so the two agree.
            val shouldFilterByText = mPreviousFilterFreeSearchText.isNotEmpty()

            // With neither filter on, the page's full list is kept and the adapter is reset from
            // mListOfGeneralRows. The count is shown only when a date range was requested.
            if (!shouldFilterByAmountRange && !shouldFilterByText) {
                Log.i(
                    TAG,
                    "No text/amount range filters selected. Showing transactions received from server."
                )
                gone(mFilteredResultsTextView)
                transactionsList = generalItemsLocalList
                initTransactionsListToDefaultValues()
                transactionCounter = transactionsList.size
            } else {
                var filteredTransactionsList = ArrayList<Transactions>()

                when {
                    shouldFilterByAmountRange && shouldFilterByText -> {
                        // Filter by amount range and text
                        Log.i(
                            TAG,
                            "Filter transactions by amount range: $fromAmount to $toAmount AND by free text: $searchText"
                        )
                        generalItemsLocalList.forEach { transactions ->
                            val containFilterText = with(transactions) {
                                val shouldBeAlsoFilterByText = (!activityDescription.isNullOrEmpty()
                                        && activityDescription.contains(searchText))
                                val isInAmountRange = eventAmount?.let {
                                    val eventAmountFloatValue = it.toFloat()
                                    // Both bounds are inclusive, and the text must also match. A
                                    // transaction with a null eventAmount is never kept.
                                    fromAmount <= eventAmountFloatValue && eventAmountFloatValue <= toAmount && shouldBeAlsoFilterByText
                                } ?: false

                                isInAmountRange
                            }

                            if (containFilterText) {
                                filteredTransactionsList.add(transactions)
                            }
                        }
                    }
                    
                    else -> {
                        // This branch runs only when exactly one filter is on, so only one of the
                        // two blocks below fills the result.
                        if (shouldFilterByAmountRange) {
                            Log.i(TAG, "Filter transactions by amount range: $fromAmount to $toAmount")
                            generalItemsLocalList.forEach { transactions ->
                                val containFilterText = with(transactions) {
                                    eventAmount?.let {
                                        val eventAmountFloatValue = it.toFloat()
                                        fromAmount <= eventAmountFloatValue && eventAmountFloatValue <= toAmount
                                    } ?: false
                                }

                                if (containFilterText) {
                                    filteredTransactionsList.add(transactions)
                                }
                            }
                        }

                        if (shouldFilterByText) {
                            // Filter by text only
                            Log.i(
                                TAG,
                                "Filter transactions by free text: $searchText"
                            )
                            filteredTransactionsList = ArrayList()
                            generalItemsLocalList.forEach {
                                if (!it.activityDescription.isNullOrEmpty()
                                    && it.activityDescription.contains(searchText)
                                ) {
                                    filteredTransactionsList.add(it)
                                }
                            }
                        }
                    }
                }

                // A copy of the outer list is changed, so only the current page's rows are
                // replaced. If the currency code is null, the copy keeps the unfiltered rows for
                // that page while the count and mListOfTransactions still reflect the filter.
                val listOfGeneralRows = ArrayList<ArrayList<GeneralRowItem>>()
                listOfGeneralRows.addAll(mListOfGeneralRows)
                val currentPage = mTransactionsCardsPager.currentItem
                mCurrentCurrencyCode?.let {
                    listOfGeneralRows.removeAt(currentPage)
                    listOfGeneralRows.add(
                        currentPage,
                        mViewModel.transferTransactionsToGeneralItems(
                            ArrayList(filteredTransactionsList),
                            it
                        )
                    )
                }

                transactionCounter = filteredTransactionsList.size
                mListOfGeneralRows = listOfGeneralRows
                mTransactionsListAdapter.setItems(listOfGeneralRows)
                mTransactionsListAdapter.setTransactionsList(listOfGeneralRows)
                mTransactionsListAdapter.notifyDataSetChanged()
                // The inner list is refilled in place rather than replaced. The list captured by
                // the click listener shares these inner lists, so tapped positions keep matching
                // the filtered rows, and a later local filter narrows this already filtered list.
                mListOfTransactions[currentPage].clear()
                mListOfTransactions[currentPage].addAll(filteredTransactionsList)
            }

            // The result count uses the same texts as onLoadSuccess: 0 or less shows text 40, 1
            // shows text 46, and for more than 1, text 47 is passed the count, for example "5".
            if (shouldFilterByAmountRange || shouldFilterByText || shouldFilterByDateRange) {
                visible(mFilteredResultsTextView)
                when {
                    transactionCounter <= 0 -> mFilteredResultsTextView.text =
                        StaticDataManager.getStaticText(40)
                    transactionCounter == 1 -> mFilteredResultsTextView.text =
                        StaticDataManager.getStaticText(46)
                    transactionCounter > 1 -> mFilteredResultsTextView.text = StaticDataManager.getStaticText(47).findAndReplace(
                        transactionCounter.toString()
                    )
                }
            }
        } else {
            // A page with no transactions shows text 40 whatever filter was asked for.
            visible(mFilteredResultsTextView)
            mFilteredResultsTextView.text = StaticDataManager.getStaticText(40)
        }
    }

    override fun getViewModelClass(): Class<AccountTransactionVM> = AccountTransactionVM::class.java

    override fun onDestroy() {
        mComposites.clear()
        super.onDestroy()
    }

    override fun getLayout() = R.layout.activity_account_transaction_details

    /**
     * Logs the error, clears the list pager to no pages and then replaces the empty-list text with
     * text 41.
     */
    private fun onLoadFailed(error: BranotecException?) {
        showLog("REST call for forex response failed. Reason: $error")
        showEmptyInfoList()
        mFilteredResultsTextView.text = StaticDataManager.getStaticText(41)
        visible(mFilteredResultsTextView)
    }

}
