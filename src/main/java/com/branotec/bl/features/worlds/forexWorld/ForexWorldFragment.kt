/*
 * Shows a foreign-currency world: a collapsing header with balance totals, a currency filter row,
 * and a list that holds either one row per account or, when the response has exactly one account,
 * that account's transactions. observe routes ForexWorldVM states to handlers. onLoadSuccess picks
 * the layout, fills the header and list, and stores the response for the limit dialog. Filter
 * values live in fields that the filter dialog writes, the next onLoadSuccess applies once and
 * cleanParams clears. Tapping a transaction builds a detail list, and a capital-market request may
 * extend it while the bottom dialog is open.
 */
package com.branotec.bl.features.worlds.forexWorld

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.adapters.DataType
import com.branotec.bl.features.common.adapters.GeneralForeignDepositAdapter
import com.branotec.bl.features.common.adapters.GeneralTransactionAdapter
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.GeneralTransactionsFilterDialog
import com.branotec.bl.features.common.dialogs.InfoOperationsDialog
import com.branotec.bl.features.common.dialogs.base.CheckingAccountInterestDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.currencyExchange.CurrencyExchangeActivity
import com.branotec.bl.features.flows.foreignTransfer.ForeignTransferIntroActivity
import com.branotec.bl.features.flows.terminalexchange.TerminalCurrencyDialog
import com.branotec.bl.features.flows.terminalexchange.TerminalExchangeIntroActivity
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.forexWorld.viewmodel.ForexWorldState
import com.branotec.bl.features.worlds.forexWorld.viewmodel.ForexWorldVM
import com.branotec.bl.features.worlds.transactionsDetails.accountTransaction.AccountTransactionDetailsActivity
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.BeneficiariesButtonsOptionWithDrawable
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.response.forex.BalancesAndLimitsDataList
import com.branotec.bl.model.response.forex.CapitalMarketResponse
import com.branotec.bl.model.response.forex.ForeignCurrencyBalancesData
import com.branotec.bl.model.response.forex.ForexResponse
import com.branotec.bl.model.response.forex.MyPortfolioSecurityDetailsDataList
import com.branotec.bl.model.response.forex.Transactions
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.getPastOrFutureDateByMonths
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.getYYYYMMDDFromDDMMYYDateFormat
import com.branotec.utils.extenssion.showLog
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

class ForexWorldFragment : BaseWorldFragment<ForexWorldVM>(ForexWorldVM::class.java) {

    private val TAG: String = ForexWorldFragment::class.java.simpleName
    private var mInfoList: RecyclerView? = null
    private var mCoinsList: RecyclerView? = null
    private var mAppBar: AppBarLayout? = null
    private var mFilterTextView: AppCompatTextView? = null
    private var mFilterTextShadowImageView: AppCompatImageView? = null
    private var mFilteredResultsTextView: AppCompatTextView? = null
    private var mUpperBalanceTextView: AppCompatTextView? = null
    private var mUpperAmountTextView: AppCompatTextView? = null
    private var mUpperRevaluationTextView: AppCompatTextView? = null
    private var mUpperRevaluationAmountTextView: AppCompatTextView? = null
    private var mUpperChangeCurrencyTextView: AppCompatTextView? = null
    private var mUpperInfoImageButton: AppCompatImageButton? = null
    private var mUpperCurrencyExchangeBtn: BranotecButtonView? = null
    private var mForeignTerminalBtn: BranotecButtonView? = null
    private var mMiddleBtn: BranotecButtonView? = null
    private var mUpperErrorTextView: AppCompatTextView? = null
    private var mUpperBalanceTextShimmer: ShimmerTextView? = null
    private var mUpperAmountTextShimmer: ShimmerTextView? = null
    private var mUpperRevaluationTextShimmer: ShimmerTextView? = null
    private var mUpperChangeCurrencyTextShimmer: ShimmerTextView? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Balances of the multi-account layout, cleared in the one-account layout. The row tap handler
     * and the currency filter rebuild adapter items from this list.
     */
    private var mResponseBalancesList = arrayListOf<BalancesAndLimitsDataList>()
    /**
     * Transactions of the one-account response, with TODAY entries moved to the front. The
     * positions used by handleBlueDialogLogic and setBlueDialogList index into this list.
     */
    private var mResponseTransactionsList = arrayListOf<Transactions>()
    /**
     * Adapter items shown after a currency or transaction filter. An empty list tells
     * filterInfoListByCurrencyCode that no currency filter is active.
     */
    private var mFilteredGeneralRowItemsList = listOf<GeneralRowItem>()
    /**
     * Null while the transaction list is unfiltered. Otherwise it holds the filtered subset in
     * adapter order, which toTransactionIndex uses to map a tapped row back into
     * mResponseTransactionsList.
     */
    private var mFilteredTransactionsList: List<Transactions>? = null
    private var mToolbar: ConstraintLayout? = null
    /**
     * True when the last response had exactly one account. It decides whether a currency choice
     * updates the revaluation line or the main amount.
     */
    private var mIsOneForexAccountLayout = false
    /**
     * Currency code of the displayed account, first seeded from the response combo. It is passed
     * to the currency dialog as its origin only in the one-account layout.
     */
    private var mCurrentCurrencyCode: Int? = null
    /**
     * Currency last picked in the currency dialog, seeded from the response combo. The dialog
     * falls back to code 1 while this is null.
     */
    private var mChosenCurrencyCode: Int? = null
    private val mBeneficiariesCoins = arrayListOf<BeneficiariesButtonsOptionWithDrawable>()
    private var mTerminalCurrencyDialog: TerminalCurrencyDialog? = null
    private var mCoordinatorLayout: CoordinatorLayout? = null
    /**
     * Accounts with duplicate currency codes removed, set by addCoinsData. Index i here matches
     * coin button position i + 1, because position 0 is the all-currencies button.
     */
    private lateinit var mBeneficiariesCoinsList: List<BalancesAndLimitsDataList>
    /**
     * Currencies offered by the currency dialog, built in onLoadSuccess from the response combo.
     * The row tap handler checks isInitialized before passing it on.
     */
    lateinit var mCurrenciesEvaluatedValuesList: ArrayList<CurrencyItem>
    private var mOneCurrencyLayout: ConstraintLayout? = null
    private var mOneCurrencyTitle: AppCompatTextView? = null
    private var mOneCurrencyText: AppCompatTextView? = null
    private var mMultiButton: View? = null
    private var mMultiButtonShadow: View? = null
    private var mMultiShadow: View? = null
    private var mMiddleShadow: View? = null
    private var mOneCurrencyIcon: View? = null
    var mExplanationDialog: ExplanationDialog? = null
    private var mGeneralTransactionsFilterDialog: GeneralTransactionsFilterDialog? = null
    /**
     * Set true when the filter dialog is confirmed. The next one-account onLoadSuccess then
     * filters instead of listing everything, and resets the flag to false afterwards.
     */
    var mShouldFilterByTextOrAmountRange = false
    var mFilterFreeSearchText = ""
    /**
     * NaN, like 0, means no bound in filterTransactionsListByFreeTextAndAmountRange.
     */
    var mFilterFromAmount = Float.NaN
    var mFilterToAmount = Float.NaN
    private var mShowEmptyInfoList = false
    private var mInfoOperationsDialog: InfoOperationsDialog? = null
    private var mGeneralAdapter: GeneralTransactionAdapter? = null
    private var mCoinsAdapter: GeneralForeignDepositAdapter? = null
    var mShouldFilterByDateRange: Boolean = false
    private var mOtherApplicationNavigator: OtherApplicationNavigator? = null
    var mRateFixingDescription: String? = null
    /**
     * Dates kept in dd.MM.yy, where empty means no date filter. findTimeRange compares them with
     * preset ranges to preselect the dialog option.
     */
    var mPreviousFilterFromDate = ""
    var mPreviousFilterToDate = ""
    var mForeignCurrencyBalancesList: ArrayList<ForeignCurrencyBalancesData>? = arrayListOf()
    /**
     * Makes the first onResume load data; later resumes only return to the top. cleanAllView sets
     * it back to true.
     */
    private var isFirstTime = true
    private var mWorldNavigationListener: WorldNavigationListener? = null

    private var mForexResponse: ForexResponse? = null
    /**
     * Rows of the transaction bottom dialog. setBlueDialogList rebuilds it on each tap and
     * onLoadCapitalSuccess appends to it, so it must be set before the capital callback reads it.
     */
    private lateinit var mTransactionsDetailsList: ArrayList<Pair<String, String>>
    private var mInterestInterestDialog: CheckingAccountInterestDialog? = null

    /**
     * True after a specific currency button was chosen in the coin row. zeroPosition then reloads
     * the whole world instead of just scrolling.
     */
    private var mIsSortOpen = false

    override fun getLayout() = R.layout.fragment_forex_list

