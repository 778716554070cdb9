/*
 * Shows the loans screen: a header with the total loans debt and an optional immediate-credit
 * line, a card for one loan request's status, and a list of existing loans, all filled from states
 * pushed by LoansWorldVM. observe routes each LoansWorldState to a handler. Loading resets the
 * per-load flags and shows shimmers, and each success or error handler then swaps the shimmers for
 * content or error labels. The immediate-credit line needs two independent results:
 * immediateCreditSuccess and getLoansSuccess each set a flag, and whichever arrives second calls
 * setImmediateCredit. Tapping a loan opens LateLoanOperationsDialog at once and fills it when the
 * loan-details state arrives, while request, deferral and cancellation actions hand off to
 * LoansSDK intents or an SSO page.
 */
package com.branotec.bl.features.worlds.loansworld

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.LoansSDK
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.model.LegacyLoanData
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.startSso
import com.branotec.bl.features.bottomTabFragments.ActivityContainer
import com.branotec.bl.features.common.dialogs.LateLoanOperationsDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.loansworld.adapter.KeyValueCommentAdapter
import com.branotec.bl.features.worlds.loansworld.adapter.LoansAdapter
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_LOAN_PAGE
import com.branotec.bl.features.worlds.loansworld.viewModel.LoansWorldState
import com.branotec.bl.features.worlds.loansworld.viewModel.LoansWorldVM
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.response.loansWorld.LoanData
import com.branotec.bl.model.response.loansWorld.LoansWorldImmediateCreditResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoanDetailsResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldStatusLoanResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Fragment whose world tag is 5. mViewModel, mAllFeaturesSharedVM and the observer and base
 * disposables are used here without being declared, as inherited from BaseWorldFragment.
 */
