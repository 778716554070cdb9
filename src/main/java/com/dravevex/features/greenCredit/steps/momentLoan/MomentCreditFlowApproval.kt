/*
 * Shows the summary step of a loan approval flow as a fragment whose value fields start hidden
 * behind shimmer placeholders and are filled once loan data arrives. initView binds every view,
 * sets the titles from GreenStaticDataManager and wires the bottom button and the navigation
 * strip. observe waits for the view model's ApproveCreditSuccessNewCustomer state, and showData
 * then passes the stored populate object to populate. populate reports analytics, advances the
 * screen-tracking fields on the shared MomentCreditPopulate, and fills the balance header and
 * every value view. It also appends a freshly inflated attention text to the expandable section,
 * which the forward and back exits remove again.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.FlowNavigationView
import com.dravevex.features.greenCredit.MomentCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_SUMMERY
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditFlowApprovalVM
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

/**
 * Works on MomentCreditPopulate as the data carried between steps and hands the
 * MomentCreditFlowApprovalVM class to the base fragment.
 */
class MomentCreditFlowApproval :
    BaseVMFlowFragment<MomentCreditPopulate, MomentCreditFlowApprovalVM>(
        MomentCreditFlowApprovalVM::class.java
    ) {
    /**
     * Shows the purpose and amount chosen in earlier steps, and its clicks send the user back to
     * those steps.
     */
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Every id looked up in initView has to exist in this layout.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_moment_credit_brunch_approval
    }

    /**
     * Filled in populate from mInfoHeaderConfig and not touched before that.
     */
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Rebuilt on each populate call from the current balance and the account limit, so it always
     * reflects the latest populate object.
     */
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig

    //moment init
    private lateinit var mUpperGreyHeader: UpperGreyHeader

    /**
     * Scrolled back to the top in cleanStepOnBack so the step reopens at its start.
     */
    private lateinit var mScrollView: NestedScrollView

    //moment target
    private lateinit var mLoanTargetTitle: AppCompatTextView
    private lateinit var mLoanTarget: AppCompatTextView

    //moment amount
    private lateinit var mLoanAmountTitle: AppCompatTextView
    private lateinit var mLoanAmount: AppCompatTextView

    //moment return
    private lateinit var mLoanReturnTitle: AppCompatTextView
    private lateinit var mLoanReturn: AppCompatTextView

    //moment first payment
    private lateinit var mLoanFirstPaymentTitle: AppCompatTextView
    private lateinit var mLoanFirstPayment: AppCompatTextView

    //moment return amount
    private lateinit var mLoanReturnAmountTitle: AppCompatTextView
    private lateinit var mLoanReturnAmount: AppCompatTextView

    //moment interest
    private lateinit var mLoanInterestTitle: AppCompatTextView
    private lateinit var mLoanInterest: AppCompatTextView

    //moment interest description
    private lateinit var mLoanInterestDescription: AppCompatTextView

    //loan interest set title
    private lateinit var mLoanInterestSetTitle: AppCompatTextView

    //loan interest set
    private lateinit var mLoanInterestSet: AppCompatTextView

    //loan return first amount title
    private lateinit var mLoanReturnFirstAmountTitle: AppCompatTextView

    //loan return first amount
    private lateinit var mLoanReturnFirstAmount: AppCompatTextView

    //legal text 1
    private lateinit var mLegalTxt1: AppCompatTextView

    //legal text 2
    private lateinit var mLegalTxt2: AppCompatTextView

    //attention message text view
    private lateinit var textView: TextView

    //Shimmering
    private lateinit var mTargetTextShimmering: ShimmerTextView
    /**
     * Each placeholder stands in for one value view. startLoading shows all of them and hides the
     * values, and stopLoading does the reverse, so any new pair has to be added to both methods.
     */
    private lateinit var mAmountTextShimmering: ShimmerTextView
    private lateinit var mFirstPaymentdTextShimmering: ShimmerTextView
    private lateinit var mFirstPaymentAmountdTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmering: ShimmerTextView
    private lateinit var mSecondPaymentAmountTextShimmering: ShimmerTextView
    private lateinit var mInterestTextShimmering: ShimmerTextView
    private lateinit var mInterestDescriptionTextShimmering: ShimmerTextView
    private lateinit var mAdjustmentTextShimmering: ShimmerTextView
    /**
     * populate adds an inflated attention text to this section, and both exit paths remove that
     * text again.
     */
    private lateinit var mInfoExpandableWithTitle: ExpandableLayoutWithTitle


    /**
     * Must run before observe, populate or any handler reads a lateinit view, because reading one
     * earlier throws.
     */
    override fun initView(root: View) {
        super.initView(root)
        mUpperGreyHeader = root.findViewById(R.id.mMRIInitUpperGreyHeader)
        // A few lines below, the header title is set again from static text, and that later call
        // decides what is shown.
        mUpperGreyHeader.setHeaderTitle(
            getString(
                R.string.moment_credit_brunch_title,
                UserDataManager.partyNickName
            )
        )
        mFlowNavigationView = root.findViewById(R.id.credit_moment_approval_navigator)
        mButtonsView = root.findViewById(R.id.green_credit_step1_buttons_view)
        mButtonsView.enableLeftButton()
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(33))

        //moment loan target
        mLoanTargetTitle = root.findViewById(R.id.loan_target_title)
        // Titles are fetched by number from GreenStaticDataManager, while the matching value views
        // stay empty until populate runs.
        mLoanTargetTitle.setText(GreenStaticDataManager.getStaticText(35))
        mLoanTarget = root.findViewById(R.id.loan_target)

        //moment loan amount
        mLoanAmountTitle = root.findViewById(R.id.loan_amount_title)
        mLoanAmountTitle.setText(GreenStaticDataManager.getStaticText(36))
        mLoanAmount = root.findViewById(R.id.loan_amount)

        //moment loan return
        mLoanReturnTitle = root.findViewById(R.id.loan_return_title)
        mLoanReturnTitle.setText(GreenStaticDataManager.getStaticText(37))
        mLoanReturn = root.findViewById(R.id.loan_return)

        //moment loan first payment
        mLoanFirstPaymentTitle = root.findViewById(R.id.loan_first_payment_title)
        mLoanFirstPaymentTitle.setText(GreenStaticDataManager.getStaticText(38))
        mLoanFirstPayment = root.findViewById(R.id.loan_first_payment)

        //moment loan return amount
        mLoanReturnAmountTitle = root.findViewById(R.id.loan_return_amount_title)
        mLoanReturnAmountTitle.setText(GreenStaticDataManager.getStaticText(40))
        mLoanReturnAmount = root.findViewById(R.id.loan_return_amount)

        //loan interest title
        mLoanInterestTitle = root.findViewById(R.id.loan_interest_title)
        mLoanInterestTitle.setText(GreenStaticDataManager.getStaticText(41))
        mLoanInterest = root.findViewById(R.id.loan_interest)

        // loan interest description
        mLoanInterestDescription = root.findViewById(R.id.loan_interest_description)

        //loan_interest_set_title
        mLoanInterestSetTitle = root.findViewById(R.id.loan_interest_set_title)
        mLoanInterestSetTitle.setText(GreenStaticDataManager.getStaticText(43))

        ///loan interest set
        mLoanInterestSet = root.findViewById(R.id.loan_interest_set)

        //loan_return_first_amount_title
        mLoanReturnFirstAmountTitle = root.findViewById(R.id.loan_return_first_amount_title)
        mLoanReturnFirstAmountTitle.setText(GreenStaticDataManager.getStaticText(39))

        //loan_return_first_amount
        mLoanReturnFirstAmount = root.findViewById(R.id.loan_return_first_amount)

        mLegalTxt1 = root.findViewById(R.id.astrix_text1)

        mLegalTxt2 = root.findViewById(R.id.astrix_text2)

        // Each placeholder is looked up here so that startLoading and stopLoading can toggle it.
        mTargetTextShimmering = root.findViewById(R.id.targetTextShimmering)

        mAmountTextShimmering = root.findViewById(R.id.amountTextShimmering)
        mFirstPaymentdTextShimmering = root.findViewById(R.id.firstPaymentdTextShimmering)

        mFirstPaymentAmountdTextShimmering = root.findViewById(R.id.firstPaymentAmountdTextShimmering)
        mPeriodTextShimmering = root.findViewById(R.id.periodTextShimmering)
        mSecondPaymentAmountTextShimmering = root.findViewById(R.id.secondPaymentAmountTextShimmering)
        mInterestTextShimmering = root.findViewById(R.id.interestTextShimmering)
        mInterestDescriptionTextShimmering = root.findViewById(R.id.interestDescriptionTextShimmering)
        mAdjustmentTextShimmering = root.findViewById(R.id.adjustmentTextShimmering)

        mGreenCreditAccountBalanceView = root.findViewById(R.id.mGreenCreditAccountBalanceView)
        mScrollView = root.findViewById(R.id.checks_order_step1_scroll)

        // mInfoExpandableWithTitle is assigned after this call, which works because the
        // left-button handler reads it only when it is clicked.
        initBtnLogic()
        initNavigation()
        mInfoExpandableWithTitle = root.findViewById(R.id.credit_approval_attention)
    }

    /**
     * Ties the strip's click index to flow steps. Index 0 goes to step 0, index 1 to step 1, and
     * any other index, such as -1, goes back.
     */
    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            when (it) {
                0 -> {
                    mClickButtons?.goToStep(0)
                }
                1 -> {
                    mClickButtons?.goToStep(1)
                }
                else -> {
                    mClickButtons?.onBack()
                }
            }
        }
    }

    /**
     * Hides every placeholder, shows the nine value views and re-enables back on the hosting
     * activity, which must be a MomentCreditFlowActivity.
     */
    private fun stopLoading() {
        mTargetTextShimmering.setVisibility(View.GONE)
        mAmountTextShimmering.setVisibility(View.GONE)
        mFirstPaymentdTextShimmering.setVisibility(View.GONE)
        mFirstPaymentAmountdTextShimmering.setVisibility(View.GONE)
        mPeriodTextShimmering.setVisibility(View.GONE)
        mSecondPaymentAmountTextShimmering.setVisibility(View.GONE)
        mInterestTextShimmering.setVisibility(View.GONE)
        mInterestDescriptionTextShimmering.setVisibility(View.GONE)
        mAdjustmentTextShimmering.setVisibility(View.GONE)
        mLoanInterestSet.visibility = View.VISIBLE
        mLoanInterest.visibility = View.VISIBLE
        mLoanInterestDescription.visibility = View.VISIBLE
        mLoanReturnAmount.visibility = View.VISIBLE
        mLoanReturnFirstAmount.visibility = View.VISIBLE
        mLoanFirstPayment.visibility = View.VISIBLE
        mLoanReturn.visibility = View.VISIBLE
        mLoanAmount.visibility = View.VISIBLE
        mLoanTarget.visibility = View.VISIBLE
        (activity as MomentCreditFlowActivity).setBackEnable(true)

    }

    /**
     * Reverses stopLoading for the views but leaves the activity's back setting as it is.
     */
    private fun startLoading() {
        mTargetTextShimmering.setVisibility(View.VISIBLE)
        mAmountTextShimmering.setVisibility(View.VISIBLE)
        mFirstPaymentdTextShimmering.setVisibility(View.VISIBLE)
        mFirstPaymentAmountdTextShimmering.setVisibility(View.VISIBLE)
        mPeriodTextShimmering.setVisibility(View.VISIBLE)
        mSecondPaymentAmountTextShimmering.setVisibility(View.VISIBLE)
        mInterestTextShimmering.setVisibility(View.VISIBLE)
        mInterestDescriptionTextShimmering.setVisibility(View.VISIBLE)
        mAdjustmentTextShimmering.setVisibility(View.VISIBLE)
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
     * The single big button is labelled with the approval text and marked with the NEXT action.
     * Its click arrives through mLeftClicked, the side that initView enabled.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.green_credit_approval_btn))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        mButtonsView.mLeftClicked = {
            // Each populate inflates and adds a new attention view. Removing the current one
            // before leaving keeps copies from stacking when the step is shown again. This relies
            // on populate having run, so it is skipped while textView is not yet set.
            if (::textView.isInitialized) mInfoExpandableWithTitle.removeView(textView)
            mClickButtons?.onProceed()
        }

    }

    /**
     * Only the ApproveCreditSuccessNewCustomer state fills the screen, and every other state is
     * ignored, so the placeholders stay visible until that state arrives.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this, Observer
        { state ->
            when (state) {
                is MomentCreditOrderState.ApproveCreditSuccessNewCustomer -> {
                    showData()
                }
                else -> {}
            }
        })
    }

    /**
     * Takes the populate object from populatorLiveData instead of from the state, so that object
     * must already hold the loan response.
     */
    private fun showData() {
        stopLoading()
        populate(populatorLiveData?.value)
    }

    /**
     * Accepts null. In that case every safe call yields null, and the value views show "null" text
     * or formatted nulls.
     */
    override fun populate(populate: MomentCreditPopulate?) {

        stopLoading()
        activity?.let {
            // The screen view is reported only while the fragment is attached to an activity, and
            // the custom event is reported in every case.
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_summary", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_IMMEDIATELY_SUMMERY,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )


        // The tracking fields move forward by one screen. For example, a current screen of 110
        // with path "100,110" becomes previous 110, current 120 and path "100,110,120".
        populate?.mDwhPrevScreen = populate?.mDwhCurrentScreen
        populate?.mDwhCurrentScreen = 120
        populate?.mDwhCurrentScreenPath = "${populate?.mDwhCurrentScreenPath},${populate?.mDwhCurrentScreen}"
        // The screen values just set are passed together with fixed codes, which are sent as they
        // stand.
        mViewModel.reportDwh(
            populate?.mDwhCurrentScreen,
            300,
            populate?.mDwhPrevScreen,
            null,
            "",
            0,
            populate?.mDwhCurrentScreenPath,
            10397
        )

        // Holds at most two items: the purpose description, then the amount with the currency
        // symbol, each added only when it is non-null.
        val flowNavigationList = arrayListOf<String>()
        populate?.mLoanRequestedPurposeDescription?.let { flowNavigationList.add(it) }
        populate?.mLoanAmount?.formatCurrency(getString(R.string.nis_symbol))?.let {
            flowNavigationList.add(it)
        }

        // The last index is highlighted. With both items it is 1, with one item it is 0, and an
        // empty list gives -1.
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(
            flowNavigationList,
            flowNavigationList.size - 1
        )

        // Slot one takes the current balance and slot two the account limit, each under its own
        // title string.
        mInfoHeaderConfig =
            InfoHeaderConfig.Builder()
                .setSlotOne(
                    InfoHeaderModel(
                        getString(R.string.green_credit_osh_slot1_title),
                        populate?.currentBalance
                    )
                )
                .setSlotTwo(
                    InfoHeaderModel(
                        getString(R.string.green_credit_osh_slot2_title),
                        populate?.currentAccountLimitsAmount
                    )
                )
                .build()
        this.mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)

        //moment loan request data
        val mMomentLoanDate = populate?.mLoanRequestResponse
        // Calling toString on a null description yields the text "null", not an empty field.
        mLoanTarget.text = mMomentLoanDate?.loanRequestedPurposeDescription.toString()

        val symbol = mLoanAmount.context.getString(R.string.nis_symbol)
        // "%,d" groups digits using the default locale, so 15000 becomes "15,000" where the
        // separator is a comma, and a null amount prints "null".
        var nCurentValue = String.format("%,d", mMomentLoanDate?.requestedLoanAmount)
        mLoanAmount.formatPreFixSymbol(symbol, nCurentValue,  0.6f)

        val nextPaymentSymbol = mLoanAmount.context.getString(R.string.nis_symbol)
        // "%1$,.2f" gives two decimals with grouping, so 1234.5 becomes "1,234.50". The variable
        // nCurentValue is reused for each amount below.
        nCurentValue = String.format("%1$,.2f", mMomentLoanDate?.nextPaymentAmountInCurrentMonth)
        mLoanReturnFirstAmount.formatPreFixSymbol(nextPaymentSymbol, nCurentValue, 0.6f)

        // The period is passed into the string resource as text, so a null period appears as
        // "null".
        mLoanReturn.text = getString(
            R.string.loans_world_status_loan_loan_period,
            mMomentLoanDate?.requestedLoanPeriod.toString()
        )
        // Converts a timestamp with milliseconds and a literal Z into day.month.two-digit-year,
        // and the input is taken as text even when it is null.
        mLoanFirstPayment.text = CreditTimeUtils().convertDateFormat(
            mMomentLoanDate?.formattedFirstPaymentDate.toString(),
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy"
        )
        // Uses the same two-decimal grouped format as the first payment amount above.
        val currentPaymentAmountSymbol = mLoanReturnAmount.context.getString(R.string.nis_symbol)
        nCurentValue = String.format("%1$,.2f", mMomentLoanDate?.currentPaymentAmount)
        mLoanReturnAmount.formatPreFixSymbol(currentPaymentAmountSymbol, nCurentValue, 0.6f)


        // Formats the spread with grouping, so 1.5 becomes "1.50%", and hands the result to
        // findAndReplace on static text 42.
        val staticLoanInterestDescription = GreenStaticDataManager.getStaticText(42)
        mLoanInterestDescription.text = staticLoanInterestDescription.findAndReplace(
            String.format(
                "%1$,.2f",
                mMomentLoanDate?.primeSpreadRate
            ) + "%"
        )

        // Both legal texts come straight from static text and are not formatted.
        mLegalTxt1.text = GreenStaticDataManager.getStaticText(116)
        mLegalTxt2.text = GreenStaticDataManager.getStaticText(117)
        // "%.2f" rounds half up with no grouping, so 3.456 becomes "3.46" before the percent sign
        // is added.
        mLoanInterest.text = String.format(
            "%.2f",
            mMomentLoanDate?.annualVariableInterestRate
        ) + "%"
        mLoanInterestSet.text = String.format(
            "%.2f",
            mMomentLoanDate?.adjustedInterestRate
        ) + "%"
        // Sets the interest description again, without grouping this time, and this value replaces
        // the one set above.
        mLoanInterestDescription.text = GreenStaticDataManager.getStaticText(42).findAndReplace(
            String.format("%.2f", mMomentLoanDate?.primeSpreadRate) + "%"
        )
        // A new view is inflated with no parent on every populate call. The field keeps only the
        // latest one so that the exits can remove it.
        textView =
            LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.greyish_brown_two
            )
        )
        textView.textSize = 13f
        // The text is set only from messages with code 1021101, and if several match, the last one
        // wins. When none match, the view is still added with its inflated text.
        populate?.mLoanRequestResponse?.messages?.forEach { msg ->
            msg?.messageCode?.let {
                if (it == 1021101) {
                    textView.text = msg.screenCommentText
                }
            }
        }
        textView.setTypeface(ResourcesCompat.getFont(textView.context,R.font.font_branotec_light))
        // Appends to the section without clearing it, which is why each exit has to remove the
        // view before populate runs again.
        mInfoExpandableWithTitle.addView(textView)

    }

    /**
     * Resets the step for a later return in this order: scroll to the top, drop the attention
     * view, show the placeholders, then ask the view model to reset with the current data.
     */
    override fun cleanStepOnBack(data: MomentCreditPopulate?) {
        mScrollView.smoothScrollTo(0, 0)
        mInfoExpandableWithTitle.removeView(textView)
        startLoading()

        mViewModel.resetFlow(data)
    }

    /**
     * The step sets no condition, so it always reports true.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * The step has no input of its own, so nothing is copied into data.
     */
    override fun collectData(data: MomentCreditPopulate) {

    }
}