    /**
     * Binds every view, shows header placeholders, and builds the buttons and both lists.
     * cleanParams runs last, so each new view starts with no filters.
     */
    override fun initView(view: View) {
        mUpperErrorTextView = view.findViewById(R.id.forex_fragment_error_text)
        mUpperBalanceTextView = view.findViewById(R.id.forex_fragment_upper_title)
        mUpperAmountTextView = view.findViewById(R.id.forex_fragment_upper_amount)
        mUpperRevaluationTextView = view.findViewById(R.id.forex_fragment_upper_revaluation)
        mUpperRevaluationAmountTextView = view.findViewById(R.id.forex_fragment_upper_revaluation_amount)
        mUpperChangeCurrencyTextView = view.findViewById(R.id.forex_fragment_upper_change_currency_text)
        mUpperInfoImageButton = view.findViewById(R.id.forex_fragment_upper_info_icon)
        mUpperCurrencyExchangeBtn = view.findViewById(R.id.forex_fragment_upper_currency_exchange_btn)
        mMultiShadow = view.findViewById(R.id.forex_fragment_upper_terminal_exchange_btn_multi_shadow)
        mMultiButton = view.findViewById(R.id.forex_fragment_upper_terminal_multi_btn)
        mMiddleShadow = view.findViewById(R.id.forex_fragment_upper_terminal_exchange_btn_shadow_middle)
        mForeignTerminalBtn = view.findViewById(R.id.forex_fragment_upper_terminal_exchange_btn)
        mMiddleBtn = view.findViewById(R.id.forex_fragment_upper_terminal_transfer)
        mUpperBalanceTextShimmer = view.findViewById(R.id.forex_fragment_upper_title_shimmer)
        mUpperAmountTextShimmer = view.findViewById(R.id.forex_fragment_upper_amount_shimmer)
        mUpperRevaluationTextShimmer = view.findViewById(R.id.forex_fragment_upper_revaluation_shimmer)
        mUpperChangeCurrencyTextShimmer = view.findViewById(R.id.forex_fragment_upper_change_currency_text_shimmer)
        mCoordinatorLayout = view.findViewById(R.id.forex_world_nested_scroll)
        mOneCurrencyLayout = view.findViewById(R.id.forex_fragment_one_currency_header)
        mOneCurrencyTitle = view.findViewById(R.id.forex_fragment_one_currency_title)
        mOneCurrencyText = view.findViewById(R.id.forex_fragment_one_currency_text)
        mOneCurrencyIcon = view.findViewById(R.id.forex_fragment_one_currency_interest_icon)
        mInfoList = view.findViewById(R.id.forex_fragment_info_list)
        mCoinsList = view.findViewById(R.id.forex_fragment_coins_list)
        mFilterTextView = view.findViewById(R.id.forex_fragment_filter_text)
        mFilterTextShadowImageView = view.findViewById(R.id.forex_fragment_filter_text_shadow)
        mFilteredResultsTextView = view.findViewById(R.id.forex_fragment_filter_results_text)
        mToolbar = view.findViewById(R.id.forex_fragment_section_header)
        mAppBar = view.findViewById(R.id.forex_fragment_upp_bar)
        mFilterTextView?.text = StaticDataManager.getStaticText(10)
        startUpperViewShimmering()
        initUpperButtons()
        initRecyclerView()
        initCoinsList()
        cleanParams()
        mCoinsList?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // keep horizontal swipes on the coins list from being taken by the parent
                if (e.action == MotionEvent.ACTION_MOVE) {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                // Returning false leaves the events to the coin list itself; only the parent is
                // told not to intercept them.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    /**
     * Opens the bottom dialog for a transaction position; a position at or past the list size,
     * such as the size value returned by toTransactionIndex, opens nothing. Id "390" gets an
     * action button and, when eventDetails is present, a capital-market request. That request ends
     * in onLoadCapitalSuccess, onLoadCapitalError or onCapitalDetailsEmptyState, and each of them
     * stops the dialog shimmer. Id "395" gets a different action text, and any other id gets an
     * empty action text.
     */
    private fun handleBlueDialogLogic(position: Int) {
        if(mResponseTransactionsList.size > position) {
            val showTextBtn : String
            var showBtn = false
            var showDialogBtn = false
            val originalSystemId = mResponseTransactionsList[position].originalSystemId
            val eventDetails = mResponseTransactionsList[position].eventDetails

            val closeTextBtn = StaticDataManager.getStaticText(8)
            when (originalSystemId) {
                "390" -> {
                    showDialogBtn = true
                    showTextBtn =
                        StaticDataManager.getStaticText(1560)
                }
                "395" -> {
                    showDialogBtn = false
                    showTextBtn =
                        StaticDataManager.getStaticText(28)
                }
                else -> {
                    showDialogBtn = false
                    showTextBtn = ""
                }
            }

            // This must run before the capital-market request, because the success callback
            // appends to the list built here.
            setBlueDialogList(position)

            if(showDialogBtn && !eventDetails.isNullOrEmpty()){
                mViewModel.loadMarketCapitalDetails(eventDetails)
                showBtn = true
            }
            val bottomDialog = InfoOperationsDialog()
            mInfoOperationsDialog = bottomDialog
            // An earlier dialog under the same tag is removed in the same transaction, so only one
            // stays shown.
            val transaction = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag(InfoOperationsDialog::class.java.simpleName)

            if (prev != null) {
                transaction.remove(prev)
            }
            transaction.addToBackStack(null)
            bottomDialog.addToLifeCycle(lifecycle)
            bottomDialog.show(transaction, InfoOperationsDialog::class.java.simpleName)

            val currency = CurrencyHelper().getCurrency(mResponseTransactionsList[position].balanceCurrencyCode)
            val currencyType = mResponseTransactionsList[position].eventActivityTypeCode
            // Only activity type code 2 is passed on as the credit argument; every other code
            // passes null.
            val credit = if (currencyType == 2) { currencyType } else {
                null
            }
            val eventAmount = mResponseTransactionsList[position].eventAmount
            bottomDialog.run {
            if (eventAmount != null) { setDialogAmount(eventAmount, currency, credit) } }
            val activityDescription = mResponseTransactionsList[position].activityDescription
            activityDescription?.let { bottomDialog.setBottomDialogTitle(it) }
            val executingDate =
                mResponseTransactionsList[position].executingDate
            executingDate?.let {
                bottomDialog.setBottomDialogSubtitle(
                    it.dateFormat("yyyyMMdd", "dd.MM.yy")
                )
            }
            // With an empty details list, the dialog's item list is left unset.
            if(mTransactionsDetailsList.isNotEmpty()){
                bottomDialog.setDialogListItems(mTransactionsDetailsList)
            }
            bottomDialog.confDialogButtonStrings(showTextBtn, closeTextBtn)
            // The listener gets true for the action button and false for the close button;
            // handleDialogClicks decides what each does per id.
            bottomDialog.setOnBottomClickListener { clickedBtn ->
                handleDialogClicks(originalSystemId, bottomDialog, clickedBtn)
            }
            // The shimmer shows only while capital-market data is pending, and the capital
            // callbacks stop it.
            if (showBtn) {
                mInfoOperationsDialog?.setShowShimmering(true)
            }
        }
    }

    /**
     * Only RefreshForexWorld content reaches the view model, together with its refresh value; any
     * other content is ignored.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.FOREXWORLDBUS.observe(this, {
                myEvent ->            val content = myEvent.getContentIfNotHandled()
            when (content) {
                is Worlds.RefreshForexWorld -> {
                    mViewModel.refreshWorld(content.refresh)
                }
                else -> {}
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept for cross-world navigation only if it implements
        // WorldNavigationListener. Otherwise the "395" action button does nothing.
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
    }

    /**
     * The first resume after view creation loads data. Later resumes call zeroPosition, which
     * scrolls to the top or, when a currency filter is active, reloads.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstTime) {
            mViewModel.load()
            isFirstTime = false
        } else {
            if (mCoinsList != null) zeroPosition()
        }
    }

    /**
     * Expands the app bar and swaps the header texts for shimmer placeholders. The error text is
     * removed so a previous failure does not stay visible.
     */
    private fun startUpperViewShimmering() {
        mAppBar?.setExpanded(true, true)
        mUpperBalanceTextView?.invisible()
        mUpperAmountTextView?.invisible()
        mUpperRevaluationTextView?.invisible()
        mUpperRevaluationAmountTextView?.invisible()
        mUpperChangeCurrencyTextView?.invisible()
        mUpperInfoImageButton?.invisible()
        mUpperErrorTextView?.gone()
        mUpperBalanceTextShimmer?.visible()
        mUpperAmountTextShimmer?.visible()
        mUpperRevaluationTextShimmer?.visible()
        mUpperChangeCurrencyTextShimmer?.visible()
    }

    /**
     * Reverse of startUpperViewShimmering, called right before the header texts are filled.
     */
    private fun stopUpperViewShimmering() {
        mUpperBalanceTextShimmer?.gone()
        mUpperAmountTextShimmer?.gone()
        mUpperRevaluationTextShimmer?.gone()
        mUpperChangeCurrencyTextShimmer?.gone()
        mUpperBalanceTextView?.visible()
        mUpperAmountTextView?.visible()
        mUpperRevaluationTextView?.visible()
        mUpperRevaluationAmountTextView?.visible()
        mUpperChangeCurrencyTextView?.visible()
        mUpperInfoImageButton?.visible()
    }

    /**
     * Hides the header values, both lists and the results label, and shows static text 41 in the
     * error view. onLoadFailed is its only caller.
     */
    private fun stopShimmeringAndShowErrorMessage() {
        mUpperBalanceTextShimmer?.gone()
        mUpperAmountTextShimmer?.gone()
        mUpperRevaluationTextShimmer?.gone()
        mUpperChangeCurrencyTextShimmer?.gone()
        mUpperInfoImageButton?.invisible()
        mUpperBalanceTextView?.invisible()
        mUpperAmountTextView?.invisible()
        mUpperRevaluationAmountTextView?.invisible()
        mUpperChangeCurrencyTextView?.invisible()
        mUpperRevaluationTextView?.invisible()
        mUpperErrorTextView?.text = StaticDataManager.getStaticText(41)
        mUpperErrorTextView?.visible()
        mCoinsList?.gone()
        mInfoList?.gone()
        mFilteredResultsTextView?.gone()
    }

    /**
     * The dialog callback stores the chosen code. In the one-account layout it then updates the
     * revaluation line, and in the multi-account layout the main amount. A chosen item without a
     * currency code changes nothing.
     */
    private fun openChooseCurrencyDialog(title: String, list: ArrayList<CurrencyItem>) {
        val currencyOrigin = if (mIsOneForexAccountLayout) { mCurrentCurrencyCode } else { null }
        val chosenCurrencyCode = mChosenCurrencyCode ?: 1
        val searchText = StaticDataManager.getStaticText(1557)

        mTerminalCurrencyDialog =
            TerminalCurrencyDialog(title, searchText, requireContext(), lifecycle, list, chosenCurrencyCode, currencyOrigin, true) {
                it.currencyCode?.let { currencyCode ->
                    mChosenCurrencyCode = currencyCode
                    if (mIsOneForexAccountLayout) {
                        mUpperChangeCurrencyTextView?.text = getString(R.string.currency_change_text)
                        updateEvaluatedTextForTransactionsView(currencyCode)
                    } else {
                        updateEvaluatedTextForBalancesView(currencyCode)
                    }
                }
            }
    }

    /**
     * Shows the filter dialog preset from the stored filter fields. On confirm it stores the
     * values, sets both filter flags, and reloads the account for the chosen dates. The currency
     * and account type codes are passed as strings.
     */
    private fun createFilterTransactionsDialog(currencyName: String?, currencyCode: Int?, detailedAccountTypeCode: Int?) {
        mGeneralTransactionsFilterDialog = GeneralTransactionsFilterDialog(requireActivity(), lifecycle)
        mGeneralTransactionsFilterDialog?.apply {
            show()
            setDialogTitle(StaticDataManager.getStaticText(2162))
            setCurrencySymbol(currencyName)
            setCycleItemsView(getDefaultCheckOptions(this))
            setFromDate(mPreviousFilterFromDate)
            setToDate(mPreviousFilterToDate)
            setFreeSearchText(mFilterFreeSearchText)
            setFromAmount(currencyName, mFilterFromAmount)
            setToAmount(currencyName, mFilterToAmount)
            setOkButtonListener(StaticDataManager.getStaticText(10)) {
              getValues { freeSearchText, fromAmount, toAmount, fromDate, toDate ->
                // keep the chosen filters and reload the account for the chosen date range
                mFilterFreeSearchText = freeSearchText ?: ""
                // Amounts left empty become NaN, which the filter treats as no bound.
                mFilterFromAmount = fromAmount?.toFloat() ?: Float.NaN
                mFilterToAmount = toAmount?.toFloat() ?: Float.NaN
                mPreviousFilterFromDate = fromDate ?: ""
                mPreviousFilterToDate = toDate ?: ""
                mShouldFilterByTextOrAmountRange = true
                mShouldFilterByDateRange = true
                // The dialog gives dd.MM.yy; the bank takes yyyyMMdd.
                mViewModel.loadUsingDatesRange(mPreviousFilterFromDate.getYYYYMMDDFromDDMMYYDateFormat(), mPreviousFilterToDate.getYYYYMMDDFromDDMMYYDateFormat(), currencyCode.toString(), detailedAccountTypeCode.toString())
              }
            }
        }
    }

    /**
     * Range options the filter dialog can preselect. OTHER_RANGE covers any stored pair that does
     * not match a preset ending today.
     */
    enum class TIME_OPTIONS {
        MINUS_30_DAYS, MINUS_6_MONTHS, MINUS_1_YEAR, OTHER_RANGE
    }

    /**
     * Maps the stored range to the dialog's check option: 3 for 30 days, 2 for 6 months, 1 for one
     * year, and 0 for a custom range. The custom case also switches the dialog to date pickers
     * filled with the stored dates.
     */
    private fun getDefaultCheckOptions(transactionsFilterDialog: GeneralTransactionsFilterDialog): Int {
        val timeOptions = findTimeRange()
        return when (timeOptions) {
            TIME_OPTIONS.MINUS_30_DAYS -> {
                3
            }
            TIME_OPTIONS.MINUS_6_MONTHS -> {
                2
            }
            TIME_OPTIONS.MINUS_1_YEAR -> {
                1
            }
            TIME_OPTIONS.OTHER_RANGE -> {
                transactionsFilterDialog.swapToDatePickers(mPreviousFilterFromDate, mPreviousFilterToDate)
                0
            }
        }
    }

    /**
     * Compares the stored dates, both in dd.MM.yy, against presets computed from today. For
     * example, a to date of today and a from date equal to today minus 6 months yields
     * MINUS_6_MONTHS. With either date empty, the default is MINUS_30_DAYS.
     */
    private fun findTimeRange(): TIME_OPTIONS {
        val clientDateFormat = "dd.MM.yy"
        val today = clientDateFormat.todayDate()
        val thirtyDaysBack = clientDateFormat.getPastOrFutureDateByDays(-30)
        val sixMonthsBack = clientDateFormat.getPastOrFutureDateByMonths(-6)
        val yearBack = clientDateFormat.getPastOrFutureDateByMonths(-12)
        return if (mPreviousFilterFromDate.isNotEmpty() && mPreviousFilterToDate.isNotEmpty()) {
            if (mPreviousFilterToDate != today) {
                TIME_OPTIONS.OTHER_RANGE // User previously set other to date (not today)
            } else when (mPreviousFilterFromDate) {
                // Preset ranges end today, so match the from date against them
                yearBack -> {
                    TIME_OPTIONS.MINUS_1_YEAR
                }
                sixMonthsBack -> {
                    TIME_OPTIONS.MINUS_6_MONTHS
                }
                thirtyDaysBack -> {
                    TIME_OPTIONS.MINUS_30_DAYS
                }
                else -> {
                    TIME_OPTIONS.OTHER_RANGE // User previously set other from date (not one of the presets)
                }
            }
        } else {
            TIME_OPTIONS.MINUS_30_DAYS
        }
    }

    /**
     * Sets the action button texts and handlers, then picks the button layout from feature keys
     * read through StaticDataManager.getAndroidKey.
     */
    private fun initUpperButtons() {
        mUpperCurrencyExchangeBtn?.setText(StaticDataManager.getStaticText(6501))
        mForeignTerminalBtn?.setText(StaticDataManager.getStaticText(6502))
        mMiddleBtn?.setText(StaticDataManager.getStaticText(6503))

        mMultiButton?.setOnClickListener{
            showBottomSheet(120)
        }

        // Currency exchange is started for a result with request code 8 from the activity; the
        // other two buttons start plainly. All three pass the same placement extra.
        mUpperCurrencyExchangeBtn?.onClick(lifecycle){
            val intent = Intent(context, CurrencyExchangeActivity::class.java)
            intent.putExtra("placement", "foreign_exchange_page")
            activity?.startActivityForResult(intent, 8)
        }

        mForeignTerminalBtn?.onClick(lifecycle){
            val intent = Intent(context, TerminalExchangeIntroActivity::class.java)
            intent.putExtra("placement", "foreign_exchange_page")
            startActivity(intent)
        }

        mMiddleBtn?.onClick(lifecycle){
            val intent = Intent(context, ForeignTransferIntroActivity::class.java)
            intent.putExtra("placement", "foreign_exchange_page")
            startActivity(intent)
        }

        // post runs after layout, when line counts are known. If any button wraps past one line,
        // all three get the smaller text size so they stay the same.
        val buttons = arrayListOf(mForeignTerminalBtn, mUpperCurrencyExchangeBtn, mMiddleBtn)
        buttons.map { button ->
            button?.post {
                if (button.getLineCount() > 1) {
                    for (btn in buttons) {
                        btn?.setTextSize(11.5f)
                    }
                }
            }
        }

        // When this key is on, taps on the one-currency icon open the limit dialog for account 0,
        // throttled by BUTTON_DURATION. When it is off, the icon is hidden but keeps its space.
        var isOneAccountInterestEnabled = StaticDataManager.getAndroidKey("isForeignAccountCreditFramesPopUpEnabled")

        if (isOneAccountInterestEnabled) {
            mOneCurrencyIcon?.let { view ->
                val myDisposable = RxView.clicks(view)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { showLimitDialog(0) }
                mBaseCompositeDisposable.add(myDisposable)
            }
        } else {
            mOneCurrencyIcon?.invisible()
        }

        //multi vs center
        if (!StaticDataManager.getAndroidKey("isForeignTransferEnabled")) {
            // With foreign transfer off, the terminal button shows and the multi button is
            // removed. With it on, the multi-action key chooses between the multi button with a
            // widened shadow and the terminal button.
            mForeignTerminalBtn?.visible()
            mMultiButton?.gone()
            mMiddleShadow?.gone()
        } else if (StaticDataManager.getAndroidKey("isForeignMultiActionEnabled")) {
            mMultiButtonShadow?.visible()
            mMultiButton?.visible()
            mForeignTerminalBtn?.gone()
            mMultiShadow?.layoutParams?.width = 46.dpToPx()
            mMultiShadow?.requestLayout()
        } else {
            mForeignTerminalBtn?.visible()
            mMultiButton?.gone()
        }
    }

    /**
     * Creates the list adapter with three handlers: a row tap handler for the multi-account
     * layout, a limit handler and a rate-fixing explanation handler. It then shows a single
     * placeholder row.
     */
    private fun initRecyclerView() {
        val lifecycle = lifecycle

        // Opens account details for the tapped row's currency. It runs only with more than one
        // balance, and in the one-account layout onLoadSuccess replaces onClick entirely.
        val onClick: (position: Int) -> Unit = {
            mGeneralAdapter?.run {
                if (mResponseBalancesList.size > 1) {
                    val selectedItem = mItems[it]
                    val currencyCoins =
                        mResponseBalancesList.filterTo(arrayListOf()) { coin ->
                            coin.currencyCode == selectedItem.currencyCode
                        }

                    // Adapter rows of the tapped currency are grouped by account type, and groups
                    // keep first-seen order. reduce keeps the codes of the last row in each group.
                    // For example, types 10, 20, 10 with type 20 tapped give groups [10, 20] and
                    // selectedCoin 1.
                    val transferItemsToCurrencyTypes =
                        mItems.filter { items -> items.currencyCode == selectedItem.currencyCode }
                    val currencyTypes =
                        transferItemsToCurrencyTypes.groupBy { typeItem -> typeItem.detailedAccountTypeCode }.values.map { eventList ->
                            eventList.reduce { _, coinCurrencyType ->
                                GeneralRowItem(
                                    currencyCode = coinCurrencyType.currencyCode,
                                    detailedAccountTypeCode = coinCurrencyType.detailedAccountTypeCode
                                )
                            }
                        }
                    var selectedCoin = 0
                    currencyTypes.forEachIndexed { index, _ ->
                        if (currencyTypes[index].detailedAccountTypeCode == selectedItem.detailedAccountTypeCode) {
                            selectedCoin = index
                        }
                    }
                    val currencyCode = currencyTypes[selectedCoin].currencyCode
                    val detailedAccountTypeCode = currencyTypes[selectedCoin].detailedAccountTypeCode
                    activity?.let { activity ->
                        val intent = Intent(activity, AccountTransactionDetailsActivity::class.java).apply {
                            // The details screen gets every balance of that currency, the index of
                            // the tapped type, the revaluation balances and the rate fixing text.
                            // The evaluated currency list is added only once onLoadSuccess has set
                            // it.
                            putExtra("balance_key_list", currencyCoins)
                            putExtra("currency_key_list", currencyCode)
                            putExtra("balance_key_position", selectedCoin)
                            putExtra("key_detailed_account_type_code", detailedAccountTypeCode)
                            putExtra("balance_foreign_key_list", mForeignCurrencyBalancesList)
                            putExtra("currency_foreign_fix", mRateFixingDescription)
                            if (::mCurrenciesEvaluatedValuesList.isInitialized) putExtra("balance_currencies_key_list", mCurrenciesEvaluatedValuesList)
                        }
                        activity.startActivityForResult(intent, 8, null)
                    }
                }
            }
        }

        // Row positions are mapped to an index among the stored response's accounts.
        // showLimitDialog opens nothing for the Int.MAX_VALUE no-match value.
        val onShowLimit: (position: Int) -> Unit = { showLimitDialog(toAccountIndex(it)) }
        mGeneralAdapter = GeneralTransactionAdapter(lifecycle, onClick, onShowLimit)
        mGeneralAdapter?.let { adapter ->
            adapter.explanationListener { position ->
                if (adapter.mItems.size > position && !mRateFixingDescription.isNullOrEmpty()) {
                    mExplanationDialog = ExplanationDialog(requireContext(), lifecycle)
                    mExplanationDialog?.setCloseButton(StaticDataManager.getStaticText(8))
                    mExplanationDialog?.setDialogTexts(
                        StaticDataManager.getStaticText(31),
                        StaticDataManager.getStaticText(1551).findAndReplace(mRateFixingDescription!!)
                    )
                }
            }
        }

        mInfoList?.visible()
        mInfoList?.run {
            mLinearLayoutManager = LinearLayoutManager(activity)
            layoutManager = mLinearLayoutManager
            adapter = mGeneralAdapter
        }

        initShimmer()
    }

    /**
     * Shows one placeholder row, hides the coin row, expands the header and keeps it from
     * scrolling away until data arrives.
     */
    private fun initShimmer() {
        mCoinsList?.gone()
        startUpperViewShimmering()
        mAppBar?.setExpanded(true, true)
        val list = arrayListOf<GeneralRowItem>().apply { add(GeneralRowItem(true)) }
        mGeneralAdapter?.setItems(list)
        enableDisableScroll(SCROLL_FLAG_NO_SCROLL)
    }

    /**
     * The coin row holds four placeholder buttons until addCoinsData replaces them. The listener
     * subtracts one from each position because position 0 is the all-currencies button.
     */
    private fun initCoinsList() {
        val lifecycle = lifecycle

        val onCurrencyChosenListener: (type: DataType) -> Unit = { dataType ->
            when (dataType) {
                is DataType.ACTION -> {
                    // ACTION at position 0 is the all option, which clears mIsSortOpen. Any other
                    // position marks a currency filter as active, so zeroPosition reloads.
                    mIsSortOpen = (dataType.position != 0)
                    filterInfoListByCurrencyCode(dataType.position - 1)
                }
                is DataType.DATA -> {
                    filterInfoListByCurrencyCode(dataType.position - 1)
                }
                else -> {}
            }
        }

        mCoinsAdapter = GeneralForeignDepositAdapter(lifecycle, onCurrencyChosenListener)
        mCoinsList?.visible()
        mCoinsAdapter?.setItems(mutableListOf<BeneficiariesButtonsOptionWithDrawable>().apply { repeat(4) { add(BeneficiariesButtonsOptionWithDrawable(true)) } })
        mCoinsList?.visible()

        mCoinsList?.run {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mCoinsAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Position -1 restores all account rows, but only while a currency filter is active. Any other
     * position indexes mBeneficiariesCoinsList and shows rows with that currency code. For
     * example, coin button 2 gives position 1, the second distinct currency.
     */
    private fun filterInfoListByCurrencyCode(position: Int) {
        if (position == -1) {
            if (mFilteredGeneralRowItemsList.isNotEmpty()) {
                mGeneralAdapter?.setItems(mViewModel.transferBalancesToGeneralItems(mResponseBalancesList))
                mGeneralAdapter?.notifyDataSetChanged()
                mFilteredGeneralRowItemsList = emptyList() //restore removed items
            }
        } else if (position <= mBeneficiariesCoinsList.size) {
            mBeneficiariesCoinsList[position].currencyCode?.let { currencyCode ->
                if (mResponseBalancesList.isNotEmpty()) {
                    val generalRowItemsList =
                        mViewModel.transferBalancesToGeneralItems(mResponseBalancesList)
                    val filteredGeneralRowItemsList =
                        generalRowItemsList.filter { it.currencyCode == currencyCode }
                    mFilteredGeneralRowItemsList = filteredGeneralRowItemsList
                    mGeneralAdapter?.setItems(filteredGeneralRowItemsList)
                    mGeneralAdapter?.notifyDataSetChanged()
                } else {
                    showLog("Unable to filter info list, one of the params seem to be missing."
                    )
                }
            }
        }
    }

    /**
     * Filters the one-account transactions by amount range and free text, then updates the results
     * label. Matching uses String.contains, so it is case-sensitive. Emptiness is checked on
     * mFilterFreeSearchText while matching uses text; onLoadSuccess passes that same field as
     * text.
     */
    internal fun filterTransactionsListByFreeTextAndAmountRange(
        text: String,
        from: Float,
        to: Float,
        shouldFilterByDateRange: Boolean
    ) {
        if (mResponseTransactionsList.isNotEmpty()) {
            var noAmountRangeFilter = false
            // A bound of 0 or NaN counts as "not set". The amount filter is used when to is above
            // from, or when neither bound is unset. For example, from 0 and to 100 filters to
            // 0..100, while from 50 and to 0 filters by amount not at all.
            val noCurrencyAmountRangeFilter =
                from == 0.0f || to == 0.0f || from.isNaN() || to.isNaN()
            // Comparisons with NaN are false. So from NaN and to 100 gives no amount filter,
            // because 100 > NaN is false and a bound is unset.
            if (to > from || !noCurrencyAmountRangeFilter) {
                noAmountRangeFilter = false
            } else if (noCurrencyAmountRangeFilter) { // no filter is needed
                noAmountRangeFilter = true
            }
            val noFreeTextAmountFilter = mFilterFreeSearchText.isEmpty()
            var foundTransactionsSize = 0
            // With no filter, all transactions show and the label is hidden.
            // mFilteredTransactionsList is cleared so row taps index the full list.
            if (noAmountRangeFilter && noFreeTextAmountFilter) {
                mFilteredResultsTextView?.gone()
                mGeneralAdapter?.setItems(mViewModel.transferTransactionsToGeneralItems(mResponseTransactionsList))
                mGeneralAdapter?.notifyDataSetChanged()
                foundTransactionsSize =
                    mResponseTransactionsList.size // To be used for filter results view
                mFilteredTransactionsList = null
            } else {
                val filteredResults: ArrayList<Transactions> // To be used as filtered results source
                if (!noAmountRangeFilter && !noFreeTextAmountFilter) {
                    Log.i(
                        TAG,
                        "Filter transactions by amount range: $from to $to AND by free text: $text"
                    )
                    // Both conditions must hold, so an item without an amount or a description is
                    // dropped.
                    filteredResults =
                        mResponseTransactionsList.filterTo(arrayListOf()) { item ->
                            item.eventAmount?.toFloat()
                                ?.let { it in from..to } == true && item.activityDescription?.contains(
                            text
                        ) == true
                        }
                } else if (!noAmountRangeFilter) {
                    Log.i(TAG, "Filter transactions by amount range: $from to $to")
                    filteredResults =
                        mResponseTransactionsList.filterTo(arrayListOf()) { item ->
                            item.eventAmount?.toFloat()?.let { it in from..to } == true
                        }
                } else { // !text.isEmpty()
                    Log.i(TAG, "Filter transactions by free text: $text")
                    filteredResults =
                        mResponseTransactionsList.filterTo(arrayListOf()) { item ->
                            item.activityDescription?.contains(text) == true
                        }
                }
                // The subset is kept so toTransactionIndex can map a tapped row back to its place
                // in the full list.
                mFilteredGeneralRowItemsList =
                    mViewModel.transferTransactionsToGeneralItems(arrayListOf(*filteredResults.toTypedArray()))
                foundTransactionsSize = filteredResults.size
                mFilteredTransactionsList = filteredResults
                mGeneralAdapter?.setItems(mFilteredGeneralRowItemsList)
                mGeneralAdapter?.notifyDataSetChanged()
            }
            // The label shows whenever a filter applies, including a date range alone. It uses
            // static text 40 for no results, 46 for one, and 47 with the count replaced in for
            // more.
            if (!noAmountRangeFilter || !noFreeTextAmountFilter || shouldFilterByDateRange) {
                mFilteredResultsTextView?.visible()
                if (foundTransactionsSize <= 0) {
                    mFilteredResultsTextView?.text =
                        StaticDataManager.getStaticText(40)
                } else if (foundTransactionsSize == 1) {
                    mFilteredResultsTextView?.text =
                        StaticDataManager.getStaticText(46)
                } else if (foundTransactionsSize > 1) {
                    mFilteredResultsTextView?.text =
                        StaticDataManager.getStaticText(47)
                            .findAndReplace(foundTransactionsSize.toString())
                }
            }
        } else {
            // When the account has no transactions at all, the empty state is shown instead of a
            // filter result.
            showEmptyInfoList()
        }
    }

    /**
     * Clears the list, keeps the header from scrolling, and shows static text 40 in the results
     * label.
     */
    internal fun showEmptyInfoList() {
        mGeneralAdapter?.setItems(arrayListOf())
        mGeneralAdapter?.notifyDataSetChanged()
        enableDisableScroll(SCROLL_FLAG_NO_SCROLL)
        mShowEmptyInfoList = true
        mFilteredResultsTextView?.visible()
        mFilteredResultsTextView?.text = StaticDataManager.getStaticText(40)
    }

    /**
     * StartTransactionsShimmer goes through reload, which also clears the filter fields. On the
     * shared swipe-to-top publisher, value 6 equals getWorldTag, so only that value returns this
     * world to the top.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { state ->
                when (state) {
                    is ForexWorldState.SuccessBalancesList -> onLoadSuccess(state.data)
                    is ForexWorldState.ErrorForexWorldState -> onLoadFailed(state.error)
                    is ForexWorldState.SuccessCapitalMarketDetails -> onLoadCapitalSuccess(state.data)
                    is ForexWorldState.ErrorCapitalMarketDetails -> onLoadCapitalError(state.error)
                    is ForexWorldState.CapitalDetailsEmptyState -> onCapitalDetailsEmptyState()
                    is ForexWorldState.StartTransactionsShimmer -> reload()
                    is ForexWorldState.GoToZeroPosition -> zeroPosition()
                }
            }
        )

        mBaseCompositeDisposable.add(
            mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher.subscribe {
                if (it == 6) {
                    zeroPosition()
                }
            }
        )
    }

    /**
     * With a currency filter active, it clears the flag, shows placeholders and loads again.
     * Otherwise it scrolls both lists to the start and expands the header.
     */
    private fun zeroPosition() {
        if (mIsSortOpen) {
            mIsSortOpen = false
            reload()
            mViewModel.load()
        } else {
            mCoinsList?.scrollToPosition(0)
            mInfoList?.scrollToPosition(0)
            mAppBar?.setExpanded(true, true)
        }
    }

    /**
     * Stops the dialog shimmer without adding any rows.
     */
    private fun onCapitalDetailsEmptyState(){
        Log.i(TAG, "REST call for capital market response returned empty!")
        mInfoOperationsDialog?.stopShimmering()
    }

    /**
     * Appends up to three rows from the first security, each only when its value is non-empty,
     * then pushes the list to the open dialog. Daily change gets a sign and an arrow: 1.5 becomes
     * "↑ +1.5%", -0.3 becomes "↓ -0.3%", and 0 becomes "0%".
     */
    private fun onLoadCapitalSuccess(data: CapitalMarketResponse?) {
        Log.i(TAG, "REST call succeed for capital market response.")
        val capitalMarket: ArrayList<MyPortfolioSecurityDetailsDataList>? = data?.myPortfolioSecurityDetailsDataList

        if (capitalMarket?.get(0) != null) {
            val fullName = capitalMarket[0].securityFullName
            if(!fullName.isNullOrEmpty()) {
                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.transaction_detail_security_full_name),
                        fullName.toString()
                    )
                )
            }

            val dailyChangePercent = capitalMarket[0].rateDailyChangePercent
            if(!dailyChangePercent.isNullOrEmpty()) {
                val dailyChange = dailyChangePercent.toFloat()

                var formattedValue = dailyChangePercent.toString()
                formattedValue += "%"
                if (dailyChange > 0) {
                    formattedValue = "↑ +$formattedValue"
                } else if (dailyChange < 0) {
                    formattedValue = "↓ $formattedValue"
                }

                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.transaction_detail_rate_daily_change_percent),
                        formattedValue
                    )
                )
            }

