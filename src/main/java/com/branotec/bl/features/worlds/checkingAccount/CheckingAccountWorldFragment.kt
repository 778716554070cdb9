/*
 * Drives one account's transactions screen. The header shows the balance and credit frame, and
 * below it is a paged transaction list with filter, sort and quick-action buttons. State objects
 * pushed by the view model's publisher are routed in observe() to handlers that update the header,
 * the list or whichever detail dialog is open. A tapped row opens a detail dialog at once, showing
 * shimmer where data is still loading. The view model then fetches extra data and sends it back
 * with the row's position, which indexes into mTransactions. That list, the cached sort methods
 * and the filter state are shared between the scroll listener, the filter dialog and the
 * view-model callbacks, and cleanAllView releases all of it.
 */
package com.branotec.bl.features.worlds.checkingAccount

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.GenericDialogLoggedInListener
import com.branotec.bl.extensions.showReturnCheckScanDialog
import com.branotec.bl.features.common.dialogs.ChecksLoadingDialog
import com.branotec.bl.features.common.dialogs.ChecksOperationsDialog
import com.branotec.bl.features.common.dialogs.DirectDialog
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.InfoOperationsDialog
import com.branotec.bl.features.common.dialogs.base.CheckingAccountInterestDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.transfers.TransfersLobbyActivity2
import com.branotec.bl.features.flows.withdrawMoneyNoCard.WithdrawMoneyIntroActivity
import com.branotec.bl.features.worlds.adapters.CheckingTransactionAdapter
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog
import com.branotec.bl.features.worlds.checkingAccount.viewModel.CheckingAccountWorldState
import com.branotec.bl.features.worlds.checkingAccount.viewModel.CheckingAccountWorldVM
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.Check
import com.branotec.bl.model.CheckItem
import com.branotec.bl.model.CheckingWorldRowItem
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.direct.ShareDirectData
import com.branotec.bl.model.response.checkingAccount.CapitalMarketResponse
import com.branotec.bl.model.response.checkingAccount.CheckingAccountResponse
import com.branotec.bl.model.response.checkingAccount.CheckingExtraDataResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.checkingAccount.TransactionsItem
import com.branotec.bl.model.response.checkingAccount.VouchersResponse
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.InterestResponse
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.Pair

