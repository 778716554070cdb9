/*
 * Shows a loan-request summary screen. It binds the header, titles and legal lines from static
 * text ids, fills the value views from the populator's loan response, and drives a single NEXT
 * button. Data arrives through populatorLiveData, while observe listens to the view model's
 * publisher: a SuccessApprovalInit state triggers populate plus analytics, and a
 * BrunchApprovalSuccess state sets mDidService200, stores the offer id and hands the populator to
 * the view model's saveRequest. mDidService200, together with the populator's mFromStatus and
 * mFromCalculator flags, decides whether loading stops in initView, whether populate sends the DWH
 * report, and which path the custom event records.
 */
package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowDetailsVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.PutLoanRequest
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.UpperGreyHeader
import kotlin.Pair

/**
 * Flow step typed on LoanRequestPopulate as its populator data and LoanRequestFlowDetailsVM as its
 * view model, whose class is passed to the base constructor.
 */
class LoanRequestFlowOldDetailsFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowDetailsVM>(LoanRequestFlowDetailsVM::class.java) {

    /**
     * Header whose title is static text 33; it is also the view returned by
     * requestViewForAccessibility.
     */
    private lateinit var mUpperGreyHeader: UpperGreyHeader

    /**
     * Filled in populate from static text 104 combined with the converted expiration date.
     */
    private lateinit var mLegalText: AppCompatTextView
    /**
     * Collects the descriptions of messages with code 2000010 or 2000011, one per line, in
     * getTextList.
     */
    private lateinit var mSecondLegalText: AppCompatTextView
    /**
     * Set from messages with code 2000023; getTextList decides which of its two sources wins.
     */
    private lateinit var mFeeRepaymentText: AppCompatTextView
    private lateinit var mFee1LegalText: AppCompatTextView
    private lateinit var mFee2LegalText: AppCompatTextView

    /**
     * Bottom bar holding the single NEXT button; its left-click handler is only assigned once
     * stopLoading runs.
     */
    private lateinit var mButtonsView: CreditBottomBarView

    private lateinit var mLoanTargetTitle: AppCompatTextView
    private lateinit var mLoanTarget: AppCompatTextView

    private lateinit var mLoanAmountTitle: AppCompatTextView
    private lateinit var mLoanAmount: AppCompatTextView

    private lateinit var mLoanReturnTitle: AppCompatTextView
    private lateinit var mLoanReturn: AppCompatTextView

    private lateinit var mLoanFirstPaymentTitle: AppCompatTextView
    private lateinit var mLoanFirstPayment: AppCompatTextView
    private var mLoanFirstPaymentDescription: AppCompatTextView? = null

    private lateinit var mLoanReturnAmountTitle: AppCompatTextView
    private lateinit var mLoanReturnAmount: AppCompatTextView

    private lateinit var mLoanReturnFirstAmountTitle: AppCompatTextView
    private lateinit var mLoanReturnFirstAmount: AppCompatTextView

    private lateinit var mLoanInterestTitle: AppCompatTextView
    private lateinit var mLoanInterest: AppCompatTextView
    private lateinit var mLoanInterestDescription: AppCompatTextView
    private lateinit var mLoanInterestSetTitle: AppCompatTextView
    private lateinit var mLoanInterestSet: AppCompatTextView

    /**
     * Built once in initBtnLogic and handed to mButtonsView.
     */
    private lateinit var mButtonConfig: BottomConfig