            val lastRate = capitalMarket[0].lastRate
            if(!lastRate.isNullOrEmpty()) {
                mTransactionsDetailsList.add(
                    Pair(
                        getString(R.string.transaction_detail_last_rate),
                        lastRate.toString()
                    )
                )
            }
        }

        // The dialog is updated and its shimmer stopped whether or not any rows were added.
        mInfoOperationsDialog?.updateDialogListItems(mTransactionsDetailsList)
        mInfoOperationsDialog?.stopShimmering()
    }

    private fun onLoadCapitalError(error: BranotecException?) {
        showLog("REST call failed for capital market response. Error details: $error")
        mInfoOperationsDialog?.stopShimmering()
    }

    /**
     * Shows placeholders and clears every filter field, so the next response is displayed
     * unfiltered.
     */
    private fun reload() {
        initShimmer()
        cleanParams()
    }

    private fun cleanParams() {
        mShouldFilterByTextOrAmountRange = false //Important: Set to true after filters are set and when filtering items
        mShouldFilterByDateRange = false //Important: Set to true after filters are set and when filtering items
        mFilterFreeSearchText = ""
        mFilterFromAmount = Float.NaN
        mFilterToAmount = Float.NaN
        mPreviousFilterFromDate = "" //saves current from date filter to enable defaults in filter dialog on next open
        mPreviousFilterToDate = "" //saves current to date filter to enable defaults in filter dialog on next open
    }

    /**
     * Main render path. A response with an empty account list shows an empty list and locks the
     * header. One account switches to the transaction layout, and more than one shows per-account
     * rows with the coin filter. Every account first gets the response's displayed revaluation
     * currency code.
     */
    private fun onLoadSuccess(response: ForexResponse?) {
        Log.i(TAG, "REST call for forex response succeed!")
        // The latest response is kept. showLimitDialog reads its accounts, validity date and
        // messages.
        if (response != null) {
            mForexResponse = response
        }
        val displayedRevaluationCurrencyCode = response?.displayedRevaluationCurrencyCode

        // A response without an account list is stored but changes nothing on screen.
        response?.balancesAndLimitsDataList?.let { list ->
            addCoinsData(list)

            if (list.isEmpty()) {
                mFilteredResultsTextView?.gone()
                mGeneralAdapter?.setItems(mViewModel.transferBalancesToGeneralItems(
                    arrayListOf()
                ))
                enableDisableScroll(SCROLL_FLAG_NO_SCROLL)
            } else {
                mInfoList?.visible()
                enableDisableScroll(SCROLL_FLAG_SCROLL)

                list.forEach { item ->
                    item.displayedRevaluationCurrencyCode = displayedRevaluationCurrencyCode
                }

                val balancesAndTransactionsCurrencyCombo =
                    response.balancesAndTransactionsCurrencyCombo
                // The combo currency seeds both the chosen and current codes and builds the
                // currency dialog's options. Values without a currency code are skipped.
                balancesAndTransactionsCurrencyCombo?.currencyCode?.let { currencyCode ->
                    mChosenCurrencyCode = currencyCode.code
                    mCurrentCurrencyCode = currencyCode.code
                    val currenciesEvaluatedValuesList = arrayListOf<CurrencyItem>()
                    currencyCode.values?.let { values ->
                        values.forEach{ value ->
                            value.currencyCode?.let {
                                currenciesEvaluatedValuesList.add(
                                    CurrencyItem(
                                        value.currencySwiftCode,
                                        value.currencyLongDescription,
                                        value.currencyShortedDescription,
                                        value.currencyCode)
                                )
                            }
                        }
                    }
                    mCurrenciesEvaluatedValuesList = currenciesEvaluatedValuesList
                }

                if (list.size == 1) {
                    mIsOneForexAccountLayout = true
                    // In the one-account layout, the current code is then replaced by the
                    // account's own currency code.
                    mCurrentCurrencyCode = list[0].currencyCode
                    // Row taps here open the transaction bottom dialog, after a filtered row is
                    // mapped to its index in the full list.
                    mGeneralAdapter?.onClick = {
                        handleBlueDialogLogic(toTransactionIndex(it))
                    }
                    mUpperChangeCurrencyTextView?.setOnClickListener {
                        openChooseCurrencyDialog(StaticDataManager.getStaticText(1552), mCurrenciesEvaluatedValuesList)
                    }
                    hideBalancesViews()
                    mResponseBalancesList.clear()
                    mResponseTransactionsList = arrayListOf()
                    val moveTodayTransactionList = arrayListOf<Transactions>()
                    val allAcc = list[0]
                    val detailedAccountTypeCode = allAcc.detailedAccountTypeCode
                    val currencyCodeFromCall = allAcc.currencyCode
                    val currencyName = CurrencyHelper().getCurrency(currencyCodeFromCall)
                    // Each transaction gets the account currency. TODAY transactions are collected
                    // apart, marked with upperBlueLine and put first: for example, A, B (TODAY), C
                    // become B, A, C.
                    allAcc.transactions?.forEach { transaction ->
                        transaction.balanceCurrencyCode = currencyCodeFromCall
                        if (transaction.transactionType.equals("TODAY")) {
                            transaction.upperBlueLine = true
                            moveTodayTransactionList.add(transaction)
                        } else {
                            transaction.upperBlueLine = false
                            mResponseTransactionsList.add(transaction)
                        }
                    }

                    // The filter control opens the filter dialog for this account's currency and
                    // type. Its throttled subscription is held in mBaseCompositeDisposable.
                    mFilterTextView?.let { view ->
                        val myDisposable = RxView.clicks(view)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                createFilterTransactionsDialog(currencyName, currencyCodeFromCall, detailedAccountTypeCode)
                            }
                        mBaseCompositeDisposable.add(myDisposable)
                    }

                    if (moveTodayTransactionList.isNotEmpty()) {
                        mResponseTransactionsList.addAll(0, moveTodayTransactionList)
                    }

                    // Without a pending filter, the full list is shown and the header filled. With
                    // one, the filter is applied once and the flag is reset below.
                    if (!mShouldFilterByTextOrAmountRange) { // Filter are not set
                        mFilteredTransactionsList = null
                        mFilteredResultsTextView?.gone()
                        mGeneralAdapter?.setItems(mViewModel.transferTransactionsToGeneralItems(mResponseTransactionsList))
                        mGeneralAdapter?.notifyDataSetChanged()
                        loadUpperViewTextsForTransactionsList(response)
                    } else {
                        filterTransactionsListByFreeTextAndAmountRange(
                            mFilterFreeSearchText,
                            mFilterFromAmount,
                            mFilterToAmount,
                            mShouldFilterByDateRange
                        )
                    }
                    // No transactions and no filter shows static text 2163 with "30" replaced in,
                    // and locks the header.
                    if (mResponseTransactionsList.size == 0 && !mShouldFilterByTextOrAmountRange) {
                        mFilteredResultsTextView?.text = StaticDataManager.getStaticText(
                                2163
                            ).findAndReplace("30")
                        mFilteredResultsTextView?.visible()
                        enableDisableScroll(SCROLL_FLAG_NO_SCROLL)
                    }
                    if (mShouldFilterByTextOrAmountRange) {
                        mShouldFilterByTextOrAmountRange = false // update to false
                    }
                } else {
                    // In the multi-account layout, the header shows the total for the displayed
                    // revaluation currency. The change-currency text opens the currency dialog.
                    mIsOneForexAccountLayout = false
                    showBalancesViews()
                    loadUpperViewTextsForBalancesList(response)
                    mResponseTransactionsList.clear()
                    mUpperChangeCurrencyTextView?.let { view ->
                        val myDisposable = RxView.clicks(view)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                openChooseCurrencyDialog(StaticDataManager.getStaticText(1552), mCurrenciesEvaluatedValuesList)
                            }
                        mBaseCompositeDisposable.add(myDisposable)
                    }
                    mResponseBalancesList = list //on scroll fix (restore last balances list state)
                    mFilteredResultsTextView?.gone()
                    mGeneralAdapter?.setItems(mViewModel.transferBalancesToGeneralItems(mResponseBalancesList))
                }

                // The info icon opens an explanation dialog; its texts are set only when a rate
                // fixing description exists.
                mUpperInfoImageButton?.let { view ->
                    val myDisposable = RxView.clicks(view)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {

                            mExplanationDialog = ExplanationDialog(requireContext(), lifecycle)
                            mExplanationDialog?.setCloseButton(StaticDataManager.getStaticText(8))
                            if (!mRateFixingDescription.isNullOrEmpty()) {
                                mExplanationDialog?.setDialogTexts(
                                    StaticDataManager.getStaticText(31),
                                    StaticDataManager.getStaticText(
                                        1551
                                    ).findAndReplace(mRateFixingDescription!!)
                                )
                            }
                        }
                    mBaseCompositeDisposable.add(myDisposable)
                }
            }
        }
    }

    /**
     * Rebuilds mTransactionsDetailsList for one transaction. The value date and catenated
     * reference rows are always added, with empty values when missing. Every other row is added
     * only when its value is present.
     */
    private fun setBlueDialogList(position: Int) {
        mTransactionsDetailsList = arrayListOf()

        val originalSystemId = mResponseTransactionsList[position].originalSystemId

        val valueDateTitle = getString(R.string.transaction_detail_value_date)
        val valueDateValue = mResponseTransactionsList[position].valueDate
        var valueDate = ""
        if(valueDateValue != null) {
            // Dates arrive as yyyyMMdd and are shown as dd.MM.yy.
            valueDate = valueDateValue.dateFormat("yyyyMMdd", "dd.MM.yy")
        }
        mTransactionsDetailsList.add(Pair(valueDateTitle, valueDate))

        val refCatenatedTitle = getString(R.string.transaction_detail_reference_catenated_number)
        var refCatenatedValue = mResponseTransactionsList[position].referenceCatenatedNumber
        if (refCatenatedValue == null) {
            refCatenatedValue = ""
        }
        mTransactionsDetailsList.add(Pair(refCatenatedTitle, refCatenatedValue))

        // A non-null originalSystemId adds a reference row. Id "355" uses a different label, and
        // the value is formatted the same way.
        if (originalSystemId != null) {
            if (originalSystemId == "355"){
                val checkNumberTitle = getString(R.string.transaction_detail_reference_number)
                var checkNumberValue = mResponseTransactionsList[position].referenceNumber?.formatReferenceNumber()
                if (checkNumberValue == null) {
                    checkNumberValue = ""
                }
                mTransactionsDetailsList.add(Pair(checkNumberTitle, checkNumberValue))
            }else{
                val referenceNumberTitle = getString(R.string.transfers_reference)
                var referenceNumberValue = mResponseTransactionsList[position].referenceNumber?.formatReferenceNumber()
                if (referenceNumberValue == null) {
                    referenceNumberValue = ""
                }
                mTransactionsDetailsList.add(Pair(referenceNumberTitle, referenceNumberValue))
            }
        }

        val eventDetails = mResponseTransactionsList[position].eventDetails
        if(!eventDetails.isNullOrEmpty()){
            // Digits-only event details are formatted as a reference number; anything else is
            // shown as it is.
            if(eventDetails.matches(Regex("\\d+"))) { //to check only numbers
                val refNumberTitle = getString(R.string.transaction_detail_event_details)
                val refNumberValue = eventDetails.formatReferenceNumber()
                mTransactionsDetailsList.add(Pair(refNumberTitle, refNumberValue))
            }else{
                val eventDetailsTitle = getString(R.string.transaction_detail_event_details)
                val eventDetailsValue = eventDetails
                mTransactionsDetailsList.add(Pair(eventDetailsTitle, eventDetailsValue))
            }
        }

        val comments = mResponseTransactionsList[position].comments
        if(!comments.isNullOrEmpty()){
            val commentTitle = getString(R.string.general_comment)
            val commentValue = comments.toString()
            mTransactionsDetailsList.add(Pair(commentTitle, commentValue))
        }

        val currencyRate = mResponseTransactionsList[position].currencyRate
        // A rate of exactly "0.0" is treated as absent.
        if(!currencyRate.isNullOrEmpty() && currencyRate != "0.0"){
            val currencyRateTitle = getString(R.string.transaction_detail_currency_rate)
            val currencyRateValue = currencyRate.toString()
            mTransactionsDetailsList.add(Pair(currencyRateTitle, currencyRateValue))
        }

        val rateFixingDescription = mResponseTransactionsList[position].rateFixingDescription
        if(!rateFixingDescription.isNullOrEmpty()){
            val rateFixingDescriptionTitle = getString(R.string.transaction_detail_rate_fixing_description)
            val rateFixingDescriptionValue = rateFixingDescription.toString()
            mTransactionsDetailsList.add(Pair(rateFixingDescriptionTitle, rateFixingDescriptionValue))
        }

        val contraCurrencyCode = mResponseTransactionsList[position].contraCurrencyCode
        // For a positive contra currency code, the row shows the transaction's currency long
        // description, not the code.
        if(contraCurrencyCode != null && contraCurrencyCode.toInt()>0){
            val contraCurrencyCodeTitle = getString(R.string.transaction_detail_currency_long_description)
            val contraCurrencyCodeValue = mResponseTransactionsList[position].currencyLongDescription ?: ""
            mTransactionsDetailsList.add(Pair(contraCurrencyCodeTitle, contraCurrencyCodeValue))
        }

        val contraAccountNumber = mResponseTransactionsList[position].contraAccountNumber
        if (contraAccountNumber != null && contraAccountNumber > 0) {

            val contraAccountFieldNameLable = mResponseTransactionsList[position].contraAccountFieldNameLable
            val metaData = mResponseTransactionsList[position].metadata
            val metaDataAttributes = metaData?.attributes
            val metaDataContraAccountFieldNameLable = metaDataAttributes?.contraAccountFieldNameLable
            val contraAccountFieldNameLableHidden = metaDataContraAccountFieldNameLable?.hidden

            // The contra account row needs the label credit_lable or debit_lable, not marked
            // hidden in metadata. It shows the account name.
            if(!contraAccountFieldNameLable.isNullOrEmpty() && contraAccountFieldNameLableHidden != true) {
                if(contraAccountFieldNameLable == "credit_lable"){
                    val contAccountTitle = getString(R.string.transaction_detail_credit_label)
                    val contAccountValue = mResponseTransactionsList[position].accountName
                    mTransactionsDetailsList.add(Pair(contAccountTitle, contAccountValue ?: ""))
                }else if (contraAccountFieldNameLable == "debit_lable"){
                    val contAccountTitle = getString(R.string.transaction_detail_debit_label)
                    val contAccountValue = mResponseTransactionsList[position].accountName
                    mTransactionsDetailsList.add(Pair(contAccountTitle, contAccountValue ?: ""))
                }
            }
        }
    }

    /**
     * On the action button, "390" opens the other application through the navigator and leaves the
     * dialog open, while "395" opens world 3 through the host and dismisses. Other ids do nothing
     * there. The close button always dismisses.
     */
    private fun handleDialogClicks(originalSystemId: String?, dialog: InfoOperationsDialog, buttonType: Boolean) {
        if(buttonType){
            when (originalSystemId) {
                "390" -> useOtherApplicationNavigator(ApplicationsName.Market)
                "395" -> {
                    mWorldNavigationListener?.openWorld(3)
                    dialog.dismiss()
                }
            }
        }else{
            dialog.dismiss()
        }
    }

    /**
     * The navigator is created on first use and dropped in onDetach.
     */
    private fun useOtherApplicationNavigator(applicationName: ApplicationsName) {
        if (mOtherApplicationNavigator == null) {
            mOtherApplicationNavigator = OtherApplicationNavigator()
        }
        mOtherApplicationNavigator?.gotoApplication(requireContext(), applicationName)
    }

    /**
     * Fills the one-account header from the first account. The title and one-currency header use
     * its type description and code, the limit line uses static text 8201, and the balance uses
     * the account currency. A revaluation line shows only when the displayed revaluation currency
     * differs from the account currency.
     */
    private fun loadUpperViewTextsForTransactionsList(response: ForexResponse){
        stopUpperViewShimmering()
        val detailedAccountTypeShortedDescriptionData  = response.balancesAndLimitsDataList ?: return
        val detailedAccountTypeShortedDescription = detailedAccountTypeShortedDescriptionData[0]
        var textTitle1 = StaticDataManager.getStaticText(1555)
        textTitle1 = textTitle1.findAndReplace(detailedAccountTypeShortedDescription.detailedAccountTypeShortedDescription.toString(), detailedAccountTypeShortedDescription.detailedAccountTypeCode.toString())
        mUpperBalanceTextView?.text = textTitle1
        mOneCurrencyTitle?.text = detailedAccountTypeShortedDescription.detailedAccountTypeShortedDescription + " " + detailedAccountTypeShortedDescription.detailedAccountTypeCode

        var currencyName = CurrencyHelper().getCurrency(detailedAccountTypeShortedDescription.currencyCode) ?: ""
        val textTitle2 = StaticDataManager.getStaticText(8201)
        mOneCurrencyText?.text = textTitle2.findAndReplace(detailedAccountTypeShortedDescription.currentAccountLimitsAmount.toString().formatCurrency(
            currencyName
        ))
        mOneCurrencyLayout?.visible()

        val currencyAmount = CurrencyHelper().getCurrency(detailedAccountTypeShortedDescription.currencyCode)
        val currentBalance = detailedAccountTypeShortedDescription.currentBalance
        val currency = currencyAmount
                ?: detailedAccountTypeShortedDescription.currencyCode?.let {
                    CurrencyHelper().getCurrency(
                        it
                    )
                }
        if (currentBalance != null && currency != null) {
            mUpperAmountTextView?.formatCurrency(currentBalance, 0.7f, currency)
        }
        val rateFixingDescription = response.rateFixingDescription
        mRateFixingDescription = rateFixingDescription

        mForeignCurrencyBalancesList = response.foreignCurrencyBalancesData
        if (detailedAccountTypeShortedDescription.displayedRevaluationCurrencyCode != detailedAccountTypeShortedDescription.currencyCode) {
            detailedAccountTypeShortedDescription.displayedRevaluationCurrencyCode?.let {
                updateEvaluatedTextForTransactionsView(it)
            }
            mUpperChangeCurrencyTextView?.text = getString(R.string.currency_change_text)
        } else {
            mUpperRevaluationTextView?.invisible()
            mUpperRevaluationAmountTextView?.invisible()
            mUpperChangeCurrencyTextView?.text = getString(R.string.currency_change_show_evaluated_balance_text)
        }
    }

    /**
     * Shows the revaluated total whose revaluation code matches the first account's displayed
     * revaluation code. When several match the last one wins, and with none the amount keeps its
     * previous text. Both revaluation views are hidden in this layout.
     */
    private fun loadUpperViewTextsForBalancesList(response: ForexResponse){
        stopUpperViewShimmering()
        val detailedAccountTypeShortedDescriptionData  = response.balancesAndLimitsDataList ?: return
        val detailedAccountTypeShortedDescription = detailedAccountTypeShortedDescriptionData[0]
        mUpperBalanceTextView?.text = StaticDataManager.getStaticText(1561)
        mRateFixingDescription = response.rateFixingDescription
        var balance : String? = null
        var balanceCurrencyName : String? = null
        mForeignCurrencyBalancesList = response.foreignCurrencyBalancesData
        mForeignCurrencyBalancesList?.forEach { amount ->
            if (amount.revaluationCurrencyCode != null &&
                amount.revaluationCurrencyCode == detailedAccountTypeShortedDescription.displayedRevaluationCurrencyCode) {
                balance = amount.totalRevaluatedCurrentBalance
                balanceCurrencyName = CurrencyHelper().getCurrency(amount.revaluationCurrencyCode)
            }
        }
        if(balance != null && balanceCurrencyName != null) {
            mUpperAmountTextView?.formatCurrency(balance!!, 0.7f, balanceCurrencyName!!)
        }

        mUpperRevaluationTextView?.invisible()
        mUpperRevaluationAmountTextView?.invisible()
        mUpperChangeCurrencyTextView?.text = StaticDataManager.getStaticText(1562)
    }

    /**
     * Shows the revaluated balance for the given currency. If none matches, the first entry with
     * revaluation code 1 is used instead. The line appears only with a non-empty rate fixing
     * description and a balance; otherwise both revaluation views are removed.
     */
    private fun updateEvaluatedTextForTransactionsView(currencyCode: Int) {
        mUpperRevaluationTextView?.visible()
        mUpperRevaluationAmountTextView?.visible()
        var balance : String? = null
        var balanceCurrencyName : String? = null
        var balanceShekel : String? = null
        var balanceShekelCurrencyName : String? = null
        mForeignCurrencyBalancesList?.forEach { amount ->
            if(amount.revaluationCurrencyCode != null) {
                if (amount.revaluationCurrencyCode != null &&
                    amount.revaluationCurrencyCode == currencyCode) {
                    balance = amount.totalRevaluatedCurrentBalance
                    balanceCurrencyName = CurrencyHelper().getCurrency(amount.revaluationCurrencyCode)
                }
            }
            if (balanceShekel.isNullOrEmpty() && balanceShekelCurrencyName.isNullOrEmpty() && amount.revaluationCurrencyCode != null &&
                amount.revaluationCurrencyCode == 1 && CurrencyHelper().getCurrency(1) != null) {
                    balanceShekel = amount.totalRevaluatedCurrentBalance
                    balanceShekelCurrencyName = CurrencyHelper().getCurrency(1)
            }
        }
        if(balance.isNullOrEmpty() || balanceCurrencyName.isNullOrEmpty()) {
            balance = balanceShekel
            balanceCurrencyName = balanceShekelCurrencyName
        }

        if(!mRateFixingDescription.isNullOrEmpty() && !balance.isNullOrEmpty() && !balanceCurrencyName.isNullOrEmpty() ) {
            mUpperRevaluationTextView?.visible()
            mUpperRevaluationAmountTextView?.visible()
            mUpperRevaluationAmountTextView?.formatCurrency(balance!!, 0.7f, balanceCurrencyName!!)
            val textTitle1 = StaticDataManager.getStaticText(1556).findAndReplace(mRateFixingDescription.toString(), "", "")
            mUpperRevaluationTextView?.text = textTitle1
        }else{
            mUpperRevaluationTextView?.gone()
            mUpperRevaluationAmountTextView?.gone()
        }
    }

    /**
     * Replaces the main amount with the revaluated total for the chosen currency. The last match
     * wins, and no match leaves the amount unchanged.
     */
    private fun updateEvaluatedTextForBalancesView(currencyCode: Int) {
        var balance : String? = null
        var balanceCurrencyName : String? = null
        mForeignCurrencyBalancesList?.forEach { amount ->
            if(amount.revaluationCurrencyCode != currencyCode) {
                return@forEach
            }
            balance = amount.totalRevaluatedCurrentBalance
            balanceCurrencyName = CurrencyHelper().getCurrency(amount.revaluationCurrencyCode)
        }
        if(balance != null && balanceCurrencyName != null) {
            mUpperAmountTextView?.formatCurrency(balance!!, 0.7f, balanceCurrencyName!!)
        }
    }

    /**
     * The one-account layout hides the coin row and shows the filter control; showBalancesViews
     * does the reverse.
     */
    private fun hideBalancesViews() {
        mCoinsList?.gone()
        mFilterTextShadowImageView?.visible()
        mFilterTextView?.visible()
    }

    private fun showBalancesViews() {
        mCoinsList?.visible()
        mFilterTextShadowImageView?.gone()
        mFilterTextView?.gone()
    }

    /**
     * Rebuilds the coin row with an all-currencies button first, then one button per distinct
     * currency, keeping the first account of each code. For example, codes 1, 2, 1 give two
     * buttons after the all button. Accounts without a long description or code are logged and get
     * no button.
     */
    private fun addCoinsData(list: List<BalancesAndLimitsDataList>) {

        mBeneficiariesCoins.clear()

        //add all option for top filter

        val allCurrenciesText = getString(R.string.all_currencies_text)

        mBeneficiariesCoins.add(
            BeneficiariesButtonsOptionWithDrawable(allCurrenciesText,
                R.drawable.ic_all_coins_unselected, R.drawable.ic_all_coins_selected, 0, true)
        )

        //remove duplicates
        val keys: HashSet<Int?> = HashSet()
        val filteredList = ArrayList<BalancesAndLimitsDataList>()
        list.forEach { item ->
            if (keys.add(item.currencyCode))
                filteredList.add(item)
        }
        mBeneficiariesCoinsList = filteredList

        //add to filter list
        val listSize = mBeneficiariesCoinsList.size
        if (listSize > 0) {
            for (i in 0 until listSize)
            {
                if (!mBeneficiariesCoinsList[i].currencyLongDescription.isNullOrEmpty()) {
                    if (mBeneficiariesCoinsList[i].currencyCode != null) {
                        val currencyName1 =
                            mBeneficiariesCoinsList[i].currencyLongDescription!!
                        val noConnectionSign =
                            mBeneficiariesCoinsList[i].currencyCode!!
                        val drawableCurrencyUnSelected =
                            CurrencyHelper().getDrawableCurrencyUnSlected(noConnectionSign)
                        val drawableCurrencySelected =
                            CurrencyHelper().getDrawableCurrencySlected(noConnectionSign)
                        val currencySwiftName =
                            mBeneficiariesCoinsList[i].currencySwiftDescription
                        // i + 1 is the button position, which the coin listener turns back into
                        // index i.
                        mBeneficiariesCoins.add(
                            BeneficiariesButtonsOptionWithDrawable(
                                currencyName1,
                                drawableCurrencyUnSelected,
                                drawableCurrencySelected,
                                i + 1,
                                currencySwiftName
                            )
                        )
                    } else {
                        showLog("currencyLongDescription or currencyLongDescription is missing. Could not display current currency in currencies list"
                        )
                    }
                } else {
                    showLog("currencyLongDescription or currencyLongDescription is missing. Could not display current currency in currencies list"
                    )
                }
            }
        }

        // Both an empty list and a list with a single currency leave the row hidden with no items.
        if (mBeneficiariesCoins.size <= 2) { // the "all" option plus a single currency needs no filter
            mCoinsAdapter?.setItems(arrayListOf())
            mCoinsList?.gone()
        } else {
            mCoinsAdapter?.setItems(mBeneficiariesCoins)
            mCoinsList?.visible()
        }
    }

    /**
     * Shows the header error and keeps the header from scrolling;
     * stopShimmeringAndShowErrorMessage also hides both lists.
     */
    private fun onLoadFailed(error: BranotecException?) {
        showLog("REST call for forex response failed. Reason: $error")
        stopShimmeringAndShowErrorMessage()
        enableDisableScroll(SCROLL_FLAG_NO_SCROLL)
    }

    /**
     * Writes AppBarLayout scroll flags to the section header, and reassigning the layout params
     * applies them. SCROLL_FLAG_SCROLL lets the header collapse, while SCROLL_FLAG_NO_SCROLL keeps
     * it fixed.
     */
    private fun enableDisableScroll(depositType: Int) {
        val params = mToolbar?.layoutParams as? AppBarLayout.LayoutParams
        params?.scrollFlags = depositType
        params?.let { mToolbar?.layoutParams = it }
    }

    override fun onDetach() {
        mOtherApplicationNavigator = null
        super.onDetach()
    }

    /**
     * Removes lifecycle observers before clearing each component, then nulls the view references.
     * It also resets the load flag, currency codes and sort flag, so a recreated view starts like
     * a new one.
     */
    override fun cleanAllView() {
        lifecycle.apply {
            mTerminalCurrencyDialog?.let { removeObserver(it) }
            mGeneralTransactionsFilterDialog?.let { removeObserver(it) }
            mUpperCurrencyExchangeBtn?.let { removeObserver(it) }
            mForeignTerminalBtn?.let { removeObserver(it) }
            mGeneralAdapter?.let { removeObserver(it) }
            mCoinsAdapter?.let { removeObserver(it) }
            mExplanationDialog?.let { removeObserver(it) }

        }
        mTerminalCurrencyDialog?.clear()
        mTerminalCurrencyDialog = null
        mGeneralTransactionsFilterDialog?.clear()
        mGeneralTransactionsFilterDialog = null
        mUpperCurrencyExchangeBtn?.clear()
        mForeignTerminalBtn?.clear()
        mGeneralAdapter?.clear()
        mGeneralAdapter = null
        mExplanationDialog?.clear()
        mExplanationDialog = null
        mInfoOperationsDialog?.clean()
        mInfoOperationsDialog = null
        mCoinsAdapter?.onActivityDestroy()
        mCoinsAdapter = null

        mInfoList?.adapter = null
        mCoinsList?.adapter = null

        mUpperErrorTextView = null
        mUpperBalanceTextView = null
        mUpperAmountTextView = null
        mUpperRevaluationTextView = null
        mUpperRevaluationAmountTextView = null
        mUpperChangeCurrencyTextView = null
        mFilteredResultsTextView = null
        mUpperInfoImageButton = null
        mUpperCurrencyExchangeBtn = null
        mForeignTerminalBtn = null
        mLinearLayoutManager = null
        mUpperBalanceTextShimmer = null
        mUpperAmountTextShimmer = null
        mUpperRevaluationTextShimmer = null
        mUpperChangeCurrencyTextShimmer = null

        mToolbar = null
        mAppBar = null
        mInfoList = null
        mCoinsList = null
        mFilterTextView = null
        mFilterTextShadowImageView = null

        mCurrentCurrencyCode  = null
        mChosenCurrencyCode = null
        mCoordinatorLayout = null
        isFirstTime = true

        mIsSortOpen = false
    }

    /**
     * Maps a displayed row to its index in mResponseTransactionsList. Unfiltered, the position is
     * returned as it is. Filtered, the item is found by identity, and a missing row or item
     * returns the list size, which handleBlueDialogLogic rejects. For example, filtered [C, E]
     * from [A, B, C, D, E] maps row 1 to index 4.
     */
    private fun toTransactionIndex(position: Int): Int {
        val filtered = mFilteredTransactionsList ?: return position
        val item = filtered.getOrNull(position) ?: return mResponseTransactionsList.size
        val index = mResponseTransactionsList.indexOfFirst { it === item }
        return if (index >= 0) index else mResponseTransactionsList.size
    }

    /**
     * Matches the tapped row to an account of the stored response by currency and account type
     * codes. No row, no response or no match gives Int.MAX_VALUE.
     */
    private fun toAccountIndex(position: Int): Int {
        val item = mGeneralAdapter?.mItems?.getOrNull(position) ?: return Int.MAX_VALUE
        val accounts = mForexResponse?.balancesAndLimitsDataList ?: return Int.MAX_VALUE
        val index = accounts.indexOfFirst {
            it.currencyCode == item.currencyCode && it.detailedAccountTypeCode == item.detailedAccountTypeCode
        }
        return if (index >= 0) index else Int.MAX_VALUE
    }

    /**
     * Opens the limit dialog for an account index of the stored response, with its validity date
     * and messages. The link button opens the interest URL from static data when one is set.
     */
    private fun showLimitDialog(position: Int) {
        val balancesAndLimitsDataList = mForexResponse?.balancesAndLimitsDataList
        // The position must name an existing account in the stored response. Otherwise no
        // dialog opens.
        if (balancesAndLimitsDataList != null && balancesAndLimitsDataList.size > position) {
            mInterestInterestDialog = CheckingAccountInterestDialog(requireContext(), lifecycle) {
                val interestMoreInfo = StaticDataManager.mutualStaticData?.URLs?.interestMoreInfo
                interestMoreInfo?.let { link -> context?.let { it.openWebUrl(link) } }
            }.apply {
                setDialogTitle(
                    StaticDataManager.getStaticText(
                        8201
                    ).findAndReplace("")
                )
                setCloseButton(StaticDataManager.getStaticText(8))
                val data = balancesAndLimitsDataList[position]
                val date = mForexResponse?.validityDate
                setForeignDialogData(data, date, mForexResponse?.messages)
            }
        }
    }

    /**
     * 6 is also the value the swipe-to-top subscription in observe reacts to.
     */
    override fun getWorldTag(): Int {
        return 6
    }
}
