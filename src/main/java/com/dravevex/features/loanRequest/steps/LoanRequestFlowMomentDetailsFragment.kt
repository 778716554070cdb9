/*
 * Shows the summary of a loan request as one step of a fragment-manager flow. initView binds the
 * views, sets the field titles from static texts and keeps the proceed button disabled. Nothing
 * else happens until the view model's mPublisher emits ApproveCreditSuccess. showData then hides
 * the shimmer placeholders, fills every value from the populator's mLoanRequestResponse, extends
 * the screen-tracking fields on that same populate object and reports them. It also sends
 * analytics and unlocks both proceed and back navigation. The message view built in populate is
 * shared state: proceeding or stepping back detaches it from mInfoExpandableWithTitle.
 */
package com.dravevex.features.loanRequest.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_SUMMERY
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowMomentDetailsVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.UpperGreyHeader

class LoanRequestFlowMomentDetailsFragment ():
        BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowMomentDetailsVM>(LoanRequestFlowMomentDetailsVM::class.java) {
    /**
     * Bottom bar whose left button is the proceed action; it stays click-disabled from initView
     * until showData.
     */
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    /**
     * Starts true, so goFragmentBack ignores back presses until showData clears it after the data
     * is shown.
     */
    private var mIsServiceRunning: Boolean = true
    private lateinit var mLoanTargetTitle: AppCompatTextView
    private lateinit var mLoanTarget: AppCompatTextView
    private lateinit var mLoanAmountTitle: AppCompatTextView
    private lateinit var mLoanAmount: AppCompatTextView
    private lateinit var mLoanFirstPaymentTitle: AppCompatTextView
    private lateinit var mLoanFirstPayment: AppCompatTextView
    private lateinit var mLoanReturnTitle: AppCompatTextView
    private lateinit var mLoanReturnFirstAmountTitle: AppCompatTextView
    private lateinit var mLoanReturnFirstAmount: AppCompatTextView
    private lateinit var mLoanReturn: AppCompatTextView
    private lateinit var mLoanReturnAmountTitle: AppCompatTextView
    private lateinit var mLoanReturnAmount: AppCompatTextView
    private lateinit var mLoanInterestTitle: AppCompatTextView
    private lateinit var mLoanInterest: AppCompatTextView
    private lateinit var mLoanInterestDescription: AppCompatTextView
    private lateinit var mLoanInterestSetTitle: AppCompatTextView
    private lateinit var mLoanInterestSet: AppCompatTextView
    private lateinit var mFeeText: AppCompatTextView
    private lateinit var mFeeAstrix: AppCompatImageView
    private lateinit var mLegalTxt1: AppCompatTextView
    private lateinit var mLegalTxt2: AppCompatTextView
    private lateinit var mLegalTxt3: AppCompatTextView
    private lateinit var mTargetTextShimmering: ShimmerTextView
    private lateinit var mAmountTextShimmering: ShimmerTextView
    private lateinit var mFirstPaymentdTextShimmering: ShimmerTextView
    private lateinit var mFirstPaymentAmountdTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmering: ShimmerTextView
    private lateinit var mSecondPaymentAmountTextShimmering: ShimmerTextView
    private lateinit var mInterestTextShimmering: ShimmerTextView
    private lateinit var mInterestDescriptionTextShimmering: ShimmerTextView
    private lateinit var mAdjustmentTextShimmering: ShimmerTextView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mInfoExpandableWithTitle: ExpandableLayoutWithTitle
    /**
     * Assigned only in populate, so the click handler and cleanStepOnBack rely on populate having
     * run before they touch it.
     */
    private lateinit var textView: TextView
    /**
     * Becomes true only at the end of showData; until then the left-click handler does nothing
     * even if the bar delivers a click.
     */
    private var enableNextButton: Boolean = false

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_moment_details
    }

    /**
     * Titles come from the static text store while the value views are only bound here; their text
     * is filled later by populate.
     */
    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mButtonsView = view.findViewById(R.id.green_credit_step1_buttons_view)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(33))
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
        mLoanFirstPaymentTitle.text = GreenStaticDataManager.getStaticText(38)
        mLoanFirstPayment = view.findViewById(R.id.loan_first_payment)
        mLoanReturnAmountTitle = view.findViewById(R.id.loan_return_amount_title)
        mLoanReturnAmountTitle.text = GreenStaticDataManager.getStaticText(40)
        mLoanReturnAmount = view.findViewById(R.id.loan_return_amount)
        mLoanInterestTitle = view.findViewById(R.id.loan_interest_title)
        mLoanInterestTitle.text = GreenStaticDataManager.getStaticText(41)
        mLoanInterest = view.findViewById(R.id.loan_interest)
        mLoanInterestDescription = view.findViewById(R.id.loan_interest_description)
        mLoanInterestSetTitle = view.findViewById(R.id.loan_interest_set_title)
        mLoanInterestSetTitle.text = GreenStaticDataManager.getStaticText(43)
        mLoanInterestSet = view.findViewById(R.id.loan_interest_set)
        mLoanReturnFirstAmountTitle = view.findViewById(R.id.loan_return_first_amount_title)
        mLoanReturnFirstAmountTitle.text = GreenStaticDataManager.getStaticText(39)
        mLoanReturnFirstAmount = view.findViewById(R.id.loan_return_first_amount)
        mFeeAstrix = view.findViewById(R.id.fee_asterisk)
        mFeeText = view.findViewById(R.id.fee_text)
        mLegalTxt1 = view.findViewById(R.id.astrix_text1)
        mLegalTxt2 = view.findViewById(R.id.astrix_text2)
        mLegalTxt3 = view.findViewById(R.id.astrix_text3)
        mTargetTextShimmering = view.findViewById(R.id.targetTextShimmering)
        mAmountTextShimmering = view.findViewById(R.id.amountTextShimmering)
        mFirstPaymentdTextShimmering = view.findViewById(R.id.firstPaymentdTextShimmering)
        mFirstPaymentAmountdTextShimmering = view.findViewById(R.id.firstPaymentAmountdTextShimmering)
        mPeriodTextShimmering = view.findViewById(R.id.periodTextShimmering)
        mSecondPaymentAmountTextShimmering = view.findViewById(R.id.secondPaymentAmountTextShimmering)
        mInterestTextShimmering = view.findViewById(R.id.interestTextShimmering)
        mInterestDescriptionTextShimmering = view.findViewById(R.id.interestDescriptionTextShimmering)
        mAdjustmentTextShimmering = view.findViewById(R.id.adjustmentTextShimmering)
        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)

        // Keeps the user from proceeding before the approval result has arrived; showData
        // re-enables the button.
        mButtonsView.disableLeftButtonClick()
        // Must run after mButtonsView is bound. mInfoExpandableWithTitle is bound afterwards,
        // which is fine because the lambda reads it only when clicked.
        initBtnLogic()

        mInfoExpandableWithTitle = view.findViewById(R.id.credit_approval_attention)
    }

    private fun initBtnLogic() {
        // Registers the bar with the fragment lifecycle so it receives lifecycle callbacks
        // alongside this fragment.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(getString(R.string.green_credit_approval_btn))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // Proceeds only after showData has set enableNextButton. It first detaches the inflated
        // message view from the expandable layout, and mClickButtons being null makes the proceed
        // a no-op.
        mButtonsView.mLeftClicked = {
            if (enableNextButton) {
                mInfoExpandableWithTitle.removeView(textView)
                mClickButtons?.onProceed()
            }
        }
    }

    /**
     * Swaps the nine shimmer placeholders for the nine real value views; called before populate so
     * filled values are visible at once.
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
    }

    /**
     * The exact inverse of stopLoading: every placeholder is shown and every value view is hidden.
     */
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
     * This step places no extra condition on moving forward.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * The subscription is held in mBaseCompositeDisposable, so its disposal follows the base
     * fragment's handling of that container; every state other than ApproveCreditSuccess is
     * ignored here.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
                mViewModel.mPublisher.subscribe { state ->
                    if (state is LoanRequestOrderState.ApproveCreditSuccess) {
                        showData()
                    }
                })
    }

    private fun showData() {
        stopLoading()
        // The populate object is read from the populator at the moment of success, and the same
        // instance is then mutated for tracking.
        val loanRequestPopulate = populatorLiveData?.value
        populate(loanRequestPopulate)
        // Screen tracking shifts forward: the old current screen becomes the previous one, the
        // current is set to 120, and 120 is appended to the comma-separated path. For example, a
        // path of "100,110" becomes "100,110,120".
        loanRequestPopulate?.mDwhPrevScreen = loanRequestPopulate?.mDwhCurrentScreen
        loanRequestPopulate?.mDwhCurrentScreen = 120
        var temp: String? = loanRequestPopulate?.mDwhCurrentScreenPath
        loanRequestPopulate?.mDwhCurrentScreenPath = temp + ',' + loanRequestPopulate?.mDwhCurrentScreen
        val userId = SessionManager.getInstance().integrityHeader
        // The log string is the path, then the session's integrity header, each followed by " @@
        // "; the credit type code is appended in the call below, giving for example "100,110,120
        // @@ <header> @@ <code>".
        var logString:String? = loanRequestPopulate?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ "

        mViewModel.reportDwh(loanRequestPopulate?.mDwhCurrentScreen, 300, loanRequestPopulate?.mDwhPrevScreen, loanRequestPopulate?.mDwhFlow, userId, 10454,
                logString + loanRequestPopulate?.mInitLoanRequestResponse?.unitedCreditTypeCode, 10397, 0, "",
                0, 0, "")

        // Unlocking happens only after populate and reporting, so the user cannot proceed or go
        // back from a half-filled screen.
        mButtonsView.enableLeftButtonClick()
        mIsServiceRunning = false

        // The screen-view event needs an activity, so it is skipped when the fragment is detached;
        // the custom event below is sent either way.
        activity?.apply {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_summary", this)
        }
        LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_SUMMERY, Providers.LoansAnalyticCustomEventProvider.Facebook)
        enableNextButton = true
    }

    /**
     * Back navigation is swallowed while the approval is still pending, i.e. until showData has
     * run.
     */
    override fun goFragmentBack() {
        if (!mIsServiceRunning) {
            super.goFragmentBack()
        }
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * This step writes nothing back into the populate object; it only displays data.
     */
    override fun collectData(loanRequestPopulate: LoanRequestPopulate) {
    }

    /**
     * Every value comes from mLoanRequestResponse. Amounts use the default locale's grouping, so
     * 50000 becomes "50,000" with "%,d" and 1234.5 becomes "1,234.50" with "%1$,.2f". Each amount
     * is passed with the currency symbol string and 0.6f to formatPreFixSymbol.
     */
    override fun populate(loanRequestPopulate: LoanRequestPopulate?) {
        val loanRequestResponse = loanRequestPopulate?.mLoanRequestResponse
        mLoanTarget.text = loanRequestResponse?.loanRequestedPurposeDescription.toString()
        var format: String = mLoanAmount.context.getString(R.string.nis_symbol)

        val requestedLoanAmount = String.format("%,d", loanRequestResponse?.requestedLoanAmount)
        mLoanAmount.formatPreFixSymbol(format, requestedLoanAmount, 0.6f)

        format = mLoanAmount.context.getString(R.string.nis_symbol)
        val paymentAmount = String.format("%1$,.2f", loanRequestResponse?.nextPaymentAmountInCurrentMonth)

        mLoanReturnFirstAmount.formatPreFixSymbol(format, paymentAmount, 0.6f)
        // The period is inserted into a string resource template rather than shown raw.
        mLoanReturn.text = getString(R.string.loans_world_status_loan_loan_period, loanRequestResponse?.requestedLoanPeriod.toString())

        val dateUtils = CreditTimeUtils()
        // Converts the first payment date from the ISO-style pattern with milliseconds and a
        // literal Z into day.month.two-digit-year; the result is shown as returned by
        // convertDateFormat.
        val firstPayment = dateUtils.convertDateFormat(loanRequestResponse?.formattedFirstPaymentDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy")

        mLoanFirstPayment.text = firstPayment
        format = mLoanReturnAmount.context.getString(R.string.nis_symbol)
        val currentPaymentAmount = String.format("%1$,.2f", loanRequestResponse?.currentPaymentAmount)
        mLoanReturnAmount.formatPreFixSymbol(format, currentPaymentAmount, 0.6f)
        var prime = GreenStaticDataManager.getStaticText(42)
        prime = prime.findAndReplace(String.format("%1$,.2f", loanRequestResponse?.primeSpreadRate) + "%")
        mLoanInterestDescription.text = prime

        // A non-null fee message list shows the screen comment of the message whose code matches,
        // and a later match overwrites an earlier one. A list with no match leaves the layout's
        // own fee text. Only a null list hides the fee text and its asterisk.
        val loanRequestMessages = loanRequestResponse?.feeMessages
        if (loanRequestMessages != null) {
            var i = 0
            for (response in loanRequestMessages) {
                val loanRequest = loanRequestMessages[i]
                // fee comment message
                if (loanRequest?.messageCode == 2000023) {
                    val loanRequestFeeComment = loanRequestMessages[i]
                    mFeeText.text = loanRequestFeeComment?.screenCommentText
                }
                i++
            }
        } else {
            mFeeText.visibility = View.GONE
            mFeeAstrix.visibility = View.GONE
        }

        mLegalTxt1.text = GreenStaticDataManager.getStaticText(116)
        mLegalTxt2.text = GreenStaticDataManager.getStaticText(391)
        mLegalTxt3.text = GreenStaticDataManager.getStaticText(390)

        // Rates use two decimals without grouping, so 4.5 shows as "4.50%".
        mLoanInterest.text = String.format("%.2f", loanRequestResponse?.annualVariableInterestRate) + "%"
        mLoanInterestSet.text = String.format("%.2f", loanRequestResponse?.adjustedInterestRate) + "%"

        // The static text gets the prime spread rate inserted by findAndReplace, formatted as two
        // decimals plus "%". This assignment replaces the one made above, so this value is what
        // stays on screen.
        var primeSpreadRate = GreenStaticDataManager.getStaticText(42)
        primeSpreadRate = primeSpreadRate.findAndReplace(String.format("%.2f", loanRequestResponse?.primeSpreadRate) + "%")
        mLoanInterestDescription.text = primeSpreadRate

        // A fresh text view is inflated on every populate call and styled in code: colour, 13sp
        // size and the light font set below.
        textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.greyish_brown_two))
        textView.textSize = 13f

        // Takes the comment text of the matching message, the last match winning. With no match,
        // or a null message list, the text view keeps whatever text its layout defines.
        loanRequestResponse?.messages?.let { messages ->
            for (loanRequestResponseMessage in messages) {
                if (loanRequestResponseMessage?.messageCode == 1021101) {
                    textView.text = loanRequestResponseMessage?.screenCommentText
                }
            }
        }

        textView.setTypeface(ResourcesCompat.getFont(textView.context, R.font.font_branotec_light))
        // The expandable layout is cleared before adding, so repeated populate calls leave exactly
        // one message view in it.
        mInfoExpandableWithTitle.removeAllViews()
        mInfoExpandableWithTitle.addView(textView)
    }

    /**
     * Returning to the top means a later re-entry starts scrolled up. Detaching the message view
     * and resetting the flow through the view model both use the same populate object the flow
     * passes in.
     */
    override fun cleanStepOnBack(loanRequestPopulate: LoanRequestPopulate) {
        mScrollView.smoothScrollTo(0, 0)
        mInfoExpandableWithTitle.removeView(textView)
        mViewModel.resetFlow(loanRequestPopulate)
    }

    /**
     * The grey header is the view handed to the base class for accessibility.
     */
    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }
}