    /**
     * Each shimmer view stands in for one value view while loading; startLoading and stopLoading
     * flip the two sets in opposite directions.
     */
    private lateinit var mTargetTextShimmering: ShimmerTextView
    private lateinit var mAmountTextShimmering: ShimmerTextView
    private lateinit var mFirstPaymentdTextShimmering: ShimmerTextView
    private lateinit var mFirstPaymentAmountdTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmering: ShimmerTextView
    private lateinit var mSecondPaymentAmountTextShimmering: ShimmerTextView
    private lateinit var mInterestTextShimmering: ShimmerTextView
    private lateinit var mInterestDescriptionTextShimmering: ShimmerTextView
    private lateinit var mAdjustmentTextShimmering: ShimmerTextView
    /**
     * Set to true only when a BrunchApprovalSuccess state arrives, and never reset here. Together
     * with mFromStatus, it selects the DWH report in populate and the "branch" path in
     * reportCustomEvent.
     */
    var mDidService200 = false

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_old_details
    }

    /**
     * Binds every view and sets the static titles before any state arrives; the value views stay
     * empty until populate fills them.
     */
    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.loan_request_details_header)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(33))
        mLegalText = view.findViewById(R.id.legal_text)
        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mFeeRepaymentText = view.findViewById(R.id.fee_repayment_text)

        mFee1LegalText = view.findViewById(R.id.fee1_legal_text)
        mFee1LegalText.text = GreenStaticDataManager.getStaticText(391)
        mFee2LegalText = view.findViewById(R.id.fee2_legal_text)
        mFee2LegalText.text = GreenStaticDataManager.getStaticText(390)
        mButtonsView = view.findViewById(R.id.loan_request_details_buttons_view)
        // Enables the left button, but the handler it invokes is only set later in stopLoading.
        mButtonsView.enableLeftButton()
        mLoanTargetTitle = view.findViewById(R.id.loan_target_title)
        mLoanTargetTitle.text = GreenStaticDataManager.getStaticText(35)
        mLoanTarget = view.findViewById(R.id.loan_target)
        mLoanAmountTitle = view.findViewById(R.id.loan_amount_title)
        mLoanAmountTitle.text = GreenStaticDataManager.getStaticText(36)
        mLoanAmount = view.findViewById(R.id.loan_amount)
        mLoanReturnTitle = view.findViewById(R.id.loan_return_title)
        mLoanReturnTitle.text = GreenStaticDataManager.getStaticText(37)
        mLoanReturn = view.findViewById(R.id.loan_return)
        mLoanFirstPaymentTitle = view.findViewById(R.id.loan_first_payment_title)
        mLoanFirstPaymentTitle.text =
            GreenStaticDataManager.getStaticText(38)
        mLoanFirstPayment = view.findViewById(R.id.loan_first_payment)
        mLoanReturnAmountTitle = view.findViewById(R.id.loan_return_amount_title)
        mLoanReturnAmountTitle.text =
            GreenStaticDataManager.getStaticText(40)
        mLoanReturnAmount = view.findViewById(R.id.loan_return_amount)
        mLoanReturnFirstAmountTitle = view.findViewById(R.id.loan_return_first_amount_title)
        mLoanReturnFirstAmountTitle.text =
            GreenStaticDataManager.getStaticText(39)
        mLoanReturnFirstAmount = view.findViewById(R.id.loan_return_first_amount)
        mLoanInterestTitle = view.findViewById(R.id.loan_interest_title)
        mLoanInterestTitle.text = GreenStaticDataManager.getStaticText(41)
        mLoanInterest = view.findViewById(R.id.loan_interest)
        mLoanInterestDescription = view.findViewById(R.id.loan_interest_description)
        mLoanInterestSetTitle = view.findViewById(R.id.loan_interest_set_title)
        mLoanInterestSet = view.findViewById(R.id.loan_interest_set)
        mLoanInterestSetTitle.text =
            GreenStaticDataManager.getStaticText(43)


        //shimmering views
        mTargetTextShimmering = view.findViewById(R.id.targetTextShimmering)
        mAmountTextShimmering = view.findViewById(R.id.amountTextShimmering)
        mFirstPaymentdTextShimmering = view.findViewById(R.id.firstPaymentdTextShimmering)
        mFirstPaymentAmountdTextShimmering =
            view.findViewById(R.id.firstPaymentAmountdTextShimmering)
        mPeriodTextShimmering = view.findViewById(R.id.periodTextShimmering)
        mSecondPaymentAmountTextShimmering =
            view.findViewById(R.id.secondPaymentAmountTextShimmering)
        mInterestTextShimmering = view.findViewById(R.id.interestTextShimmering)
        mInterestDescriptionTextShimmering =
            view.findViewById(R.id.interestDescriptionTextShimmering)
        mAdjustmentTextShimmering = view.findViewById(R.id.adjustmentTextShimmering)

        // The populator value and both flags must be non-null here, since each is force-unwrapped.
        // Only when the screen came neither from the calculator nor from status does loading stop
        // and analytics fire right away, and with both flags false reportCustomEvent picks the
        // "green" path. The other entries wait for a view-model state instead.
        if (!populatorLiveData!!.value!!.mFromCalculator!! && !populatorLiveData!!.value!!.mFromStatus!!) {
            stopLoading()
            reportAnalytics()
        }

        // Runs on every view creation, after the loading decision above.
        initBtnLogic()
    }

    /**
     * Sends the screen-view event only while attached to an activity; the custom event below is
     * sent even when activity is null.
     */
    private fun reportAnalytics() {
        activity?.let { activity ->
            LoansAnalytics.reporter?.reportScreenViewEvent(
                "credit_multichannel_summary",
                activity
            )
        }

        reportCustomEvent(populatorLiveData?.value)
    }

    private fun startLoading() {
        mTargetTextShimmering.visibility = View.VISIBLE
        mAmountTextShimmering.visibility = View.VISIBLE
        mFirstPaymentdTextShimmering.visibility = View.VISIBLE
        mFirstPaymentAmountdTextShimmering.visibility = View.VISIBLE
        mPeriodTextShimmering.visibility = View.VISIBLE
        mSecondPaymentAmountTextShimmering.visibility = View.VISIBLE
        mInterestTextShimmering.visibility = View.VISIBLE
        mInterestDescriptionTextShimmering.visibility = View.VISIBLE
        mAdjustmentTextShimmering.visibility = View.VISIBLE

        mLoanInterestSet.visibility = View.GONE
        mLoanInterest.visibility = View.GONE
        mLoanInterestDescription.visibility = View.GONE
        mLoanReturnAmount.visibility = View.GONE
        mLoanReturnFirstAmount.visibility = View.GONE
        mLoanFirstPayment.visibility = View.GONE
        mLoanReturn.visibility = View.GONE
        mLoanAmount.visibility = View.GONE
        mLoanTarget.visibility = View.GONE
    }

    /**
     * Hides every shimmer and shows every value view, the reverse of startLoading.
     */
    private fun stopLoading() {
        mTargetTextShimmering.visibility = View.GONE
        mAmountTextShimmering.visibility = View.GONE
        mFirstPaymentdTextShimmering.visibility = View.GONE
        mFirstPaymentAmountdTextShimmering.visibility = View.GONE
        mPeriodTextShimmering.visibility = View.GONE
        mSecondPaymentAmountTextShimmering.visibility = View.GONE
        mInterestTextShimmering.visibility = View.GONE
        mInterestDescriptionTextShimmering.visibility = View.GONE
        mAdjustmentTextShimmering.visibility = View.GONE

        mLoanInterestSet.visibility = View.VISIBLE
        mLoanInterest.visibility = View.VISIBLE
        mLoanInterestDescription.visibility = View.VISIBLE
        mLoanReturnAmount.visibility = View.VISIBLE
        mLoanReturnFirstAmount.visibility = View.VISIBLE
        mLoanFirstPayment.visibility = View.VISIBLE
        mLoanReturn.visibility = View.VISIBLE
        mLoanAmount.visibility = View.VISIBLE
        mLoanTarget.visibility = View.VISIBLE

        // Assigned here rather than in initView, so clicking the left button does nothing until
        // loading has stopped. Repeated calls just reassign the same handler, and the safe call
        // makes the click a no-op when mClickButtons is null.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()

        }
    }

    /**
     * Registers the bottom bar as a lifecycle observer so it receives the fragment's lifecycle
     * events, then applies a single enabled, BIG_200, NEXT-action button.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.green_credit_approval_btn))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build().run {
                // run wraps the built button config in a BottomConfig, which becomes the value
                // assigned to mButtonConfig.
                BottomConfig(this)
            }

        mButtonsView.setBottomConfig(mButtonConfig)
    }

    /**
     * The subscription is added to mBaseCompositeDisposable; states other than the two handled
     * ones are ignored.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is LoanRequestOrderState.SuccessApprovalInit -> {
                    // populate receives the populator's current value, so on this path its t and
                    // populatorLiveData refer to the same object.
                    populate(populatorLiveData?.value)
                    reportAnalytics()
                }
                is LoanRequestOrderState.BrunchApprovalSuccess -> {
                    // The flag is set before brunchSuccess, so a later populate call takes the DWH
                    // branch and reportCustomEvent reports "branch".
                    mDidService200 = true
                    populatorLiveData?.value?.mAfterHanna = true
                    brunchSuccess(it)
                }
                else -> {}
            }
        })
    }

    /**
     * Copies the branch response's offer onto the populator and then passes the LiveData to the
     * view model.
     */
    private fun brunchSuccess(brunchApprovalSuccess: LoanRequestOrderState.BrunchApprovalSuccess) {
        // The credit offer id is the ndlId from the response; null if the response data is null.
        populatorLiveData?.value?.mCreditOfferId = brunchApprovalSuccess.data?.ndlId

        // Keeps the previous request object, creating an empty one only when none exists
        // (PutLoanRequest has no ndlId field); populate's DWH message later reads
        // unitedCreditTypeCode and secondarySymbolization from this object.
        populatorLiveData?.value?.mLoanRequestInit =
            populatorLiveData?.value?.mLoanRequestInit ?: PutLoanRequest()

        // Called after both fields are set, so the saved request carries the offer id and a
        // non-null mLoanRequestInit.
        mViewModel.saveRequest(populatorLiveData)

    }

    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }

    /**
     * Runs two independent blocks: first the DWH report for the status-plus-branch case, then the
     * field binding whenever the response has a purpose description.
     */
    override fun populate(t: LoanRequestPopulate?) {

        if (populatorLiveData!!.value!!.mFromStatus!! && mDidService200) {
            // The previous screen is copied before the current one is overwritten; swapping these
            // steps would make both equal 120.
            populatorLiveData?.value?.mDwhPrevScreen =
                populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 120
            populatorLiveData?.value?.mDwhFlow = 107

            // Since the current screen was just set, this is always the string "120".
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                populatorLiveData?.value?.mDwhCurrentScreen.toString()

            // The free-text argument joins screen path, integrity header, credit type code and
            // secondary symbolization with " @@ ", e.g. "120 @@ <header> @@ <code> @@
            // <symbolization>". A null part appears as the text "null", and the numeric literals
            // are passed through unchanged.
            mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen,
                300,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454,
                "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ " +
                    "${SessionManager.getInstance().integrityHeader} @@ " +
                    "${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ " +
                    "${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}",
                10396,
                0,
                "",
                0,
                0,
                ""
            )
            stopLoading()
        }

        // Without a response or a purpose description, nothing is bound and the views keep their
        // current visibility and text.
        if (t?.mImplementLoanResponse != null && t.mImplementLoanResponse?.loanRequestedPurposeDescription != null) {
            stopLoading()
            mLoanTarget.text = t.mImplementLoanResponse?.loanRequestedPurposeDescription.toString()
            val nis = mLoanAmount.context.getString(R.string.nis_symbol)
            // "%,d" uses the default locale's grouping, so 50000 becomes "50,000" under comma
            // grouping; a null amount formats as "null".
            mLoanAmount.formatPreFixSymbol(
                nis,
                String.format("%,d", t.mImplementLoanResponse?.loanDataForPB?.loanAmount),
                0.6f
            )
            // The period in months is inserted as text into the loan-period string resource.
            mLoanReturn.text = getString(
                R.string.loans_world_status_loan_loan_period,
                "${t.mImplementLoanResponse?.periodInMonths}"
            )
            // Converts the timestamp pattern to day.month.two-digit-year. A null date reaches the
            // converter as the string "null".
            mLoanFirstPayment.text = CreditTimeUtils().convertDateFormat(
                t.mImplementLoanResponse?.formattedRequestedPaymentDate.toString(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "dd.MM.yy"
            )
            // "%1$,.2f" formats the first argument with grouping and two decimals, so 1234.5
            // becomes "1,234.50".
            mLoanReturnAmount.formatPreFixSymbol(
                nis, String.format("%1$,.2f", t.mImplementLoanResponse?.currentPaymentAmount), 0.6f
            )
            mLoanReturnFirstAmount.formatPreFixSymbol(
                nis,
                String.format("%1$,.2f", t.mImplementLoanResponse?.loanDataForPB?.paymentAmount),
                0.6f
            )
            // Two decimals plus a percent sign, so 4.5 becomes "4.50%"; the adjusted rate below
            // follows the same rule.
            mLoanInterest.text =
                "${String.format("%.2f", t.mImplementLoanResponse?.nominalInterestRate)}%"
            mLoanInterestSet.text =
                "${String.format("%.2f", t.mImplementLoanResponse?.adjustedInterestRate)}%"
            // The prime spread, formatted with grouping, two decimals and a trailing "%", is
            // passed to findAndReplace on static text 42.
            mLoanInterestDescription.text = GreenStaticDataManager.getStaticText(42).findAndReplace(
                String.format(
                    "%1$,.2f", t.mImplementLoanResponse?.primeSpreadRate
                ) + "%"
            )
            // Reads the expiration date from populatorLiveData rather than t, which is the same
            // object when populate is called from observe. The converted date string is itself
            // used as the format string.
            mLegalText.text =
                GreenStaticDataManager.getStaticText(104).findAndReplace(
                    String.format(
                        CreditTimeUtils().convertDateFormat(
                            populatorLiveData?.value?.mImplementLoanResponse?.formattedCalculatedExpirationDate.toString(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            "dd.MM.yy"
                        )
                    )
                )
            // Implement-response messages are processed before the check response's fee messages.
            getTextList(
                t.mImplementLoanResponse?.metadata?.messages,
                t.mCheckLoanResponse?.feeMessages,
                mSecondLegalText,
                mFeeRepaymentText
            )
        }
    }

    /**
     * Picks one path value in priority order: status with a completed branch response gives
     * "branch", otherwise the calculator flag gives "immediate", otherwise "green". The event is
     * then sent to both providers listed.
     */
    private fun reportCustomEvent(t: LoanRequestPopulate?){

        val param = ArrayMap<String, String>()
        if (populatorLiveData!!.value!!.mFromStatus!! && mDidService200) {
            param["path"] = "branch"
        } else if (populatorLiveData!!.value!!.mFromCalculator!!) {
            param["path"] = "immediate"
        } else {
            param["path"] = "green"
        }

        LoansAnalytics.reporter?.reportCustomEvent(
            Pair(
                "credit_multichannel_summary",
                param
            ),
            Providers.LoansAnalyticCustomEventProvider.Firebase,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )
    }


    /**
     * Walks the implement messages first, then the check messages, writing only into the two views
     * it is given; null lists are skipped.
     */
    private fun getTextList(
        list: List<MessagesItem?>?,
        checkMessagesList: List<MessagesItem?>?,
        mSecondLegalText: AppCompatTextView,
        mFeeRepaymentText: AppCompatTextView
    ) {
        var text: StringBuilder?
        list?.forEach {
            // Codes 2000010 and 2000011 append to whatever the view already shows, separated by
            // newlines. Starting empty with descriptions "A" then "B" yields "A\nB", and a null
            // description is appended as "null".
            if (it?.messageCode == 2000010 || it?.messageCode == 2000011) {
                text = StringBuilder()
                if (mSecondLegalText.text.isNotEmpty()) {
                    text?.append(mSecondLegalText.text.toString())
                    text?.append("\n")
                }
                text?.append(it?.messageDescription)
                mSecondLegalText.text = text.toString()
            } else if (it?.messageCode == 2000023) {
                // The last 2000023 message in this list wins, and a null description leaves the
                // view showing nothing.
                mFeeRepaymentText.text = it?.messageDescription
            }
        }
        checkMessagesList?.forEach {
            // Runs after the implement messages, so a 2000023 check message overrides the earlier
            // value, using screenCommentText rather than messageDescription.
            if (it?.messageCode == 2000023) {
                mFeeRepaymentText.text = it?.screenCommentText
            }
        }
    }

    /**
     * The step reports its condition as met unconditionally.
     */
    override fun conditionSatisfied() = true

    override fun collectData(emptyData: LoanRequestPopulate) {

    }

    override fun getScreenName(): String? {
        return null
    }
}