class CheckingAccountWorldFragment :
    BaseWorldFragment<CheckingAccountWorldVM>(CheckingAccountWorldVM::class.java) {

    // General views:
    private var mBalanceTitle: AppCompatTextView? = null
    private var mBalanceAmount: AppCompatTextView? = null
    private var mCreditLimit: AppCompatTextView? = null

    private var mToolbar: ConstraintLayout? = null
    private var mFilterButton: AppCompatTextView? = null
    private var mFilterResult: AppCompatTextView? = null
    private var mErrorStateText: AppCompatTextView? = null
    private var mEmptyStateText: AppCompatTextView? = null
    private var mErrorHeaderStateText: AppCompatTextView? = null
    private var mSpacer: View? = null
    private var mSpacerWithShadow: View? = null
    private var mResultContainer: View? = null
    private var mGraphText: AppCompatTextView? = null

    // Transactions RecyclerView:
    var mTransactionsList: RecyclerView? = null
    private var mTransactionsAdapter: CheckingTransactionAdapter? = null

    // Buttons:
    private var mBranotecButtonViewRight: BranotecButtonView? = null
    private var mBranotecButtonViewCenter: BranotecButtonView? = null
    private var mBranotecButtonViewLeft: BranotecButtonView? = null
    private var mMultiButton: View? = null

    private var mMultiShadow: View? = null

    // Shimmering:
    private var mBalanceTitleShimmer: ShimmerTextView? = null
    private var mBalanceSmallTitleShimmer: ShimmerTextView? = null

    private var mAppBar: AppBarLayout? = null
    private var mCoordinatorLayout: CoordinatorLayout? = null

    private var mLinearLayoutManager: LinearLayoutManager? = null

    private var mCompositeInfo: View? = null

    /**
     * Cached sort options. Null means they have not been fetched yet, so clickFilter asks the view
     * model for them. Once openSortDialog fills the cache, index 0 is always the default entry it
     * prepends.
     */
    private var mSortMethodResponse: ArrayList<SortMethodResponse>? = null
    /**
     * Source of truth for row data. Positions from adapter clicks and from view-model state events
     * index into this list. initTransactions replaces its contents and addMoreTransactions appends
     * pages to it.
     */
    private var mTransactions: ArrayList<TransactionsItem> = arrayListOf()
    private var mCheckingAccountWorldFilterDialog: CheckingAccountWorldFilterDialog? = null
    private var mInfoOperationsDialog: InfoOperationsDialog? = null
    private var directDialog: DirectDialog? = null
    var mInfoChecksOperationsDialog: InfoChecksOperationsDialog? = null
    private var mAlertDialog: AlertDialog? = null
    private var mExplanationDialog: ExplanationDialog? = null

    private var mCheckingAccountResponse: CheckingAccountResponse? = null

    private var mInterestInterestDialog: CheckingAccountInterestDialog? = null
    /**
     * Credit frame from the last balance response, parsed from text to a float. It stays null when
     * the response has none or the text does not parse.
     */
    private var currentAccountCreditFrame: Float? = null

    /**
     * Set when the user applies a filter from the sort dialog. The next GoToZeroPosition event
     * then reloads the header and data instead of just scrolling to the top.
     */
    private var mIsSortOpen: Boolean = false
    /**
     * Index of the sort option chosen last time. It is passed back to the filter dialog so it
     * reopens with that option selected. initSortingMethod and the refresh bus reset it to 0.
     */
    private var mSelectedSortMethodPosition = 0
    /**
     * Current date filter, shared by the filter dialog and paging requests. It starts as a month
     * range and is reset to a month range on refresh.
     */
    var mDateRange: CheckingAccountWorldFilterDialog.DateRange =
        CheckingAccountWorldFilterDialog.DateRange.Month()
    private var mWorldNavigationListener: WorldNavigationListener? = null

    /**
     * Guard for paging. The scroll listener sets it before asking for the next page, and
     * addMoreTransactions or onMoreTransactionsError clears it. While it is set, further scroll
     * events cannot queue a second page request.
     */
    private var isCurrentlyLoadingData: Boolean = false
    /**
     * One-shot latch for regular-check results. handleSimpleCheckCase clears it, and
     * updateDialogRegularCheck acts only while it is false and then sets it, so a repeated result
     * for the same tap is ignored.
     */
    private var isShowed: Boolean = false

    /**
     * Loading dialog for check lookups. It is created per tap in initChecksDialogLoader and
     * stopped and dismissed when the check result, its error or the error dialog's buttons arrive.
     */
    var loader: ChecksLoadingDialog? = null

    /**
     * Assigned in initView through initRescanCheckLauncher, so it must not be read before the view
     * is built.
     */
    lateinit var resultLauncherRescanCheck: ActivityResultLauncher<Intent>

    override fun getLayout(): Int {
        return R.layout.fragment_checking_account
    }

    /**
     * Each state class maps to exactly one handler, so a new state type needs a matching branch
     * here or it is silently ignored. The subscription lives in the observer disposable bag, so it
     * ends when that bag is cleared.
     */
    override fun observe() {

        mObserverCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is CheckingAccountWorldState.InitSortingMethod -> {
                    initSortingMethod()
                }
                is CheckingAccountWorldState.InitTransactions -> {
                    initTransactions(it.data, it.calledFromLoad)
                }
                is CheckingAccountWorldState.OnInitTransactionsError -> {
                    onInitTransactionsError()
                }
                is CheckingAccountWorldState.AddTransactions -> {
                    addMoreTransactions(it.data)
                }
                is CheckingAccountWorldState.OnMoreTransactionsError -> {
                    onMoreTransactionsError()
                }
                is CheckingAccountWorldState.OnSuccessBalance -> {
                    onSuccessBalance(it.data)
                }
                is CheckingAccountWorldState.OnErrorBalance -> {
                    onErrorBalance()
                }
                is CheckingAccountWorldState.OnSuccessSortMethod -> {
                    openSortDialog(it.data)
                }
                is CheckingAccountWorldState.HeaderLoading -> {
                    showHeaderShimmer()
                }
                is CheckingAccountWorldState.OnEmptyState -> {
                    emptyState(it.calledFromLoad)
                }
                is CheckingAccountWorldState.OnSuccessPermission -> {
                    updateDialogWithPermission(it.data, it.position)
                }
                is CheckingAccountWorldState.OnSuccessWithdraw -> {
                    updateDialogWithdraw(it.data, it.position)
                }
                is CheckingAccountWorldState.OnSuccessVoucher -> {
                    updateDialogWithdrawWithVoucher(it.data, it.position)
                }
                is CheckingAccountWorldState.OnErrorRegularCheck -> {
                    setChecksPopUpError(it.error)
                }
                is CheckingAccountWorldState.OnSuccessReturnedDebitCheck -> {
                    updateDialogWithdrawWithReturnedDebitCheck(
                        it.data,
                        it.position,
                        it.eventDate,
                    )
                }
                is CheckingAccountWorldState.OnSuccessReturnedCreditCheck -> {
                    updateDialogWithdrawWithReturnedCreditCheck(
                        it.data,
                        it.position,
                        it.eventDate,
                    )
                }
                is CheckingAccountWorldState.OnSuccessRegularCheck -> {
                    updateDialogRegularCheck(it.data, it.position, it.eventDate)
                }
                is CheckingAccountWorldState.ChecksError -> {
                    setChecksError(it.data)
                }
                is CheckingAccountWorldState.GoToZeroPosition -> {
                    zeroPosition()
                }
                is CheckingAccountWorldState.OnSuccessCapitalMarkerInfo -> {
                    updateDialogCapitalMarket(it.data, it.position)
                }
                is CheckingAccountWorldState.OnSuccessInterestResponse -> {
                    initInterestDialog(it.data)
                }
                is CheckingAccountWorldState.OnErrorInterestResponse -> {
                    interestDialogError()
                }
                is CheckingAccountWorldState.OnEmptyInterestResponse -> {
                    interestDialogEmpty()
                }
                is CheckingAccountWorldState.OnErrorReturnCheckPdf -> {
                    // Both PDF outcomes are forwarded to the hosting activity's callback. A null
                    // payload signals failure.
                    activityCallbacks?.onActivityShowPdfDone(null)
                }
                is CheckingAccountWorldState.OnSuccessReturnCheckPdf -> {
                    activityCallbacks?.onActivityShowPdfDone(it.data.data)
                }
                is CheckingAccountWorldState.OnDirectTransactionsSuccess -> {
                    showDirectSuccessBlueDialog(
                        it.position,
                        it.eventDate,
                        it.directTransactionsRespond,
                    )
                }
                is CheckingAccountWorldState.OnDirectTransactionsFailure -> {
                    showRegularStateAfterDirectServiceFail(it.position, it.eventDate)
                }
            }
        })
    }

    /**
     * The order matters: every view reference must be found before initAdapter, initQuickButtons
     * and setListListener use them, and the rescan launcher is registered last.
     */
    override fun initView(view: View) = with(view) {
        mBalanceTitle = findViewById(R.id.checking_account_balance_title)
        mBalanceAmount = findViewById(R.id.checking_account_balance_amount)
        mCreditLimit = findViewById(R.id.checking_account_credit_limit)
        mCompositeInfo = findViewById(R.id.checking_account_question_mark)
        mFilterButton = findViewById(R.id.checking_account_filter_button)
        mTransactionsList = findViewById(R.id.checking_account_transactions_list)
        mBranotecButtonViewRight = findViewById(R.id.checking_account_right_button)
        mBranotecButtonViewCenter = findViewById(R.id.checking_account_center_button)
        mBranotecButtonViewLeft = findViewById(R.id.checking_account_left_button)
        mMultiShadow = findViewById(R.id.checking_account_left_button_shadow)
        mMultiButton = findViewById(R.id.checking_account_left_multi)
        mGraphText = findViewById(R.id.checking_account_graph_title)
        mBalanceTitleShimmer = findViewById(R.id.checking_account_balance_amount_shimmer)
        // The header starts in its loading look; stopShimmering or onErrorBalance later swaps it
        // for the real values or an error.
        mBalanceTitleShimmer?.startShimmering()
        mBalanceSmallTitleShimmer = findViewById(R.id.checking_account_credit_limit_shimmer)
        mBalanceSmallTitleShimmer?.startShimmering()
        mFilterResult = findViewById(R.id.checking_account_filter_results_text)
        mErrorStateText = findViewById(R.id.checking_account_error_state_text)
        mSpacer = findViewById(R.id.checking_account_space_line)
        mSpacerWithShadow = findViewById(R.id.checking_account_filter_results_space_line)
        mErrorHeaderStateText = findViewById(R.id.checking_account_header_error_state_text)
        mResultContainer = findViewById(R.id.checking_account_filter_results)
        mEmptyStateText = findViewById(R.id.checking_account_empty_state_text)
        mToolbar = findViewById(R.id.checking_account_upper_section_header)
        mAppBar = findViewById(R.id.checking_account_upp_bar)
        mCoordinatorLayout = findViewById(R.id.checking_account_nested_scroll)
        // Opens the collapsing header fully so the balance is visible on entry.
        mAppBar?.setExpanded(true, true)
        initAdapter()
        setTexts()
        initQuickButtons()
        setListListener()
        initRescanCheckLauncher()
    }

    /**
     * Builds the generic detail dialog for a row. Fields known from the row itself are filled
     * immediately. Position-keyed results such as updateDialogWithPermission, updateDialogWithdraw
     * or updateDialogCapitalMarket later replace the list through mInfoOperationsDialog.
     */
    private fun handleBlueDialogLogic(position: Int, date: String?) {
        // A second tap while the dialog is showing is ignored, so two dialogs never stack.
        if (mInfoOperationsDialog?.isVisible == true) return
        // Rows whose type is "TODAY" get no share action; every other type shows it.
        val isShowShareDialog = mTransactions[position].transactionType != "TODAY"
        val getCloseButtonString = getString(R.string.general_close)

        mInfoOperationsDialog = InfoOperationsDialog()
        // Any older dialog under the same tag is removed in the same transaction that shows the
        // new one. The new dialog is also put on the back stack, so Back closes it.
        val transaction = childFragmentManager.beginTransaction()
        val fragment =
            childFragmentManager.findFragmentByTag(InfoOperationsDialog::class.java.simpleName)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.addToBackStack(null)
        mInfoOperationsDialog?.addToLifeCycle(lifecycle)
        mInfoOperationsDialog?.show(transaction, InfoOperationsDialog::class.java.simpleName)

        mInfoOperationsDialog?.setTitle(
            mTransactions[position].activityDescription ?: StaticDataManager.getStaticText(19)
        )

        // A leading minus is passed only when the remote flag is on, the amount parses to a
        // negative number and the activity type code is 1. For example, amount "-150.00" with code
        // 1 yields "-", while the same amount with code 2 yields null.
        val sign = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
            && mTransactions[position].eventAmount != null
            && BigDecimal(mTransactions[position].eventAmount).compareTo(BigDecimal(0)) < 0
            && mTransactions[position].eventActivityTypeCode != null
            && mTransactions[position].eventActivityTypeCode == 1
        ) "-" else null

        mInfoOperationsDialog?.setDialogAmount(
            mTransactions[position].eventAmount,
            sign,
            mTransactions[position].eventActivityTypeCode
        )

        // The party line is shown only when both its headline and its name exist, joined by one
        // space.
        if (mTransactions[position].beneficiaryDetailsData?.partyHeadline != null && mTransactions[position].beneficiaryDetailsData?.partyName != null) {
            mInfoOperationsDialog?.setBottomDialogTitle(
                mTransactions[position].beneficiaryDetailsData?.partyHeadline +
                        " " + mTransactions[position].beneficiaryDetailsData?.partyName
            )
        }

        // The message line needs both parts and is skipped for link codes 11 and 12 even when both
        // are present.
        if (mTransactions[position].beneficiaryDetailsData?.messageHeadline != null
            && mTransactions[position].beneficiaryDetailsData?.messageDetail != null &&
            (mTransactions[position].internalLinkCode != 11) && (mTransactions[position].internalLinkCode != 12)
        ) {
            mInfoOperationsDialog?.setBottomDialogSubtitle(
                mTransactions[position].beneficiaryDetailsData?.messageHeadline +
                        " " + mTransactions[position].beneficiaryDetailsData?.messageDetail
            )
        }

        // Link codes 0 and 4 show the asterisk note unless the row type is "REGULAR".
        if ((mTransactions[position].internalLinkCode == 0 || mTransactions[position].internalLinkCode == 4)
            && mTransactions[position].transactionType != "REGULAR"
        ) {
            mInfoOperationsDialog?.setVisibleConditionAstrix(true)
        }
        mInfoOperationsDialog?.setShareVisible(isShowShareDialog)

        // Link code 4 gets two button labels and every other code gets only the close label. In
        // both cases the bottom click just dismisses the dialog.
        if (mTransactions[position].internalLinkCode != 4) {
            mInfoOperationsDialog?.confDialogButtonStrings(getCloseButtonString)
            mInfoOperationsDialog?.setOnBottomClickListener { mInfoOperationsDialog?.dismiss() }
        } else {
            mInfoOperationsDialog?.confDialogButtonStrings(
                StaticDataManager.getStaticText(2665),
                getCloseButtonString
            )
            mInfoOperationsDialog?.setOnBottomClickListener {
                mInfoOperationsDialog?.dismiss()
            }
        }

        // The detail list is built only after a checking-account response has been stored; before
        // that the dialog has no list items.
        mCheckingAccountResponse?.let {
            mInfoOperationsDialog?.setDialogListItems(
                mViewModel.getBlueDialogList(
                    position,
                    mTransactions,
                    date ?: ""
                )
            )
        }

        mInfoOperationsDialog?.setType(3)
        // Code 4 leaves the dialog shimmering. updateDialogCapitalMarket fills it only while that
        // shimmer is still on, so its result is applied at most once.
        if (mTransactions[position].internalLinkCode == 4) {
            mInfoOperationsDialog?.setShowShimmering(true)
        }
    }

    /**
     * Detail dialog for check rows, which are link codes 5 and 6. Static fields are filled here,
     * and the shimmer stays on until the returned-check handlers supply the list and turn it off.
     */
    private fun handleChecksBlueDialogLogic(position: Int, date: String?) {
        val getCloseButtonString = getString(R.string.general_close)

        mInfoChecksOperationsDialog = InfoChecksOperationsDialog()
        val transaction = childFragmentManager.beginTransaction()
        val fragment =
            childFragmentManager.findFragmentByTag(InfoChecksOperationsDialog::class.java.simpleName)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.addToBackStack(null)
        mInfoChecksOperationsDialog?.addToLifeCycle(lifecycle)
        mInfoChecksOperationsDialog?.show(
            transaction,
            InfoChecksOperationsDialog::class.java.simpleName
        )

        mInfoChecksOperationsDialog?.setTitle(StaticDataManager.getStaticText(2458))

        mInfoChecksOperationsDialog?.setDialogAmount(
            mTransactions[position].eventAmount,
            type = mTransactions[position].eventActivityTypeCode
        )

        // Code 5 and code 6 each get their own subtitle text; any other code gets an empty
        // subtitle.
        mInfoChecksOperationsDialog?.setBottomDialogSubtitle(
            when (mTransactions[position].internalLinkCode) {
                5 -> StaticDataManager.getStaticText(2159)
                6 -> StaticDataManager.getStaticText(2150)
                else -> ""
            }
        )

        // The reference number and amount rows appear only when the row carries those values.
        mTransactions[position].referenceNumber?.let {
            mInfoChecksOperationsDialog?.setCheckReferenceNumber(
                StaticDataManager.getStaticText(2164),
                it
            )
        }

        mTransactions[position].activityDescription?.let {
            mInfoChecksOperationsDialog?.setBottomDialogTitle(it)
        }

        mTransactions[position].eventAmount?.let {
            mInfoChecksOperationsDialog?.setCheckAmount(
                StaticDataManager.getStaticText(2165),
                it
            )
        }

        // With the redeposit flag off, only a close label is set. With it on, code 5 still gets
        // just the close label, and other codes get no label here.
        if (StaticDataManager.getAndroidKey("isRedepositChequeEnable").not())
            mInfoChecksOperationsDialog?.confDialogButtonStrings(getCloseButtonString)
        else {
            if (StaticDataManager.getAndroidKey("isRedepositChequeEnable")
                && mTransactions[position].internalLinkCode == 5
            )
                mInfoChecksOperationsDialog?.confDialogButtonStrings(getCloseButtonString)
        }

        // Shimmer shows until one of the returned-check handlers calls handleShimmering(false).
        mInfoChecksOperationsDialog?.handleShimmering(true)

        // As in handleBlueDialogLogic, list items are built only once a checking-account response
        // is stored.
        mCheckingAccountResponse?.let {
            mInfoChecksOperationsDialog?.setDialogListItems(
                mViewModel.getInfoChecksBlueDialogList(
                    position,
                    mTransactions,
                    date ?: ""
                )
            )
        }

        mInfoChecksOperationsDialog?.setOnBottomClickListener { mInfoChecksOperationsDialog?.dismiss() }
    }

    /**
     * Lists several checks for one row. Every check is stamped with the row's event date converted
     * from yyyyMMdd to dd.MM.yy; for example, 20240315 becomes 15.03.24.
     */
    private fun showChecksDialog(checks: ArrayList<Check>, item: TransactionsItem) {
        checks.forEach {
            it.date = "${item.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")}"
        }

        // Each CheckItem takes its index in checks as its id. The click listener passes that index
        // back to startChecksViewerActivity, which opens the viewer on the matching check.
        val list =
            checks.mapIndexed { index, check ->
                CheckItem(
                    index,
                    check.amount,
                    check.number
                )
            }
        val date = item.eventDate
        val reference = item.referenceNumber

        val generalList = arrayListOf(
            Pair(getString(R.string.transfers_on_date), date.orEmpty().dateFormat("yyyyMMdd", "dd.MM.yy")),
            Pair(getString(R.string.transfers_reference), reference.orEmpty())
        )

        val transactionType = item.eventActivityTypeCode

        // The same replace, back-stack and show sequence as the other detail dialogs, run inside
        // apply on the new dialog. The fragment manager and lifecycle are therefore qualified with
        // the outer fragment.
        ChecksOperationsDialog().apply {
            needToClosePopUp(true)
            val transaction = this@CheckingAccountWorldFragment.childFragmentManager.beginTransaction()
            val fragment =
                this@CheckingAccountWorldFragment.childFragmentManager.findFragmentByTag(ChecksOperationsDialog::class.java.simpleName)
            if (fragment != null) {
                transaction.remove(fragment)
            }
            transaction.addToBackStack(null)
            addToLifeCycle(this@CheckingAccountWorldFragment.lifecycle)
            show(
                transaction,
                ChecksOperationsDialog::class.java.simpleName
            )
            setType(3)

            setTitle(StaticDataManager.getStaticText(2458))

            // The amount goes with its sign: the dialog reads it with the type to choose the
            // sign it shows, and strips the "-" itself.
            setDialogAmount(
                item.eventAmount,
                type = transactionType
            )

            // The title's placeholder is replaced with the number of checks; for three checks it
            // receives "3".
            setBottomDialogTitle(
                StaticDataManager.getStaticText(1918).findAndReplace("${checks.size}")
            )
            setGeneralList(generalList)
            setChecksList(list)
            setShareVisible(true)
            setOnClickListener { startChecksViewerActivity(checks, it) }
            setOnBottomClickListener { dismiss() }
        }
    }

    /**
     * Direct-transaction dialog. It opens before its data arrives, and the card-identify result
     * later calls showDirectSuccessBlueDialog or showRegularStateAfterDirectServiceFail with the
     * same position.
     */
    private fun showDirectBlueDialog(position: Int) {
        if (directDialog?.isVisible == true) return
        val getCloseButtonString = getString(R.string.general_close)

        directDialog = DirectDialog()
        val transaction = childFragmentManager.beginTransaction()
        val fragment =
            childFragmentManager.findFragmentByTag(DirectDialog::class.java.simpleName)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.addToBackStack(null)
        directDialog?.addToLifeCycle(lifecycle)
        directDialog?.show(transaction, DirectDialog::class.java.simpleName)

        directDialog?.setType(3)

        directDialog?.setTitle(
            mTransactions[position].activityDescription ?: StaticDataManager.getStaticText(19),
        )
        // getCurrency applies the same minus-sign rule as handleBlueDialogLogic, but reads the row
        // with getOrNull.
        directDialog?.setDialogAmount(
            mTransactions[position].eventAmount,
            getCurrency(position),
            mTransactions[position].eventActivityTypeCode,
        )

        directDialog?.setShareVisible(false)
        directDialog?.confDialogButtonStrings(getCloseButtonString)
        directDialog?.setOnBottomClickListener { directDialog?.dismiss() }
        // Sharing stays hidden until a later result turns the share container back on.
        directDialog?.setIsShareHidden(true)
        directDialog?.setForDirectServices(true)
    }

    /**
     * Restores the default sort index and a month range when the view model asks for it.
     */
    private fun initSortingMethod() {
        mSelectedSortMethodPosition = 0
        mDateRange = CheckingAccountWorldFilterDialog.DateRange.Month()
    }

    /**
     * After a filter is applied, this event triggers a full reload with the header shimmer and
     * clears the flag. Otherwise it only returns the list to the top and expands the header.
     */
    private fun zeroPosition() {
        if (mIsSortOpen) {
            showHeaderShimmer()
            mIsSortOpen = false
            mViewModel.load()
        } else {
            mTransactionsList?.scrollToPosition(0)
            mAppBar?.setExpanded(true, true)
        }
    }

    /**
     * Refresh requests from elsewhere arrive on a shared live-data bus. getContentIfNotHandled
     * lets each event be consumed once, and a refresh also resets the filter to defaults.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.CHECKINWORLDBUS.observe(
            this
        ) { event ->
            val itemResult = event.getContentIfNotHandled()
            if (itemResult is Worlds.RefreshCheckingAccountWorld) {
                mViewModel.refreshWorld(itemResult.refresh)
                mSelectedSortMethodPosition = 0
                mDateRange = CheckingAccountWorldFilterDialog.DateRange.Month()
            }
        }
    }

    /**
     * Sets up the list adapter and its two callbacks. The click callback gets a row item and a
     * date string and decides which detail dialog to open.
     */
    private fun initAdapter() {
        mTransactionsAdapter = CheckingTransactionAdapter(lifecycle, { item, date ->
            val index = mTransactions.indexOf(item)
            // The tapped item is looked up in mTransactions. If it is no longer there (index -1),
            // the list is out of date and the whole world is refreshed instead of opening a
            // dialog.
            if (index > -1) {
                // Rows with text code 488 take the direct-transaction path when that flag is on.
                // If such a row has no reference number, the tap does nothing.
                if (mTransactions[index].textCode == 488 &&
                    StaticDataManager.getAndroidKey("isDirectTransactionsEnabled")
                ) {
                    mTransactions[index].referenceNumber?.let {
                        showDirectBlueDialog(index)
                        mViewModel.cardIdentifyRetrieveService(it, index, date)
                    }
                } else {
                    // Every other row is routed by link code: 5 and 6 open the checks dialog, 1, 2
                    // and 7 start the single-check lookup, and all other codes open the generic
                    // detail dialog.
                    when (mTransactions[index].internalLinkCode) {
                        5, 6 -> {
                            handleChecksBlueDialogLogic(index, date)
                        }
                        1, 2, 7 -> {
                            handleSimpleCheckCase(index, date)
                        }
                        else -> {
                            handleBlueDialogLogic(index, date)
                        }
                    }
                }
            } else {
                mViewModel.refreshWorld(true)
            }
        })

        // The explanation callback gets an adapter position, so it reads the adapter's own items
        // rather than mTransactions. The dialog is created on each tap and gets texts only when
        // both its title and body are present.
        mTransactionsAdapter?.explanationListener {
            val item: CheckingWorldRowItem? = mTransactionsAdapter?.mItems?.get(it)
            mExplanationDialog = ExplanationDialog(requireContext(), lifecycle).apply {
                setCloseButton(StaticDataManager.getStaticText(8))
            }
            if (item?.dialogTitle?.titleForExplanationDialog != null && item.explanationTextDialog != null) {
                mExplanationDialog?.setDialogTexts(
                    item.dialogTitle!!.titleForExplanationDialog ?: "",
                    item.explanationTextDialog
                )
            }
        }

        // Fills the list with the loading row before the adapter is attached to the RecyclerView.
        loading()

        mTransactionsList?.apply {
            mLinearLayoutManager = LinearLayoutManager(context)
            layoutManager = mLinearLayoutManager
            adapter = mTransactionsAdapter
            // Fixed size tells the RecyclerView that adapter changes do not alter its own
            // dimensions, so it can skip re-measuring itself.
            setHasFixedSize(true)
        }
    }

    /**
     * All visible labels come from StaticDataManager and are set once, when the view is built.
     */
    private fun setTexts() = with(StaticDataManager) {
        mBalanceTitle?.text = getStaticText(2101)
        mFilterButton?.text = getStaticText(10)
        mBranotecButtonViewRight?.setText(getStaticText(2146))
        mBranotecButtonViewCenter?.setText(getStaticText(2459))
        mBranotecButtonViewLeft?.setText(getStaticText(2148))
        mGraphText?.text = getStaticText(2134)
    }

    private fun initQuickButtons() {
        // Taps on the interest info view are throttled to one per button duration. Each accepted
        // tap builds a new interest dialog and then asks the view model for its data. The data
        // arrives later through initInterestDialog, interestDialogError or interestDialogEmpty.
        mCompositeInfo?.let { compositeInfo ->
            RxView.clicks(compositeInfo)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mInterestInterestDialog =
                        CheckingAccountInterestDialog(requireContext(), lifecycle) {
                            mInterestInterestDialog?.dismiss()
                        }
                    mInterestInterestDialog?.setCloseButton(StaticDataManager.getStaticText(8))
                    mInterestInterestDialog?.setDialogTitle(StaticDataManager.getStaticText(2180))

                    mViewModel.getInterestInfo()
                }.let { mBaseCompositeDisposable.add(it) }
        }

        // Filter taps are throttled in the same way and all go through clickFilter.
        mFilterButton?.let { filterButton ->
            RxView.clicks(filterButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    clickFilter()
                }.let { mBaseCompositeDisposable.add(it) }
        }

        // Started on the hosting activity with request code 8, so the result goes to the activity
        // rather than this fragment. The extra records which screen launched the flow.
        mBranotecButtonViewLeft?.onClick(lifecycle) {
            activity?.startActivityForResult(Intent(requireContext(), WithdrawMoneyIntroActivity::class.java).apply {
                putExtra("placement", "checking_account")
            }, 8)
        }

        // Check deposit goes through the navigator, which also receives whether privacy mode is on
        // for this activity.
        mBranotecButtonViewCenter?.onClick(lifecycle) {
            NavigatorHelper().startAction(
                requireContext(),
                QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
                ActionTypeEnum.CHECK_DEPOSIT
            )
        }

        mBranotecButtonViewRight?.onClick(lifecycle) {
            activity?.startActivityForResult(Intent(requireContext(), TransfersLobbyActivity2::class.java).apply {
                putExtra("placement", "checking_account")
            }, 8)
        }

        // The multi-action view opens a bottom sheet with the argument 40.
        mMultiButton?.setOnClickListener {
            showBottomSheet(40)
        }

        val list = arrayListOf(
            mBranotecButtonViewLeft,
            mBranotecButtonViewCenter,
            mBranotecButtonViewRight
        )

        // Shrink all quick buttons when any of their labels wraps to a second line
        for (view in list) {
            view?.apply {
                // Line counts are read in a posted task, after layout. If any one label wraps, all
                // three buttons drop to 11.5 so they keep the same size.
                post {
                    if (view.getLineCount() > 1) {
                        list.forEach { it?.setTextSize(11.5f) }
                    }
                }
            }
        }

        // When the multi-action flag is on, the multi button replaces the left button and its
        // shadow is narrowed to 46dp.
        if (StaticDataManager.getAndroidKey("isAccountCheckingMultiActionEnabled")){
            mMultiButton?.visible()
            mBranotecButtonViewLeft?.gone()
            mMultiShadow?.layoutParams?.let { it.width = dpToPx(46) }
            mMultiShadow?.requestLayout()
        }
    }

    /**
     * Builds a new filter dialog on each call, limited to the earliest date the last response
     * allows. If no response is stored yet, an empty minimum date is passed.
     */
    private fun clickFilter() {
        mCheckingAccountWorldFilterDialog =
            CheckingAccountWorldFilterDialog(
                requireContext(),
                lifecycle,
            ).apply {
                setMinDate(mCheckingAccountResponse?.retrievalTransactionData?.retrievalMinDate.orEmpty())
            }

        mCheckingAccountWorldFilterDialog?.setUpperTitleTwoYears(StaticDataManager.getStaticText(2158))

        // The first open fetches sort methods and shows the dialog in shimmer, and openSortDialog
        // fills it when they arrive. Later opens use the cache at once.
        if (mSortMethodResponse == null) {
            mViewModel.getSortMethod()
            mCheckingAccountWorldFilterDialog?.initWithShimmer()
        } else
            mSortMethodResponse?.let { openSortDialog(it) }
    }

    /**
     * Infinite scroll. When scrolling settles with the last row visible and the session reports
     * more pages, the next page is requested. For example, with 20 items and last visible index
     * 19, 20 == 19 + 1, so it fires.
     */
    private fun setListListener() {
        mTransactionsList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = recyclerView.layoutManager?.itemCount

                val lastVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (SessionManager.getInstance().haveMorePages() &&
                    !isCurrentlyLoadingData &&
                    totalItemCount == lastVisibleItem + 1
                ) {
                    // The flag is set before the loading row is added, so further scroll callbacks
                    // during the request are ignored.
                    isCurrentlyLoadingData = true
                    // Appends the paging loading row. The page request runs in the adapter's
                    // completion callback, so the row is in place before results can arrive. The
                    // final "-1" and the flag pattern describe that row to the adapter.
                    mTransactionsAdapter?.addItems(listOf(
                        CheckingWorldRowItem(
                            false, false, false, false, false, false, false, false, false, true,
                            false, false, true, false, false, null, null, null, null, null,
                            null, null, null, null, null, false, null, null, null, null,
                            null, null, "-1"
                        )),
                        { mViewModel.pagingLogic(mDateRange, true) },
                    )
                }
            }
        })
    }

    /**
     * A new loader is made for each check lookup. Back clears it rather than leaving it half-open.
     */
    internal fun initChecksDialogLoader() {
        loader = ChecksLoadingDialog(lifecycle, requireContext())
        loader?.setOnBackPressedListener {
            loader?.onClear()
        }
    }

    /**
     * Shows the balance and credit frame from the response and then ends the header shimmer. With
     * a null response the texts keep their old values, but the shimmer still stops.
     */
    private fun onSuccessBalance(response: TotalBalancesResponse?) {
        response?.apply {
            mBalanceAmount?.apply {
                // The currency symbol is drawn at 0.7 of the amount's text size.
                formatToSmallSymbol(getString(R.string.nis_symbol), "$currentBalance", 0.7f)
            }
            mCreditLimit?.apply {
                text =
                    "${StaticDataManager.getStaticText(2102)} ${currentAccountCreditFrame?.formatCurrency()}"
            }
            // Stores the response's credit frame text as a float in the fragment's own field. The
            // label above uses the formatted text directly.
            this@CheckingAccountWorldFragment.currentAccountCreditFrame =
                currentAccountCreditFrame?.toFloatOrNull()
        }
        // The title, amount and limit are joined into one description, so a screen reader reads
        // the header as a single phrase.
        mBalanceAmount?.contentDescription =
            "${mBalanceTitle?.text} ${mBalanceAmount?.text} ${mCreditLimit?.text}"
        stopShimmering()
    }

    /**
     * Removes the trailing paging loading row. It is first marked stopped and redrawn, then
     * removed. After removeAt, mItems.size is the removed row's old index, so notifyItemRemoved
     * gets the right position.
     */
    private fun onTransactionsError() {
        mTransactionsAdapter?.apply {
            mItems[mItems.size - 1].stopLoading = true
            notifyItemChanged(mItems.size - 1)
            mItems.removeAt(mItems.size - 1)
            notifyItemRemoved(mItems.size)
        }
    }

    /**
     * Clears the paging guard so a later scroll can retry.
     */
    private fun onMoreTransactionsError() {
        isCurrentlyLoadingData = false
        onTransactionsError()
    }

    /**
     * First page or filter result. The response is stored for the detail dialogs, and its
     * transactions replace both mTransactions and the adapter rows. A null response or null
     * transaction list leaves the current list as it is.
     */
    private fun initTransactions(
        response: CheckingAccountResponse?,
        calledFromLoad: Boolean,
    ) {
        mEmptyStateText?.visibility = View.GONE
        mCheckingAccountResponse = response
        response?.transactions?.apply {
            // Called before the list is replaced, so the empty state or filter summary matches the
            // new size.
            showFilterResult(this.size, calledFromLoad)
            mTransactions.clear()
            mTransactions.addAll(this)

            mTransactionsAdapter?.setItems(
                mViewModel.addTransactionsToGeneralItemsList(this)
            )
        }
    }

    /**
     * calledFromLoad separates a plain load from a filtered one. A plain load hides the filter
     * summary and shows the empty text only when there are no rows. A filtered load always shows
     * the summary text from the view model.
     */
    private fun showFilterResult(size: Int, calledFromLoad: Boolean) {
        if (calledFromLoad) {
            mResultContainer?.visibility = View.GONE
            mFilterResult?.visibility = View.GONE
            mSpacerWithShadow?.visibility = View.GONE
            if (size == 0) {
                // Scroll flags of 0 stop the header from collapsing while the list is empty.
                enableDisableScroll(0)
                mEmptyStateText?.visibility = View.VISIBLE
                // The empty message includes the configured day window, or 30 when that setting is
                // missing.
                val days = StaticDataManager.getAndroidKeys()?.checkingTransactionNumberOfDays ?: 30
                mEmptyStateText?.text =
                    StaticDataManager.getStaticText(2163).findAndReplace("$days")
            }
        } else {
            // Filtered results hide the empty text even when the count is zero; the summary text
            // reports the size instead.
            mEmptyStateText?.visibility = View.GONE
            mFilterResult?.text = mViewModel.getFillerInfoResult(size, calledFromLoad)
            mResultContainer?.visibility = View.VISIBLE
            mFilterResult?.visibility = View.VISIBLE
            mSpacerWithShadow?.visibility = View.VISIBLE
        }
    }

    /**
     * Appends a page. The loading row is removed first, and the new rows are added in its
     * completion callback, so the new rows never land after a stale loader.
     */
    private fun addMoreTransactions(response: CheckingAccountResponse?) {
        isCurrentlyLoadingData = false
        response?.apply {
            this.transactions?.apply {
                mTransactions.addAll(this)
                mTransactionsAdapter?.removeItem(
                    mTransactionsAdapter!!.itemCount - 1,
                    {
                        mTransactionsAdapter?.addItems(
                            mViewModel.addTransactionsToGeneralItemsList(this)
                        )
                    }
                )
            }
        }
    }

    /**
     * Replaces all adapter rows with one default row and shows the list. It also hides the error
     * and empty texts, so any earlier failure view is cleared.
     */
    private fun loading() {
        val list = ArrayList<CheckingWorldRowItem>()
        list.add(CheckingWorldRowItem())
        mTransactionsAdapter?.setItems(list)
        mTransactionsList?.visibility = View.VISIBLE
        mErrorStateText?.gone()
        mErrorHeaderStateText?.gone()
        mEmptyStateText?.gone()
    }

    /**
     * Fills the cached sort list at most once. A null response caches only the default entry; the
     * first real response is cached with the default prepended at index 0. On later calls the
     * cache is reused, so the default is never added twice.
     */
    private fun openSortDialog(sortMethodResponse: ArrayList<SortMethodResponse>?) {
        if (sortMethodResponse == null) {
            mSortMethodResponse = arrayListOf()
            mSortMethodResponse?.add(
                0,
                SortMethodResponse(
                    StaticDataManager.getStaticText(2155),
                    "",
                )
            )
        } else if (mSortMethodResponse == null) {
            mSortMethodResponse = sortMethodResponse
            mSortMethodResponse?.add(
                0,
                SortMethodResponse(
                    StaticDataManager.getStaticText(2155),
                    "",
                )
            )
        }
        // The dialog reopens with the previous selection and date range.
        mCheckingAccountWorldFilterDialog?.setSortedMethod(
            mSortMethodResponse,
            mSelectedSortMethodPosition,
            mDateRange
        )
        // Applying a filter clears the session's paging data, saves the choice, shows loading and
        // requests the first filtered page. mIsSortOpen makes the next GoToZeroPosition reload
        // instead of scroll.
        mCheckingAccountWorldFilterDialog?.setDateRangeListener { filterRange, selectedPosition ->
            SessionManager.getInstance().clearCheckingAccountData()
            mDateRange = filterRange
            mSelectedSortMethodPosition = selectedPosition
            mIsSortOpen = true
            loading()
            mViewModel.pagingLogic(filterRange, false)
        }
    }

    /**
     * Fallback for the direct dialog. If it is still showing, its shimmer stops and it shows the
     * generic detail list as its empty state, with sharing allowed again. If it has been closed,
     * nothing happens.
     */
    private fun showRegularStateAfterDirectServiceFail(position: Int, date: String?) {
        if (directDialog?.isVisible == true) {
            directDialog?.let {
                it.stopOneLineShimmering()
                // As elsewhere, the list is built only when a checking-account response is stored.
                mCheckingAccountResponse?.let { checkingAccountResponse ->
                    it.showEmptyState(
                        mViewModel.getBlueDialogList(position, mTransactions, date ?: "")
                    )
                }
                it.updateShareContainerVisibility(true)
            }
        }
    }

    /**
     * Fills the direct dialog with the direct-service results for the tapped row. An empty result
     * falls back to the generic list.
     */
    private fun showDirectSuccessBlueDialog(
        position: Int,
        date: String?,
        response: ArrayList<DirectTransactionsRespond>,
    ) {
        if (response.isEmpty()) {
            showRegularStateAfterDirectServiceFail(position, date)
            return
        }
        if (directDialog?.isVisible == true) {
            // The items are built from the response plus the row's reference and its original
            // creation date, converted from yyyyMMdd to dd.MM.yy, with empty strings when either
            // is missing.
            val items = mViewModel.getDirectList(
                response,
                mTransactions[position].referenceNumber ?: "",
                (mTransactions[position].originalEventCreateDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd.MM.yy") ?: "")
            )
            directDialog?.let {
                it.addItemsToAdapter(items)
                it.confDialogButtonStrings(
                    StaticDataManager.getStaticText(28),
                    getString(R.string.general_close),
                )
                it.updateButtonView()
                it.stopOneLineShimmering()
                it.updateShareContainerVisibility(true)
                // Share data bundles the reference, a static title, the amount, the tapped date
                // and the built items.
                it.setShareDialogData(
                    ShareDirectData(
                        mTransactions[position].referenceNumber,
                        StaticDataManager.getStaticText(8452),
                        mTransactions[position].eventAmount,
                        date,
                        items
                    )
                )
                // The bottom listener reports which button was pressed. The true button opens
                // world 3 before dismissing; the other button only dismisses.
                it.setOnBottomClickListener { response ->
                    if (response) {
                        mWorldNavigationListener?.openWorld(3)
                        it.dismiss()
                    } else {
                        it.dismiss()
                    }
                }
            }
        } else {
            showRegularStateAfterDirectServiceFail(position, date)
        }
    }

    /**
     * Fills the interest dialog made by the latest info tap; if no dialog exists the result is
     * dropped.
     */
    private fun initInterestDialog(interestResponse: InterestResponse?) {
        mInterestInterestDialog?.setDialogData(interestResponse)
    }

    /**
     * The error text is two static messages joined by a line break.
     */
    private fun interestDialogError() {
        mInterestInterestDialog?.setErrorText(
            "${StaticDataManager.getStaticText(2935)}\n${StaticDataManager.getStaticText(5274)}"
        )
    }

    private fun interestDialogEmpty() {
        mInterestInterestDialog?.setErrorText(StaticDataManager.getStaticText(2196))
    }

    /**
     * Replaces the generic dialog's list for a permission-type row. The rows are the institution
     * when present, the value date (always added, empty when missing), the agreement opening date
     * converted from yyyyMMdd, and the formatted serial id.
     */
    private fun updateDialogWithPermission(
        response: CheckingExtraDataResponse,
        position: Int,
    ) = with(response) {
        val list = ArrayList<Pair<String, String>>()
        institutionName?.let {
            list.add(Pair(StaticDataManager.getStaticText(2141), it))
        }
        val valueDate = mTransactions[position].valueDate?.parseToDate("yyyyMMdd")?.formatToPattern(
            "dd.MM.yy"
        ) ?: ""
        list.add(
            Pair(
                getString(R.string.transfers_on_date),
                valueDate
            )
        )
        agreementOpeningDate?.let {
            list.add(
                Pair(
                    StaticDataManager.getStaticText(2142),
                    it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").orEmpty()
                )
            )
        }
        institutionSerialId?.let {
            list.add(
                Pair(
                    StaticDataManager.getStaticText(2143),
                    it.formatReferenceNumber()
                )
            )
        }
        mInfoOperationsDialog?.updateDialogListItems(list)
    }

    /**
     * Fills the generic dialog for a capital-market row. It acts only when the position is still
     * valid, the row has link code 4 and the dialog is still shimmering. A stale or repeated
     * result changes nothing.
     */
    private fun updateDialogCapitalMarket(
        response: CapitalMarketResponse?,
        position: Int,
    ) {
        if (position < mTransactions.size && mTransactions[position].internalLinkCode == 4) {
            if (mInfoOperationsDialog?.getIsShimmering() == true) {
                // The event date and formatted reference always come first. Security data, when
                // present, adds a subtitle, a change row and a rate row.
                val list = ArrayList<Pair<String, String>>()
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2137),
                        mTransactions[position].eventDate?.parseToDate("yyyyMMdd")?.formatToPattern(
                            "dd.MM.yy"
                        ) ?: ""
                    )
                )
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2138),
                        mTransactions[position].referenceNumber?.formatReferenceNumber() ?: ""
                    )
                )
                mInfoOperationsDialog?.stopShimmering()
                response?.securityQuoteData?.let { data ->
                    mInfoOperationsDialog?.updateBottomDialogSubtitle(data.securityName ?: "")
                    // The change row is added only when both change values parse as decimals. If
                    // either fails to parse, the row is left out but the rate row is still added.
                    data.changeFromBase?.toBigDecimalOrNull()?.let { changeFromBase ->
                        data.changePer?.toBigDecimalOrNull()?.let { changePer ->
                            if (changeFromBase > BigDecimal.ZERO) {
                                // A positive change gets the green up arrow, with both numbers
                                // rounded to two decimals in US format. For example, changePer
                                // 1.234 and changeFromBase 5 give "1.23%#GREEN# ↑ #GREEN#5.00".
                                // The markers travel inside the value string.
                                list.add(
                                    Pair(
                                        StaticDataManager.getStaticText(2156),
                                        "${
                                            String.format(
                                                Locale.US, "%.2f", changePer
                                            )
                                        }%#GREEN# ↑ #GREEN#${
                                            String.format(
                                                Locale.US, "%.2f", changeFromBase
                                            )
                                        }",
                                    )
                                )
                            } else {
                                // Zero and negative changes both take the red down-arrow form.
                                list.add(
                                    Pair(
                                        StaticDataManager.getStaticText(2156),
                                        "${
                                            String.format(
                                                Locale.US, "%.2f", changePer
                                            )
                                        }%#RED# ↓ #RED#${
                                            String.format(
                                                Locale.US, "%.2f", changeFromBase
                                            )
                                        }",
                                    )
                                )
                            }
                        }
                    }
                    // A missing rate still adds the row, with an empty value.
                    list.add(
                        Pair(
                            StaticDataManager.getStaticText(2157),
                            data.rate ?: ""
                        )
                    )
                }
                // Replacing the list happens even when the response is null, leaving just the date
                // and reference rows.
                mInfoOperationsDialog?.updateDialogListItems(list)
            }
        }
    }

    /**
     * Replaces the generic dialog's list for a withdrawal row. The rows are the branch place, the
     * event date and the formatted reference.
     */
    private fun updateDialogWithdraw(response: BranchDataResponse?, position: Int) {
        val list = ArrayList<Pair<String, String>>()
        response?.apply {
            // City, branch, street and building are joined with spaces and trimmed. The place row
            // is skipped when the result is empty.
            val withdrawPlace = "$cityName $branchNumber $streetName $buildingNum".trim()
            if (withdrawPlace.isNotEmpty()) {
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2149),
                        withdrawPlace
                    )
                )
            }
        }
        list.add(
            Pair(
                StaticDataManager.getStaticText(2137),
                mTransactions[position].eventDate?.parseToDate("yyyyMMdd")?.formatToPattern(
                    "dd.MM.yy"
                ) ?: ""
            )
        )
        list.add(
            Pair(
                StaticDataManager.getStaticText(2138),
                mTransactions[position].referenceNumber?.formatReferenceNumber() ?: ""
            )
        )
        mInfoOperationsDialog?.updateDialogListItems(list)
    }

    /**
     * Replaces the generic dialog's list for a voucher withdrawal. It always has the date and
     * reference, plus beneficiary and voucher details when present.
     */
    private fun updateDialogWithdrawWithVoucher(
        response: VouchersResponse?,
        position: Int,
    ) {
        val list = ArrayList<Pair<String, String>>()
        list.add(
            Pair(
                StaticDataManager.getStaticText(2137),
                mTransactions[position].eventDate?.parseToDate("yyyyMMdd")?.formatToPattern(
                    "dd.MM.yy"
                ) ?: ""
            )
        )
        list.add(
            Pair(
                StaticDataManager.getStaticText(2138),
                mTransactions[position].referenceNumber?.formatReferenceNumber() ?: ""
            )
        )
        // For each beneficiary and voucher field, the first voucher's value is used when the
        // voucher list is not empty and that value is non-null. Otherwise the response's top-level
        // value is used.
        val beneficiaryFullName =
            if (response?.vouchers.isNullOrEmpty().not() && response?.vouchers?.get(0)
                    ?.beneficiaryFullName != null
            ) response?.vouchers?.get(0)?.beneficiaryFullName
            else response?.beneficiaryFullName
        beneficiaryFullName?.apply { mInfoOperationsDialog?.updateBottomDialogTitle(this) }

        val beneficiaryPartyId =
            if (response?.vouchers.isNullOrEmpty()
                    .not() && response?.vouchers?.get(0)?.beneficiaryPartyId != null
            ) response?.vouchers?.get(0)?.beneficiaryPartyId
            else response?.beneficiaryPartyId
        beneficiaryPartyId?.apply {
            // A party id of "0" is not shown.
            if (this != "0") {
                list.add(Pair(StaticDataManager.getStaticText(2151), this))
            }
        }
        val voucherNumber =
            if (response?.vouchers.isNullOrEmpty()
                    .not() && response?.vouchers?.get(0)?.voucherNumber != null
            ) response?.vouchers?.get(0)?.voucherNumber
            else response?.voucherNumber
        voucherNumber?.apply {
            list.add(
                Pair(
                    StaticDataManager.getStaticText(2152),
                    this.formatReferenceNumber()
                )
            )
        }

        mInfoOperationsDialog?.updateDialogListItems(list)
    }

    /**
     * Fills the checks dialog for a returned credit check. The rows are value date (id 1),
     * original creation date (id 2) and, when the row carries a message detail, the reason (id 3).
     * After filling, the shimmer stops.
     */
    private fun updateDialogWithdrawWithReturnedCreditCheck(
        response: ChecksResponse?,
        position: Int,
        date: String?,
    ) {
        // The first number in each row is its id; the ids here are fixed at 1, 2 and 3.
        val list = ArrayList<ChecksRowItemWithDrawable>()
        list.add(
            ChecksRowItemWithDrawable(
                1,
                title = StaticDataManager.getStaticText(2167),
                mTransactions[position].valueDate?.parseToDate("yyyyMMdd")?.formatToPattern(
                    "dd.MM.yy"
                ) ?: ""
            )
        )
        list.add(
            ChecksRowItemWithDrawable(
                2,
                title = StaticDataManager.getStaticText(2168),
                mTransactions[position].originalEventCreateDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd.MM.yy") ?: ""
            )
        )
        mTransactions[position].beneficiaryDetailsData?.let {details ->
            details.messageDetail?.let {message ->
                list.add(
                    ChecksRowItemWithDrawable(
                        3,
                        title = StaticDataManager.getStaticText(2166),
                        extraInfoList = mutableListOf(message)
                    )
                )
            }
        }
        mInfoChecksOperationsDialog?.updateDialogListItems(list)
        mInfoChecksOperationsDialog?.handleShimmering(false)
        // A tap on the check opens the viewer on the response's checks.
        mInfoChecksOperationsDialog?.setCheckClickListener(ReturnedCreditCheckOpenAction(response, this, date))
    }

    /**
     * Fills the checks dialog for a returned debit check. The response pairs the check details
     * with the bank list used to name the paying bank.
     */
    private fun updateDialogWithdrawWithReturnedDebitCheck(
        response: Pair<ReturnedDebitChecksResponse, BanksResponse>?,
        position: Int,
        date: String?,
    ) {
        val list = ArrayList<ChecksRowItemWithDrawable>()
        // Row ids increase with each row actually added. Skipped fields leave no gaps; for
        // example, with no branch number the account row takes id 4.
        var id = 1
        // Date
        list.add(
            ChecksRowItemWithDrawable(
                id++,
                title = StaticDataManager.getStaticText(2167),
                mTransactions[position].valueDate?.parseToDate("yyyyMMdd")?.formatToPattern(
                    "dd.MM.yy"
                ) ?: ""
            )
        )
        // ReturnDate
        list.add(
            ChecksRowItemWithDrawable(
                id++,
                title = StaticDataManager.getStaticText(2168),
                mTransactions[position].originalEventCreateDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd.MM.yy") ?: ""
            )
        )

        // With the return-form flag on, the bottom link depends on the check's form switch. When
        // it is 1, the link opens the return-check scan dialog. Otherwise it starts the message
        // action and closes this dialog. With the flag off, no link is added.
        response?.let { data ->
            if (data.first.formGenerateEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isFileProducForReturn")) {
                mInfoChecksOperationsDialog?.setBottomDialogAsterixText(
                    StaticDataManager.getStaticText(
                        8752
                    )
                )
                mInfoChecksOperationsDialog?.setBottomDialogLink(
                    StaticDataManager.getStaticText(
                        8753
                    )
                ) {
                    requireActivity().showReturnCheckScanDialog(
                        lifecycle,
                        ReturnCheckPdfAction(this, data)
                    )
                }
            }
            else if (StaticDataManager.getAndroidKey("isFileProducForReturn")) {
                mInfoChecksOperationsDialog?.setBottomDialogAsterixText(
                    StaticDataManager.getStaticText(
                        8751
                    )
                )
                mInfoChecksOperationsDialog?.setBottomDialogLink(
                    StaticDataManager.getStaticText(
                        8763
                    )
                ) {
                    val navigatorHelper = NavigatorHelper()
                    navigatorHelper.startAction(
                        requireActivity(),
                        QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
                        ActionTypeEnum.YOUR_MESSAGE
                    )
                    mInfoChecksOperationsDialog?.dismiss()
                }
            }
            // The paying bank number is converted to an int, which both the bank-name lookup and
            // the bank icon use.
            data.first.payingBankNumber?.let {bankNumber ->
                val number = bankNumber.toInt()
                list.add(
                    ChecksRowItemWithDrawable(
                        id++,
                        title = StaticDataManager.getStaticText(2169),
                        mViewModel.getBankName(data.second.list, number),
                        BanksHelper().getDrawable(number),
                    )
                )
            }
            data.first.payingBranchNumber?.let {number ->
                list.add(
                    ChecksRowItemWithDrawable(
                        id++,
                        title = StaticDataManager.getStaticText(2170),
                        number,
                    )
                )
            }
            data.first.payingAccountNumber?.let {number ->
                list.add(
                    ChecksRowItemWithDrawable(
                        id++,
                        title = StaticDataManager.getStaticText(2171),
                        number,
                    )
                )
            }
            data.first.referenceNumber?.let {number ->
                list.add(
                    ChecksRowItemWithDrawable(
                        id++,
                        title = StaticDataManager.getStaticText(5557),
                        number.formatReferenceNumber(),
                    )
                )
            }
            // The reason row is added only when dishonored reasons exist. Null entries are
            // filtered out before the view model formats them.
            if (!data.first.dishonoredReasons.isNullOrEmpty()) {
                list.add(
                    ChecksRowItemWithDrawable(
                        id++,
                        title = StaticDataManager.getStaticText(2166),
                        extraInfoList = mViewModel.getChecksDishonoredList(data.first.dishonoredReasons?.filterNotNull())
                    )
                )
            }
        } ?: run {
            // A null response shows only the error message. The two date rows are still added
            // below.
            mInfoChecksOperationsDialog?.setErrorMessage(
                StaticDataManager.getStaticText(
                    2100
                )
            )
        }

        // Two buttons appear only when the redeposit switch is 1 and the remote flag is on. The
        // safe-call chain can equal 1 only when response is non-null, so the non-null assertion
        // below cannot fail. In every other case only a close button is shown.
        if (response?.first?.directChannelRedepositEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
            mInfoChecksOperationsDialog?.updateButtonsView(
                BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(8771))
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build(),
                    BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(8))
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build()
                )
            )
            // The left button (8771) starts the redeposit flow; either button closes the dialog.
            mInfoChecksOperationsDialog?.setOnBottomClickListener(RescanCheckCallback(response!!, this))
        } else {
            mInfoChecksOperationsDialog?.updateButtonsView(
                BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(8))
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build()
                )
            )
        }
        // Shimmer stops and the list is set in the same pass for every outcome, including a null
        // response.
        mInfoChecksOperationsDialog?.handleShimmering(false)
        mInfoChecksOperationsDialog?.updateDialogListItems(list)
        mInfoChecksOperationsDialog?.setCheckClickListener(ChecksViewerAction(response, this, date ?: "", position))
    }

    /**
     * Handles a regular-check lookup only once per tap, guarded by isShowed. A response with a
     * check list opens the list or the viewer, and a missing list shows the error dialog.
     */
    private fun updateDialogRegularCheck(response: ChecksResponse?, position: Int, date: String?) {
        if (isShowed.not()) {
            if (response?.list != null) {
                response.list?.let {
                    when {
                        // More than one check opens the list dialog, and exactly one opens the
                        // viewer directly. An empty list opens nothing and closes the loader.
                        it.size > 1 -> {
                            showChecksDialog(
                                checks =
                                    mViewModel.getCheckList(
                                        it,
                                        date ?: ""
                                    ),
                                item = mTransactions[position]
                            )
                            loader?.stopLoading()
                            loader?.dismiss()
                        }
                        it.size == 1 -> {
                            startChecksViewerActivity(mViewModel.getCheckList(it, date ?: ""), 0)
                            loader?.stopLoading()
                            loader?.dismiss()
                        }
                        else -> {
                            loader?.stopLoading()
                            loader?.dismiss()
                        }
                    }
                }
                // The list is dropped after use, so the same response object is never shown again.
                response.list = null
            } else {
                // A null response and a response without a list are both treated as a failure.
                showChecksErrorDialog(position)
            }
            isShowed = true
        }
    }

    /**
     * Error dialog for a failed check lookup. Its positive button dials the call center, and both
     * the negative and close buttons end the check loader.
     */
    internal fun showChecksErrorDialog(position: Int) {
        val dialog = GenericDialog(requireContext(), GenericDialogLoggedInListener())
        dialog.cancelable = true
        dialog.isBgTransparent = false
        dialog.setShowSeparator(false)
        dialog.isCloseActivityAfterError = false
        dialog.setIconResource(R.drawable.ic_info_icon)
        // The title's placeholders receive, in order, the row's reference, the amount with the
        // currency symbol and the value date converted from yyyyMMdd to dd.MM.yy.
        dialog.setTitle(
            StaticDataManager.getStaticText(1927).findAndReplace(
                "${mTransactions[position].referenceNumber}",
                "${getString(R.string.nis_symbol)}${"${mTransactions[position].eventAmount}".formatNumbers()}",
                "${mTransactions[position].valueDate}".dateFormat("yyyyMMdd", "dd.MM.yy")
            )
        )
        dialog.applyTitleFont(R.font.font_branotec_light)
        dialog.applyMessageBodyFont(R.font.font_branotec_light)
        dialog.applyTitleStyle(StyleType.BOLD)

        dialog.setMessage(StaticDataManager.getStaticText(1928))
        dialog.setPositiveBtnText(StaticDataManager.getStaticText(9))
        dialog.positiveClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // When no call-center number is configured, the dialer opens with an empty "tel:"
            // number.
            intent.data =
                Uri.parse("tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter ?: ""}")
            startActivity(intent)
        }
        dialog.setNegativeBtnText(StaticDataManager.getStaticText(8))
        dialog.negativeClickListener {
            loader?.stopLoading()
            loader?.dismiss()
        }
        dialog.closeClickListener {
            loader?.stopLoading()
            loader?.dismiss()
        }

        dialog.create()?.show()
    }

    /**
     * Opens the check viewer on the given checks, starting at position. Nothing happens when the
     * fragment is not attached to an activity.
     */
    internal fun startChecksViewerActivity(checks: ArrayList<Check>, position: Int) {
        activity?.let {
            // The viewer intent is built with Intent.also(...), so the given lambda object fills
            // in the checks and starting position.
            val intent = Intent(it, ChecksViewerActivity::class.java).also(ChecksViewerIntentConfigurer(checks, position))
            // A negative request code on Activity.startActivityForResult means the viewer's result
            // is not delivered back.
            it.startActivityForResult(intent, -1, null)
        }
    }

    /**
     * Starts the single-check lookup for link codes 1, 2 and 7. A fresh loader is made, and
     * isShowed is reset so updateDialogRegularCheck will act on the next result. Both steps run
     * only once a checking-account response is stored.
     */
    private fun handleSimpleCheckCase(position: Int, date: String?) {
        initChecksDialogLoader()
        mCheckingAccountResponse?.apply {
            mViewModel.getBlueDialogList(position, mTransactions, date ?: "")
            isShowed = false
        }
    }

    /**
     * Swaps the header from shimmer to real values. The info view appears only when the
     * credit-frames popup flag is on.
     */
    private fun stopShimmering() {
        mBalanceTitle?.visibility = View.VISIBLE
        mBalanceAmount?.visibility = View.VISIBLE
        mCreditLimit?.visibility = View.VISIBLE
        if (StaticDataManager.getAndroidKey("isNisAccountCreditFramesPopUpEnabled")) {
            mCompositeInfo?.visibility = View.VISIBLE
        }
        mBalanceTitleShimmer?.stopShimmering()
        mBalanceSmallTitleShimmer?.stopShimmering()
        mBalanceTitleShimmer?.visibility = View.GONE
        mBalanceSmallTitleShimmer?.visibility = View.GONE
    }

    /**
     * Hides the list and the error text, then shows the empty state through showFilterResult with
     * a size of 0.
     */
    private fun emptyState(calledFromLoad: Boolean) {
        mErrorStateText?.visibility = View.GONE
        mTransactionsList?.visibility = View.GONE
        showFilterResult(0, calledFromLoad)
    }

    /**
     * Resets the header to its loading look. Shimmers and filter controls become visible while
     * values and errors become invisible, and the list is reset to the loading row.
     */
    private fun showHeaderShimmer() {
        mAppBar?.setExpanded(true, true)
        mBalanceTitleShimmer?.startShimmering()
        mBalanceSmallTitleShimmer?.startShimmering()
        mBalanceTitleShimmer?.visibility = View.VISIBLE
        mBalanceSmallTitleShimmer?.visibility = View.VISIBLE
        mSpacerWithShadow?.visibility = View.VISIBLE
        mFilterButton?.visibility = View.VISIBLE
        mSpacer?.visibility = View.VISIBLE

        // INVISIBLE rather than GONE keeps the header layout the same size while loading.
        mBalanceAmount?.visibility = View.INVISIBLE
        mErrorStateText?.visibility = View.INVISIBLE
        mErrorHeaderStateText?.visibility = View.INVISIBLE
        mCreditLimit?.visibility = View.INVISIBLE
        mCompositeInfo?.visibility = View.INVISIBLE

        loading()
    }

    /**
     * Replaces the whole list area with the error text. The filter button, summary, spacers and
     * empty text are hidden so only the error remains.
     */
    private fun onInitTransactionsError() {
        mErrorStateText?.visibility = View.VISIBLE
        mErrorStateText?.text = StaticDataManager.getStaticText(41)
        mTransactionsList?.visibility = View.GONE
        mSpacerWithShadow?.visibility = View.GONE
        mFilterButton?.visibility = View.GONE
        mResultContainer?.visibility = View.GONE
        mFilterResult?.visibility = View.GONE
        mSpacer?.visibility = View.GONE
        mEmptyStateText?.visibility = View.GONE
    }

    /**
     * Header-only failure: the balance title and info view are hidden, and the header error text
     * is shown. The transaction list is not affected.
     */
    private fun onErrorBalance() {
        mErrorHeaderStateText?.visibility = View.VISIBLE
        mErrorHeaderStateText?.text = StaticDataManager.getStaticText(41)
        mBalanceTitleShimmer?.stopShimmering()
        mBalanceSmallTitleShimmer?.stopShimmering()
        mBalanceTitleShimmer?.visibility = View.GONE
        mBalanceSmallTitleShimmer?.visibility = View.GONE
        mBalanceAmount?.visibility = View.INVISIBLE
        mCreditLimit?.visibility = View.INVISIBLE
        mBalanceTitle?.visibility = View.GONE
        mCompositeInfo?.visibility = View.GONE
    }

    /**
     * Sets the toolbar's collapse flags in its app-bar layout params. Assigning the params back
     * makes the toolbar apply them. Nothing happens when the toolbar's params are not app-bar
     * params.
     */
    private fun enableDisableScroll(flags: Int) {
        val toolbarParams: AppBarLayout.LayoutParams? =
            mToolbar?.layoutParams as? AppBarLayout.LayoutParams
        toolbarParams?.scrollFlags = flags
        mToolbar?.layoutParams = toolbarParams
    }
    /**
     * Minus-sign rule for the direct dialog. It returns "-" only when the flag is on, the amount
     * at position is negative and the activity type code is 1. getOrNull returns null instead of
     * throwing for a position outside the list.
     */
    private fun getCurrency(position: Int): String? {
        return if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") &&
            mTransactions.getOrNull(position)?.eventAmount != null &&
            BigDecimal(mTransactions.getOrNull(position)?.eventAmount).compareTo(BigDecimal(0)) < 0 &&
            mTransactions.getOrNull(position)?.eventActivityTypeCode != null &&
            mTransactions.getOrNull(position)?.eventActivityTypeCode == 1
        ) "-" else null
    }

    /**
     * Shows the check error text on the loader; a null message becomes an empty string.
     */
    private fun setChecksError(string: String?) {
        loader?.showError(string.orEmpty())
    }

    /**
     * Shows one check error at a time: any alert still showing is dismissed first. Every close
     * path (the negative button, the close button and Back) dismisses the stored alert.
     */
    fun setChecksPopUpError(error: BranotecException?) {
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
        val dialog = GenericDialog(requireContext(), GenericDialogLoggedInListener())
        dialog.cancelable = true
        dialog.isPositiveDefaultCallback = false
        dialog.isNegativeDefaultCallback = false
        dialog.isCloseFragmentAfterError = false
        dialog.setTitle(StaticDataManager.getStaticText(88))
        dialog.setMessage(error?.messageText)
        dialog.setNegativeBtnText(getString(R.string.general_close))
        dialog.negativeClickListener { mAlertDialog?.dismiss() }
        dialog.closeClickListener { mAlertDialog?.dismiss() }
        dialog.backPressEvent { mAlertDialog?.dismiss() }
        mAlertDialog = dialog.create()
        mAlertDialog?.show()
    }

    /**
     * The host activity is stored as the navigation listener only if it implements
     * WorldNavigationListener; otherwise the navigation calls do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
    }

    /**
     * Teardown. Lifecycle observers are removed first, then each helper is cleared and dropped.
     * After that the session's checking data, cached responses and all view references are
     * released.
     */
    override fun cleanAllView() {

        lifecycle.apply {
            mTransactionsAdapter?.let { removeObserver(it) }
            mExplanationDialog?.let { removeObserver(it) }
            mCheckingAccountWorldFilterDialog?.let { removeObserver(it) }
            mBranotecButtonViewLeft?.let { removeObserver(it) }
            mBranotecButtonViewCenter?.let { removeObserver(it) }
            mBranotecButtonViewRight?.let { removeObserver(it) }
            loader?.let { removeObserver(it) }
        }

        // Clearing the session's checking data means the next load starts paging from scratch.
        SessionManager.getInstance().clearCheckingAccountData()

        mExplanationDialog?.clear()
        mExplanationDialog = null

        mBranotecButtonViewLeft?.clear()
        mBranotecButtonViewCenter?.clear()
        mBranotecButtonViewRight?.clear()

        mTransactionsAdapter?.clear()
        mTransactionsAdapter = null

        loader?.onClear()
        loader = null

        mCheckingAccountWorldFilterDialog?.clear()
        mCheckingAccountWorldFilterDialog = null

        mAlertDialog = null
        mInfoOperationsDialog = null
        mInfoChecksOperationsDialog = null

        mCheckingAccountResponse = null
        currentAccountCreditFrame = null
        mSortMethodResponse = null

        // The adapter is detached from the RecyclerView before the list reference is dropped.
        mTransactionsList?.adapter = null

        mBalanceTitle = null
        mBalanceAmount = null
        mCreditLimit = null
        mToolbar = null
        mFilterButton = null
        mFilterResult = null
        mErrorStateText = null
        mEmptyStateText = null
        mErrorHeaderStateText = null
        mSpacer = null
        mSpacerWithShadow = null
        mResultContainer = null
        mGraphText = null
        mTransactionsList = null
        mLinearLayoutManager = null
        mBranotecButtonViewRight = null
        mBranotecButtonViewCenter = null
        mBranotecButtonViewLeft = null
        mBalanceTitleShimmer = null
        mBalanceSmallTitleShimmer = null
        mAppBar = null
        mCoordinatorLayout = null

        // The filter-reload flag is reset so a later GoToZeroPosition only scrolls.
        mIsSortOpen = false
    }

    /**
     * Registers the launcher for the rescan flow. A result code of 25 opens the checks-transaction
     * lobby through the deep-link router; any other result is ignored.
     */
    private fun initRescanCheckLauncher(){
        resultLauncherRescanCheck = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(it.resultCode == 25){
                DeeplinkRouter(requireActivity()).routingTo(ActionTypeEnum.CHECKS_TRANSACTION_LOBBY.id.toString(), mWorldNavigationListener, mAllFeaturesSharedVM, lifecycle, false)
            }
        }
    }

    /**
     * A request from the shared view model opens the filter once on resume, and the flag is then
     * cleared so it does not reopen.
     */
    override fun onResume() {
        super.onResume()
        if (mAllFeaturesSharedVM.shouldOpenFilter) {
            clickFilter()
            mAllFeaturesSharedVM.shouldOpenFilter = false
        }
    }

    override fun getWorldTag(): Int = 2
}