class LoansWorldFragment :
    BaseWorldFragment<LoansWorldVM>(LoansWorldVM::class.java) {

    /**
     * Set in onAttach only when the host implements WorldNavigationListener; otherwise it stays
     * null.
     */
    private var mWorldNavigationListener: WorldNavigationListener? = null
    /**
     * Holds the click subscriptions for the status card's cancellation link and deferral text. It
     * is separate from the observer disposables and is cleared in cleanAllView.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    private var mLoansAmountTitle: AppCompatTextView? = null
    private var mLoansAmountTitleShimmer: ShimmerTextView? = null
    private var mLoansAmount: AppCompatTextView? = null
    private var mLoansAmountShimmer: ShimmerTextView? = null
    private var mLoansAmountError: AppCompatTextView? = null

    private var mImmediateCredit: AppCompatTextView? = null
    private var mImmediateCreditShimmer: ShimmerTextView? = null

    private var mUpperSectionBackground: View? = null
    private var mRequestLoanButtonLayout: ShadowLayout? = null
    private var mRequestLoanButton: BranotecButtonView? = null

    private var mRequestedLoansGroup: Group? = null
    private var mRequestedLoansShimmer: ShadowLayout? = null

    private var mStatusLoan: ShadowLayout? = null
    private var mStatusLoanStatus: AppCompatTextView? = null
    /**
     * Status label colors captured in initView before any change, so getStatusLoanSuccess can undo
     * the colorPrimary tint that status "4" applies.
     */
    private var mStatusLoanStatusDefaultColors: ColorStateList? = null
    private var mStatusLoanTitle: AppCompatTextView? = null
    private var mStatusLoanAmount: AppCompatTextView? = null
    private var mStatusLoanDetailsList: RecyclerView? = null
    private var mStatusLoanComment: AppCompatTextView? = null
    private var mStatusLoanCancellationLink: AppCompatTextView? = null
    private var mStatusLoanError: AppCompatTextView? = null

    private var mExistingLoansTitleBackground: View? = null
    private var mExistingLoansList: RecyclerView? = null
    private var mExistingLoansListShimmer: ShadowLayout? = null
    private var mExistingLoansError: AppCompatTextView? = null

    private var mConstraintLayout: ConstraintLayout? = null
    private var mNestedScrollView: NestedScrollView? = null
    private var mBarrier: Barrier? = null

    /**
     * Set while a status response is read and checked at the end of getStatusLoanSuccess to decide
     * the cancellation link's visibility and margin; startLoading puts them back to false and true
     * before each load.
     */
    private var statusLoanCancellationLinkEnabled = false
    private var statusLoanEstablishingSwitchEnabled = true

    private var mAdapter: LoansAdapter? = null
    private var mStatusLoanDetailsListAdapter: KeyValueCommentAdapter? = null

    private var mLoanDialog: LateLoanOperationsDialog? = null
    /**
     * Last immediate-credit response, kept until the loans data has also arrived so
     * setImmediateCredit can draw it.
     */
    private var mLoansWorldImmediateCreditResponse: LoansWorldImmediateCreditResponse? = null
    /**
     * Goes true when the immediate-credit result arrives; together with loanSuccess it decides
     * which handler calls setImmediateCredit.
     */
    private var immediateCreditSuccess = false
    private var mContext: Context? = null

    /**
     * Guards the first mViewModel.load() in onResume; cleanAllView sets it back to true so a
     * rebuilt view loads again.
     */
    private var isFirstTime: Boolean = true
    private var mLoanCardDeferralLoanExecute: AppCompatTextView? = null
    /**
     * True after getLoansSuccess and false again on each startLoading, so a stale loans result
     * can't trigger the immediate-credit line.
     */
    private var loanSuccess: Boolean = false
    /**
     * Built in getStatusLoanSuccess and passed to LoansSDK when the deferral text is tapped; that
     * click handler is attached only after this field is assigned, in the same method.
     */
    private lateinit var legacyData: LegacyLoanData

    override fun getLayout(): Int {
        return R.layout.fragment_loans_world
    }

    /**
     * Each listed LoansWorldState goes to its own handler; success states carry the response in
     * data, and LoanDetailsSuccess also carries the tapped loan.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(mViewModel.mPublisher
            .subscribe { uiState ->
                when (uiState) {
                    is LoansWorldState.ImmediateCreditSuccess -> {
                        immediateCreditSuccess(uiState.data)
                    }
                    is LoansWorldState.ImmediateCreditError -> {
                        immediateCreditError()
                    }
                    is LoansWorldState.StatusLoanSuccess -> {
                        getStatusLoanSuccess(uiState.data)
                    }
                    is LoansWorldState.StatusLoanError -> {
                        getStatusLoanError()
                    }
                    is LoansWorldState.StatusLoanEmpty -> {
                        getStatusLoanEmpty()
                    }
                    is LoansWorldState.LoansSuccess -> {
                        getLoansSuccess(uiState.data)
                    }
                    is LoansWorldState.LoansError -> {
                        getLoansError()
                    }
                    is LoansWorldState.LoanDetailsSuccess -> {
                        loanDetailsSuccess(uiState.data, uiState.loan)
                    }
                    is LoansWorldState.LoanDetailsError -> {
                        loanDetailsError()
                    }
                    is LoansWorldState.Loading -> {
                        startLoading()
                    }
                    is LoansWorldState.GoToZeroPosition -> {
                        zeroPosition()
                    }
                }
            })

        // 5 is the value getWorldTag returns, so a swipe-to-top aimed at this world scrolls the
        // card list, loans list and outer scroll view to the top.
        mBaseCompositeDisposable.add(mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher
            .subscribe { world ->
                if (world == 5) {
                    zeroPosition()
                }
            })
    }

    /**
     * Looks up every view by id, then runs setup that depends on them.
     */
    override fun initView(view: View) {
        view.let {
            mLoansAmountTitle = it.findViewById(R.id.loans_world_loans_amount_title)
            mLoansAmountTitleShimmer = it.findViewById(R.id.loans_world_loans_amount_title_shimmer)
            mLoansAmount = it.findViewById(R.id.loans_world_loans_amount)
            mLoansAmountShimmer = it.findViewById(R.id.loans_world_loans_amount_shimmer)
            mLoansAmountError = it.findViewById(R.id.loans_world_loans_amount_error)
            mImmediateCredit = it.findViewById(R.id.loans_world_immediate_credit)
            mImmediateCreditShimmer = it.findViewById(R.id.loans_world_immediate_credit_shimmer)
            mUpperSectionBackground = it.findViewById(R.id.loans_world_upper_section_background)
            mRequestLoanButtonLayout = it.findViewById(R.id.loans_world_request_loan_button_layout)
            mRequestLoanButton = it.findViewById(R.id.loans_world_request_loan_button)
            mRequestedLoansGroup = it.findViewById(R.id.loans_world_requested_loans_group)
            mRequestedLoansShimmer = it.findViewById(R.id.loans_world_requested_loan_shimmer)
            mStatusLoan = it.findViewById(R.id.loans_world_requested_loan)
            mStatusLoanStatus = it.findViewById(R.id.status_loan_card_loan_status)
            // Read right after the lookup, before any status handler can recolor the label.
            mStatusLoanStatusDefaultColors = mStatusLoanStatus?.textColors
            mStatusLoanTitle = it.findViewById(R.id.loan_card_loan_title)
            mStatusLoanAmount = it.findViewById(R.id.loan_card_loan_amount)
            mStatusLoanDetailsList = it.findViewById(R.id.status_loan_card_loan_details_list)
            mStatusLoanComment = it.findViewById(R.id.status_loan_card_loan_comment)
            mStatusLoanCancellationLink = it.findViewById(R.id.status_loan_card_loan_cancellation_link)
            mStatusLoanError = it.findViewById(R.id.loans_world_requested_loan_error)
            mExistingLoansTitleBackground = it.findViewById(R.id.loans_world_existing_loans_title_background)
            mExistingLoansList = it.findViewById(R.id.loans_world_existing_loans_list)
            mExistingLoansListShimmer = it.findViewById(R.id.loans_world_existing_loans_list_shimmer)
            mExistingLoansError = it.findViewById(R.id.loans_world_loans_list_error)
            mConstraintLayout = it.findViewById(R.id.loans_world_layout)
            mNestedScrollView = it.findViewById(R.id.loans_nested_scroll)
            mBarrier = it.findViewById(R.id.loans_world_requested_loan_barrier)
            mLoanCardDeferralLoanExecute = it.findViewById(R.id.loan_card_deferral_loan_execute)
        }
        // createLoansAdapter has to run before confLoansList, which attaches mAdapter to the list;
        // reversed, the list would receive a null adapter.
        checkIfImmediateCreditShouldBeDisplayed()
        setTexts()
        createLoansAdapter()
        confLoansList()
        setNewLoanButton()
    }

    /**
     * The load runs only on the first resume after creation or after cleanAllView.
     * shouldScrollLoansWorld is a one-shot request that is cleared once the scroll is done.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstTime) {
            mViewModel.load()
            isFirstTime = false
        }
        if (mAllFeaturesSharedVM.shouldScrollLoansWorld) {
            zeroPosition()
            mAllFeaturesSharedVM.shouldScrollLoansWorld = false
        }
    }

    /**
     * getContentIfNotHandled hands each event out once, so a refresh is not replayed when the
     * observer re-subscribes; only RefreshLoansWorld events pass their refresh value to the view
     * model.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.LOANSWORLDBUS.observe(this@LoansWorldFragment, {
            it.getContentIfNotHandled()?.let { loansWorldRefreshResponse ->
                if (loansWorldRefreshResponse is Worlds.RefreshLoansWorld) {
                    mViewModel.refreshWorld(loansWorldRefreshResponse.refresh)
                }
            }
        })
    }

    /**
     * Asks the view model for the loan details first, then shows the dialog with an empty list;
     * loanDetailsSuccess or loanDetailsError later update it through mLoanDialog. The dialog
     * appears only when mContext is an ActivityContainer, but the details request is sent either
     * way.
     */
    private fun openSpecificLoanView(data: LoanData) {
        mViewModel.getLoanDetails(data)
        val dialog = LateLoanOperationsDialog()
        mLoanDialog = dialog
        mContext?.let {
            if (it is ActivityContainer) {
                it.supportFragmentManager.beginTransaction().apply {
                    // An earlier dialog with the same tag is looked up and removed in this
                    // transaction, so taps don't stack dialogs.
                    val prev =
                        it.supportFragmentManager.findFragmentByTag(
                            LateLoanOperationsDialog::class.java.simpleName
                        )
                    prev?.let { prev ->
                        remove(prev)
                    }
                    addToBackStack(null)
                    mLoanDialog?.addToLifeCycle(it.lifecycle)
                    mLoanDialog?.show(this, LateLoanOperationsDialog::class.java.simpleName)

                    mLoanDialog?.setTitle(StaticDataManager.getStaticText(2718))
                    mLoanDialog?.setDialogAmount(data.debtAmount.toString())
                    // The product nickname is preferred; without one, the credit type description
                    // is shown.
                    mLoanDialog?.setBottomDialogTitle(
                        data.productNickName ?: data.creditTypeDescription.toString()
                    )
                    mLoanDialog?.setDialogListItems(ArrayList())
                    mLoanDialog?.confDialogButtonStrings(StaticDataManager.getStaticText(8))
                    // Dismisses through the local dialog reference, so this dialog still closes if
                    // mLoanDialog is later replaced or nulled.
                    mLoanDialog?.setOnBottomClickListener {
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * With the isImmediateCreditEnabled key on, it clears the text and the success flag and
     * shimmers until a result arrives; with it off, both the text and the shimmer are hidden for
     * good.
     */
    private fun checkIfImmediateCreditShouldBeDisplayed() {
        if (StaticDataManager.getAndroidKey("isImmediateCreditEnabled")) {
            immediateCreditSuccess = false
            mImmediateCredit?.text = ""
            mImmediateCreditShimmer?.visible()
            mImmediateCreditShimmer?.startShimmering()
        } else {
            mImmediateCreditShimmer?.invisible()
            mImmediateCreditShimmer?.stopShimmering()
            mImmediateCredit?.invisible()
        }
    }

    /**
     * The click first reports the analytics event, then starts the credit lobby from the hosting
     * activity with request code 408, so the result goes to the activity and not to this fragment.
     */
    private fun setNewLoanButton() {
        mRequestLoanButton?.onClick(lifecycle) {
            Analytic.reportCustomEvent(
                LOAN_REQUEST_LOAN_PAGE,
                Analytic.AnalyticCustomEventProvider.Firebase
            )
            activity?.let { activity ->
                activity.startActivityForResult(
                    LoansSDK.getCreditLobbyIntent(
                        requireContext(),
                        StaticDataManager.isMale,
                        UserDataManager.mNickNameWithAccount,
                        UserDataManager.partyFirstName
                    ),
                    408
                )
            }
        }
    }

    /**
     * The same static text 41 serves as the error label for the amount, the status card and the
     * existing-loans list.
     */
    private fun setTexts() {
        mRequestLoanButton?.setText(StaticDataManager.getStaticText(2479))
        mLoansAmountError?.text =
            StaticDataManager.getStaticText(41)
        mStatusLoanError?.text =
            StaticDataManager.getStaticText(41)
        mExistingLoansError?.text =
            StaticDataManager.getStaticText(41)

        // A button text that wraps to more than one line gets the smaller size
        mRequestLoanButton?.post {
            // post defers the check until the button has been laid out, so getLineCount reflects
            // the real wrapping: 2 lines set 11.5, and 1 line sets 13 back.
            if (mRequestLoanButton != null && mRequestLoanButton?.getLineCount()!! > 1) {
                this.mRequestLoanButton?.setTextSize(11.5f)
            } else {
                this.mRequestLoanButton?.setTextSize(13f)
            }
        }
    }

    /**
     * Stores the response and draws it only if the loans result is already in; otherwise
     * getLoansSuccess draws it when it arrives.
     */
    private fun immediateCreditSuccess(loansWorldImmediateCreditResponse: LoansWorldImmediateCreditResponse) {
        immediateCreditSuccess = true
        mLoansWorldImmediateCreditResponse = loansWorldImmediateCreditResponse
        if (loanSuccess) {
            setImmediateCredit()
        }
    }

    /**
     * Also called from getLoansError, so a failed loans load hides the immediate-credit line too.
     */
    private fun immediateCreditError() {
        mImmediateCreditShimmer?.invisible()
        mImmediateCreditShimmer?.stopShimmering()
        mImmediateCredit?.invisible()
    }

    /**
     * The line shows only when approval indication is 1, request existence code is 0 and the
     * remaining limit is positive. For example, 1, 0 and 2500 put the formatted 2500 into text
     * 3206; 1, 1 and 2500 hide it. The shimmer stops on every path, even when no response is
     * stored.
     */
    private fun setImmediateCredit() {
        mLoansWorldImmediateCreditResponse?.let {
            val immediateCreditApprovalIndication = it.immediateCreditApprovalIndication
            val immediateCreditRequestExistenceCode = it.immediateCreditRequestExistenceCode
            // A null remaining limit counts as 0, so the > 0 check hides the line.
            val loanRemainingCreditLimitAmount = (it.loanRemainingCreditLimitAmount ?: 0)
            if (immediateCreditApprovalIndication == 1 && immediateCreditRequestExistenceCode == 0 && loanRemainingCreditLimitAmount > 0) {
                val amount = it.loanRemainingCreditLimitAmount.toString().formatCurrency()
                mImmediateCredit?.text =
                    StaticDataManager.getStaticText(3206)
                        .findAndReplace(amount)
                mImmediateCredit?.visible()
            } else {
                mImmediateCredit?.invisible()
            }
        }
        mImmediateCreditShimmer?.invisible()
        mImmediateCreditShimmer?.stopShimmering()
    }

    /**
     * Builds legacyData, shows the card, and then uses requestStatusCode to pick the label, title,
     * amount and detail rows. It then appends comments for purposes 81 and 82, sets up the
     * cancellation link and deferral text, and last hands the rows to the list. A code with no
     * branch, such as "5", runs only these shared steps.
     */
    private fun getStatusLoanSuccess(data: LoansWorldStatusLoanResponse) {
        // Missing serial, type code or sub code become 0.
        legacyData = LegacyLoanData(
            data.loanSN ?: 0,
            data.loanTypeCode?.code ?: 0,
            data.loanTypeCode?.subCode ?: 0
        )

        mRequestedLoansShimmer?.gone()
        mStatusLoan?.visible()

        val params = mExistingLoansTitleBackground?.layoutParams

        if (params is ConstraintLayout.LayoutParams) {
            // Top margin of 70 px for the existing-loans title while the card is shown;
            // getStatusLoanError uses 220 instead.
            params.setMargins(0, 70, 0, 0)
            mExistingLoansTitleBackground?.layoutParams = params
        }

        // A new adapter for each response; rows are gathered in the list below and passed to it
        // only at the end of the method.
        mStatusLoanDetailsListAdapter = KeyValueCommentAdapter()
        val statusLoanDetailsListData = ArrayList<Triple<String?, String?, String?>>()

        // Restores the captured colors first, so a colorPrimary tint from an earlier status "4"
        // response doesn't carry over.
        mStatusLoanStatusDefaultColors?.let { mStatusLoanStatus?.setTextColor(it) }
        when (data.requestStatusCode) {
            "1" -> {
                mStatusLoanStatus?.text =
                    StaticDataManager.getStaticText(2747)
                mStatusLoanTitle?.text = data.loanRequestedPurposeDescription
                data.requestedLoanAmount?.let {
                    mStatusLoanAmount?.formatCurrency(
                        it,
                        0.6f
                    )
                }
                // The date arrives as yyyyMMdd and is shown as dd.MM.yy; a null timestamp adds no
                // row.
                data.loanRequestCreateTimestamp?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2743),
                            it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                            ""
                        )
                    )
                }

                data.requestedLoanPeriod?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2744),
                            getString(
                                R.string.loans_world_status_loan_loan_period,
                                it
                            ),
                            ""
                        )
                    )
                }

                // In status "1", a cancelling switch of "1" enables the link and also clears the
                // establishing flag, which later gives the link a 30 px top margin. Any other
                // value leaves both flags at their startLoading defaults.
                if (data.cancellingSwitch == "1") {
                    statusLoanCancellationLinkEnabled = true

                    statusLoanEstablishingSwitchEnabled = false

                }
            }
            "2" -> {
                mStatusLoanStatus?.text =
                    StaticDataManager.getStaticText(2749)
                mStatusLoanTitle?.text = data.loanRequestedPurposeDescription
                data.approvedCreditAmount?.let {
                    mStatusLoanAmount?.formatCurrency(it, 0.6f)
                }

                data.loanRequestCreateTimestamp?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2743),
                            it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                            ""
                        )
                    )
                }

                data.calculatedExpirationDate?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(3201),
                            it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                            ""
                        )
                    )
                }

                // In status "2", the link follows the cancelling switch, and the establishing flag
                // is cleared only when establishingSwitch is "0" as well.
                if (data.cancellingSwitch == "1") {
                    statusLoanCancellationLinkEnabled = true

                    if (data.establishingSwitch == "0") {

                        statusLoanEstablishingSwitchEnabled = false
                    }
                } else {
                    statusLoanCancellationLinkEnabled = false
                }
            }
            "3" -> {
                mStatusLoanStatus?.text =
                    StaticDataManager.getStaticText(3203)
                mStatusLoanTitle?.text = data.loanRequestedPurposeDescription
                // Status "3" shows the approved amount and periodInMonths, not the requested
                // amount and period.
                data.approvedCreditAmount?.let {
                    mStatusLoanAmount?.formatCurrency(it, 0.6f)
                }

                data.loanRequestCreateTimestamp?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2743),
                            it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                            ""
                        )
                    )
                }

                data.periodInMonths?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2744),
                            getString(
                                R.string.loans_world_status_loan_loan_period,
                                it
                            ),
                            ""
                        )
                    )
                }

                // Shows the comment when a message with code 2040402 exists. return@forEach only
                // moves on to the next message, so a later message with the same code would
                // overwrite the text.
                data.messages?.let {
                    it.forEach { message ->
                        if (message.messageCode == "2040402") {
                            mStatusLoanComment?.visible()
                            mStatusLoanComment?.text = message.screenCommentText
                            return@forEach
                        }
                    }
                }
            }
            "4" -> {
                mStatusLoanStatus?.text =
                    StaticDataManager.getStaticText(2746)
                mStatusLoanStatus?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                mStatusLoanTitle?.text = data.loanRequestedPurposeDescription

                data.requestedLoanAmount?.let {
                    mStatusLoanAmount?.formatCurrency(it, 0.6f)
                }

                data.loanRequestCreateTimestamp?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2743),
                            it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                            ""
                        )
                    )
                }

                data.requestedLoanPeriod?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2744),
                            getString(
                                R.string.loans_world_status_loan_loan_period,
                                it
                            ),
                            ""
                        )
                    )
                }

                // Status "4" always shows the fixed static comment 2748.
                mStatusLoanComment?.visible()
                mStatusLoanComment?.text =
                    StaticDataManager.getStaticText(2748)
            }
            "7", "8", "9" -> {
                mStatusLoanStatus?.text =
                    StaticDataManager.getStaticText(3204)
                mStatusLoanTitle?.text = data.loanRequestedPurposeDescription
                data.requestedLoanAmount?.let {
                    mStatusLoanAmount?.formatCurrency(it, 0.6f)
                }

                data.loanRequestCreateTimestamp?.let {
                    statusLoanDetailsListData.add(
                        Triple(
                            StaticDataManager.getStaticText(2743),
                            it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                            ""
                        )
                    )
                }

                // When a message with code 2040301 is present, the period row carries that
                // message's comment, and the flag stops the fallback below from adding a plain
                // period row as well. With no such message, one plain row is added.
                var pleasureWithComment = false
                data.messages?.let {
                    it.forEach { message ->
                        if (message.messageCode == "2040301") {
                            data.periodInMonths?.let { period ->
                                statusLoanDetailsListData.add(
                                    Triple(
                                        StaticDataManager.getStaticText(2744),
                                        getString(
                                            R.string.loans_world_status_loan_loan_period,
                                            period
                                        ),
                                        if (message.screenCommentText != null) message.screenCommentText else ""
                                    )
                                )
                            }
                            pleasureWithComment = true
                            return@forEach
                        }
                    }
                }

                if (!pleasureWithComment) {
                    data.periodInMonths?.let {
                        statusLoanDetailsListData.add(
                            Triple(
                                StaticDataManager.getStaticText(2744),
                                getString(
                                    R.string.loans_world_status_loan_loan_period,
                                    it
                                ),
                                ""
                            )
                        )
                    }
                }

                // Same pattern as the period row: message 2040201 attaches its comment to the
                // approved-amount row; without it, the amount row has an empty comment.
                var approvedAmountWithComment = false
                data.messages?.let {
                    it.forEach { message ->
                        if (message.messageCode == "2040201") {
                            data.approvedCreditAmount?.let { amount ->
                                statusLoanDetailsListData.add(
                                    Triple(
                                        StaticDataManager.getStaticText(3205),
                                        amount.formatCurrency(),
                                        if (message.screenCommentText != null) message.screenCommentText else ""
                                    )
                                )
                            }
                            approvedAmountWithComment = true
                            return@forEach
                        }
                    }
                }

                if (!approvedAmountWithComment) {
                    data.approvedCreditAmount?.let {
                        statusLoanDetailsListData.add(
                            Triple(
                                StaticDataManager.getStaticText(3205),
                                it.formatCurrency(),
                                ""
                            )
                        )
                    }
                }

                data.calculatedExpirationDate?.let {
                    // The expiration row is left out for loan purposes 81 and 82.
                    if ((data.loanPurpose != "81") && (data.loanPurpose != "82")) {
                        statusLoanDetailsListData.add(
                            Triple(
                                StaticDataManager.getStaticText(3201),
                                it.dateFormat("yyyyMMdd", "dd.MM.yy"),
                                ""
                            )
                        )
                    }
                }

                if (data.cancellingSwitch == "1") {
                    statusLoanCancellationLinkEnabled = true
                    if (data.establishingSwitch == "0") {
                        statusLoanEstablishingSwitchEnabled = false
                    }
                } else {
                    statusLoanCancellationLinkEnabled = false
                }
            }
        }

        // Purposes 81 and 82 append their message texts to the comment
        if (data.loanPurpose == "81" || data.loanPurpose == "82") {
            data.messages?.let {
                it.forEach { message ->
                    if (data.establishingSwitch == "0" && message.messageCode == "2040804") {
                        var commentText = message.screenCommentText
                        commentText?.let {
                            mStatusLoanComment?.let { comment ->
                                if (comment.text.isNotEmpty()) {
                                    commentText = comment.text.toString() + "\n\n" + commentText
                                }
                                comment.text = commentText
                                comment.visible()
                            }
                        }
                    }
                    if (message.messageCode == "2040805") {
                        var commentText = message.screenCommentText
                        commentText?.let {
                            mStatusLoanComment?.let { comment ->
                                if (comment.text.isNotEmpty()) {
                                    commentText = comment.text.toString() + "\n\n" + commentText
                                }
                                comment.text = commentText
                                comment.visible()
                            }
                        }
                    }
                }
            }
        }

        // Shows the cancellation link; when the establishing flag was cleared above, its top
        // margin becomes 30 px.
        if (statusLoanCancellationLinkEnabled) {
            mStatusLoanCancellationLink?.visible()
            mStatusLoanCancellationLink?.text =
                StaticDataManager.getStaticText(2734)

            if (!statusLoanEstablishingSwitchEnabled) {
                val params = mStatusLoanCancellationLink?.layoutParams
                if ((params is ConstraintLayout.LayoutParams)) {
                    params.setMargins(
                        0,
                        30,
                        0,
                        0
                    )
                    mStatusLoanCancellationLink?.layoutParams = params
                }
            }

            // throttleFirst keeps the first tap and drops further taps for BUTTON_DURATION
            // milliseconds; a kept tap opens the SSO page titled with static text 3208.
            mStatusLoanCancellationLink?.let { cancellationLink ->
                mCompositeDisposable.add(
                    RxView.clicks(cancellationLink)
                        .throttleFirst(
                            Constants.BUTTON_DURATION.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .subscribe {
                            requireContext().startSso(
                                "ng-portals-embed/rb/he/credit-and-mortgage/cancel-multichannel-loan-request",
                                StaticDataManager.getStaticText(3208)
                            )
                        }
                )
            }
        } else {
            mStatusLoanCancellationLink?.gone()
        }

        // The deferral text depends only on establishingSwitch being "1", not on the cancellation
        // flags.
        if (data.establishingSwitch == "1") {
            mLoanCardDeferralLoanExecute?.visible()
            mLoanCardDeferralLoanExecute?.text =
                StaticDataManager.getStaticText(3202)

            mLoanCardDeferralLoanExecute?.let { text ->
                mCompositeDisposable.add(RxView.clicks(text)
                    .throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        // If pointOfSale is true, the point-of-sale flow starts with
                        // FLAG_ACTIVITY_FORWARD_RESULT. If it is false or null, the loan request
                        // flow starts with request code 408 and the view model's NDL choice. Both
                        // flows receive legacyData.
                        val pointOfSale = data.indications?.pointOfSale
                        if (pointOfSale == true) {
                            activity?.let { activity ->
                                activity.startActivity(
                                    LoansSDK.getPointOfSaleFlowIntent(
                                        requireContext(),
                                        StaticDataManager.isMale,
                                        null,
                                        UserDataManager.mNickNameWithAccount,
                                        null,
                                        null,
                                        false,
                                        null,
                                        true,
                                        legacyData
                                    ).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                )
                            }
                        } else {
                            activity?.let { activity ->
                                activity.startActivityForResult(
                                    LoansSDK.getLoanRequestIntent(
                                        requireContext(),
                                        StaticDataManager.isMale,
                                        UserDataManager.mNickNameWithAccount,
                                        useNdl = mViewModel.isUsingNdl(),
                                        legacyLoanData = legacyData
                                    ),
                                    408
                                )
                            }
                        }
                    })
            }
        } else {
            mLoanCardDeferralLoanExecute?.gone()
        }

        // Null parts of a row become empty strings before the rows reach the adapter.
        mStatusLoanDetailsListAdapter?.setItems(statusLoanDetailsListData.map { Triple(it.first ?: "", it.second ?: "", it.third ?: "") })

        // The layout manager and adapter are replaced on every status response.
        mStatusLoanDetailsList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mStatusLoanDetailsListAdapter
        }
    }

    /**
     * Unlike the empty case, the requested-loans group stays visible with its error label, and the
     * existing-loans title moves down with a 220 px top margin.
     */
    private fun getStatusLoanError() {
        mRequestedLoansShimmer?.gone()
        mRequestedLoansGroup?.visible()
        mStatusLoanError?.visible()

        val params =
            mExistingLoansTitleBackground?.layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            it.setMargins(0, 220, 0, 0)
            mExistingLoansTitleBackground?.layoutParams = it
        }
    }

    /**
     * With no loan request, the whole requested section is hidden and the existing-loans title is
     * re-anchored directly under the upper section.
     */
    private fun getStatusLoanEmpty() {
        mRequestedLoansShimmer?.gone()
        mRequestedLoansGroup?.gone()
        mStatusLoan?.gone()
        setConstraintsIfStatusLoanEmpty()
    }

    /**
     * clone copies the layout's current constraints, so only the title's top constraint changes:
     * it is tied to the bottom of the upper section background with a margin of 7, replacing the
     * barrier anchor set during loading.
     */
    private fun setConstraintsIfStatusLoanEmpty() {
        mConstraintLayout?.let { layout ->
            val set = ConstraintSet()
            set.clone(layout)
            mExistingLoansTitleBackground?.let { statusLoanEmptyLaunch ->
                mUpperSectionBackground?.let { upperSectionBackground ->
                    set.connect(
                        statusLoanEmptyLaunch.id,
                        ConstraintSet.TOP,
                        upperSectionBackground.id,
                        ConstraintSet.BOTTOM,
                        7
                    )
                }
            }
            set.applyTo(layout)
        }
    }

    /**
     * Ties the existing-loans title to the bottom of the barrier. startLoading calls this, so each
     * load undoes any re-anchoring done by setConstraintsIfStatusLoanEmpty.
     */
    private fun setConstraintsIfStatusLoanShimmer() {
        val set = ConstraintSet()
        set.clone(mConstraintLayout)
        mExistingLoansTitleBackground?.let { statusLoanShimmer ->
            mBarrier?.let { barrier ->
                set.connect(
                    statusLoanShimmer.id,
                    ConstraintSet.TOP,
                    barrier.id,
                    ConstraintSet.BOTTOM,
                    7
                )
            }
        }
        set.applyTo(mConstraintLayout)
    }

    /**
     * Fills the header with the validity date, formatted dd.MM.yy or empty when null, inside text
     * 2712, and with the total debt. It replaces the list items only when data.data is non-null,
     * stops the shimmers, and draws immediate credit if that result came first.
     */
    private fun getLoansSuccess(data: LoansWorldLoansResponse) {
        mExistingLoansList?.visible()
        loanSuccess = true
        mLoansAmountTitle?.text =
            StaticDataManager.getStaticText(2712)
                .findAndReplace((data.validityDate?.dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                ) ?: ""))
        mLoansAmount?.formatCurrency(
            data.loansDebtAmount.toString(),
            0.6f
        )
        data.data?.let {
            mAdapter?.setItems(it)
        }
        stopLoading()

        if (immediateCreditSuccess) {
            setImmediateCredit()
        }
    }

    /**
     * A loans failure hides the immediate-credit line, the loans list and the status card, and
     * shows the amount and list error labels.
     */
    private fun getLoansError() {
        immediateCreditError()
        stopLoading()
        mLoansAmountError?.visible()
        mExistingLoansError?.visible()
        mExistingLoansList?.gone()
        mStatusLoan?.gone()
    }

    /**
     * The adapter takes the lifecycle and a tap callback that opens the details dialog. The
     * deferral listener starts the postponed-loan flow with the tapped loan's fields and the
     * selected account number, using request code 408 from the activity.
     */
    private fun createLoansAdapter() {
        mAdapter = LoansAdapter(lifecycle) { loan ->
            openSpecificLoanView(loan)
        }
        mAdapter?.setGetDeferralLoansListener { loan ->
            activity?.startActivityForResult(
                LoansSDK.getPostponedIntroIntent(
                    requireContext(),
                    StaticDataManager.isMale,
                    SessionManager.getInstance().selectedAccountNumber,
                    loan.creditCurrencyCode,
                    loan.creditSerialNumber,
                    loan.detailedAccountTypeCode,
                    loan.unitedCreditTypeCode,
                    loan.debtAmount,
                    loan.creditTypeDescription,
                    loan.graceQuantity,
                    UserDataManager.mNickNameWithAccount,
                    UserDataManager.partyFirstName
                ), 408
            )
        }
    }

    private fun confLoansList() {
        mExistingLoansList?.let { list ->
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = mAdapter
        }
    }

    /**
     * Arrears rows come first and are added only when arrearTotalAmount is not the string "0.0";
     * the general detail rows follow. The rows then go to the dialog that openSpecificLoanView
     * already opened.
     */
    private fun loanDetailsSuccess(
        loanDetailsSuccess: LoansWorldLoanDetailsResponse,
        loansData: LoanData
    ) {
        val list = ArrayList<Triple<String, String, Boolean?>>()

        if (loansData.arrearTotalAmount != "0.0") {
            mViewModel.addLateLoanDetails(loanDetailsSuccess, list)
        }

        mViewModel.addLoanDetails(loanDetailsSuccess, loansData, list)

        // A null third value becomes false, so Triple("a", "b", null) is passed as Triple("a",
        // "b", false).
        mLoanDialog?.updateDialogListItems(ArrayList(list.map { Triple(it.first, it.second, it.third == true) }))
    }

    private fun loanDetailsError() {
        mLoanDialog?.setDialogError(
            StaticDataManager.getStaticText(41)
        )
    }

    /**
     * Jumps both lists to their first item and smoothly scrolls the outer view to the top.
     */
    private fun zeroPosition() {
        mStatusLoanDetailsList?.scrollToPosition(0)
        mExistingLoansList?.scrollToPosition(0)
        mNestedScrollView?.smoothScrollTo(0, 0)
    }

    /**
     * Resets the per-load flags before any result arrives, so values from the previous load can't
     * decide the immediate-credit line or the cancellation link. It then shows the shimmers and
     * hides content and error labels.
     */
    private fun startLoading() {
        loanSuccess = false
        statusLoanCancellationLinkEnabled = false
        statusLoanEstablishingSwitchEnabled = true
        setConstraintsIfStatusLoanShimmer()
        mRequestedLoansGroup?.visible()

        mStatusLoanComment?.gone()
        mLoansAmountError?.gone()
        mStatusLoan?.gone()
        mStatusLoanError?.gone()
        mExistingLoansList?.gone()
        mExistingLoansError?.gone()

        mLoansAmountTitle?.text = ""
        mLoansAmount?.text = ""

        mLoansAmountTitleShimmer?.visible()
        mLoansAmountShimmer?.visible()
        mRequestedLoansShimmer?.visible()
        mExistingLoansListShimmer?.visible()

        mLoansAmountTitleShimmer?.startShimmering()
        mLoansAmountShimmer?.startShimmering()
    }

    /**
     * The requested-loan shimmer is not hidden here; the status handlers hide it.
     */
    private fun stopLoading() {
        mLoansAmountTitleShimmer?.gone()
        mLoansAmountShimmer?.gone()
        mExistingLoansListShimmer?.gone()

        mLoansAmountTitleShimmer?.stopShimmering()
        mLoansAmountShimmer?.stopShimmering()
    }

    /**
     * Detaches the adapter and button from the lifecycle before clearing them, drops the view
     * references and disposables, and resets isFirstTime so the next onResume loads again.
     */
    override fun cleanAllView() {
        lifecycle.apply {
            mAdapter?.let { removeObserver(it) }
            mRequestLoanButton?.let { removeObserver(it) }
        }
        mAdapter?.clean()
        mAdapter = null
        mRequestLoanButton?.clear()
        mStatusLoanDetailsListAdapter = null
        mLoanDialog = null
        mLoansWorldImmediateCreditResponse = null
        // clear disposes the click subscriptions but leaves the container usable for the next
        // view.
        mCompositeDisposable.clear()
        mStatusLoanDetailsList?.adapter = null

        mLoansAmountTitle = null
        mLoansAmountTitleShimmer = null
        mLoansAmount = null
        mLoansAmountShimmer = null
        mLoansAmountError = null
        mImmediateCredit = null
        mImmediateCreditShimmer = null
        mRequestLoanButtonLayout = null
        mRequestLoanButton = null
        mRequestedLoansGroup = null
        mRequestedLoansShimmer = null
        mStatusLoan = null
        mStatusLoanStatus = null
        mStatusLoanTitle = null
        mStatusLoanAmount = null
        mStatusLoanDetailsList = null
        mStatusLoanComment = null
        mStatusLoanCancellationLink = null
        mStatusLoanError = null
        mExistingLoansTitleBackground = null
        mExistingLoansList = null
        mExistingLoansListShimmer = null
        mExistingLoansError = null
        mNestedScrollView = null

        isFirstTime = true
    }

    /**
     * mContext is kept for openSpecificLoanView, which needs the host to be an ActivityContainer.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mContext = null
    }

    companion object {
    }

    /**
     * Matches the world value checked in the swipe-to-top subscription in observe.
     */
    override fun getWorldTag() = 5
}
