/*
 * Runs the calculator step of a loan request. The user sets an amount, a monthly payment day, a
 * first payment date and a period, and the fragment asks LoanRequestFlowCalculatorVM to price the
 * loan, then shows the monthly repayment and interest that come back. State is shared with the
 * rest of the flow through the LoanRequestPopulate in populatorLiveData, and the handlers write
 * its fields in place as the user acts. populate reads that object, chooses Default or Car mode,
 * sets the limits and then wires every view, while observe routes the view model's published
 * states to the fill, error and navigation methods. The bottom button validates through the view
 * model and plays a loading animation; once NdlCheckApproveSuccess arrives, goToNextStep appends
 * the next steps and checks social security income.
 */
package com.dravevex.features.loanRequest.steps

import unnamed.createGenericDialog

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.ralraro.response.loan.Period
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomConfig
import android.annotation.SuppressLint
import android.view.LayoutInflater
import com.branotec.utils.extenssion.visible
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.branotec.utils.extenssion.findAndReplace
import android.animation.ObjectAnimator
import android.view.inputmethod.EditorInfo
import com.dravevex.utills.CreditTimeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.KeyboardVisibilityEvent
import com.branotec.utils.extenssion.KeyboardVisibilityEventListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.PutLoanRequest
import com.branotec.utils.extenssion.formatPreFixSymbol
import androidx.core.content.ContextCompat
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.branotec.utils.extenssion.bounceViewAnim
import com.dravevex.common.dialog.LoanGraceInfoDialog
import com.dravevex.features.pointOfSale.dialog.DateListGraceDialog
import com.branotec.networkmanager.SessionManager
import android.util.ArrayMap
import com.dravevex.common.dialog.LoanPickFirstPaymentDateDialog
import com.dravevex.features.greenCredit.marketing.NEW_LOBBY_CALCULATOR_CUSTOM
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.ralraro.response.loan.MessagesItem
import com.branotec.utils.dialog.listener.IDialogListener
import kotlin.Pair

// Sets up the views of the loan request calculator screen by looking them up from the
// root view and its sub-layouts, and wires up the expandable more-details section.
// Handles the calculator's results: fills the repayment and interest fields from the service
// responses, checks whether the form can be submitted, and resets the calculation.
/**
 * Calculator step of the loan request flow.
 * Builds and sends the loan request success analytics events and
 * toggles the shimmer placeholders of the monthly repayment and nominal interest views.
 */
/**
 * Calculator step of the loan request flow: the first-payment-date picker, the grace-range
 * message, the social security dialog and the analytics reporting for the calculator step.
 */
class LoanRequestFlowCalculatorFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>(
        LoanRequestFlowCalculatorVM::class.java
    ) {

    lateinit var bottomButtonsLayout: FrameLayout

    /**
     * Holds the single left-button config built in setBottomButtonBehavior. The config marks the
     * button DISABLED, but enableLeftButton is called right after it is applied. From then on
     * doCalculate disables the button during a calculation and both fill methods enable it again.
     */
    lateinit var buttonConfig: BottomConfig

    // endregion Data
    // region UI
    private lateinit var topHeader: UpperGreyHeader

    private lateinit var buttonsView: BottomBarView

    private lateinit var scrollView: NestedScrollView

    private lateinit var darkBg: View

    /**
     * True only after a custom period typed after tapping the fifth circle has passed the min/max
     * checks in the Confirm handler. Every tap on the fifth circle resets it to false. The bottom
     * button and conditionSatisfied treat text in the custom field while this is false as an
     * unconfirmed period.
     */
    private var otherApproved: Boolean = false

    private lateinit var periodSelectionCustomPeriodLayout: ConstraintLayout

    //period selection custom period
    private lateinit var customPeriodApproveButtonView: BottomBarView

    /**
     * Five-circle period picker. In Car mode circles 1–4 carry 12, 24, 36 and 60 months; otherwise
     * initFilterList fills them from listOfPeriods. The fifth circle, where present, opens the
     * custom period input instead of choosing a period.
     */
    private lateinit var periodSelectionView: CreditFiveCirclesView

    private lateinit var customPeriodEt: FocusEditText

    private lateinit var customPeriodCancelButton: AppCompatTextView

    private lateinit var calculationResultLayout: ConstraintLayout

    private lateinit var amountLayout: ConstraintLayout

    private lateinit var amountTitleTv: AppCompatTextView

    private lateinit var amountEditText: FocuseCurrencyEditText

    private lateinit var periodSelectionTitleTv: AppCompatTextView

    private lateinit var periodSelectionSubtitleTv: AppCompatTextView

    private lateinit var amountEditTextTitleTv: AppCompatTextView

    private lateinit var amountEditTextShimmer: ShimmerTextView

    private lateinit var interestLayout: ConstraintLayout

    private lateinit var nominalShimmer: ShimmerTextView

    private lateinit var nominalInterestTitle: AppCompatTextView

    private lateinit var nominalInterestText: AppCompatTextView

    private lateinit var nominalInterestSubtext: AppCompatTextView

    private lateinit var monthlyPaymentLayout: ConstraintLayout

    private lateinit var monthlyShimmer: ShimmerTextView

    private lateinit var monthlyPaymentTitle: AppCompatTextView

    private lateinit var monthlyRepaymentText: AppCompatTextView

    private lateinit var monthlyRepaymentSubtext: AppCompatTextView

    private lateinit var moreDetailsText: AppCompatTextView

    private lateinit var periodSelectionLayout: LinearLayout

    private lateinit var selectedPeriodValueTv: AppCompatTextView

    /**
     * Revealed in steps: it becomes visible once a monthly payment day is picked, or at once in
     * populate when the populator already holds a repayment day.
     */
    private lateinit var firstLoadGroup: Group

    /**
     * Made visible when a fixed period is chosen through editLoanPeriod or the custom period
     * Confirm is pressed. populate also shows it when a repayment day is already saved.
     */
    private lateinit var secondLoadGroup: Group

    /**
     * Grace range text that initGraceRangeMessage picks from the init response messages.
     * updateFields and both date dialogs put it under the first payment date, which also replaces
     * any error text that showError wrote there for condition TEN.
     */
    private var graceRangeMessage: String? = ""

    /**
     * Upper bound of the grace range from the init response. While it is null, taps on the first
     * payment date do nothing. Values up to 6 open DateListGraceDialog, and larger values open
     * LoanPickFirstPaymentDateDialog.
     */
    private var maxGraceMonths: Int? = null

    private lateinit var firstPaymentDetailsLayout: ConstraintLayout

    private lateinit var firstPaymentDetailsTitleTv: AppCompatTextView

    private lateinit var firstPaymentGraceInfoPopupBtn: AppCompatImageView

    private lateinit var firstPaymentDateTv: AppCompatTextView

    private lateinit var firstPaymentDateSubtext: AppCompatTextView

    private lateinit var monthlyPaymentDayLayout: LinearLayout

    private lateinit var monthlyPaymentDayTitleTv: AppCompatTextView

    private lateinit var monthlyPaymentDayInstructionsTv: AppCompatTextView

    private lateinit var monthlyPaymentDaySelectionView: POSFourCirclesView

    /**
     * This field and the next two are copied from the latest calculation response, falling back to
     * 0 when it lacks them. goToNextStep passes all three to checkSocialSecurityIncome.
     */
    var subSymbolizationCode: Int = 0

    var unitedCreditTypeCode: Int = 0

    var creditSerialNumber: Int = 0

    /**
     * Earliest first payment date from the init response, held as a yyyyMMdd string. The moment
     * path converts it from an ISO timestamp, and the other path stores
     * possibleMinFirstPaymentDate as received. getMinPossibleFirstPaymentDate reads it as
     * yyyyMMdd, and while it is null the first payment date picker does not open.
     */
    private var originalFirstDatePayment: String? = ""

    private lateinit var moreDetailsLayout: LinearLayout

    private lateinit var moreDetailsTextWrapper: LinearLayout

    private lateinit var moreDetailsText1: AppCompatTextView

    private lateinit var moreDetailsText2: AppCompatTextView

    private lateinit var moreDetailsText3Wrapper: LinearLayout

    private lateinit var moreDetailsText3: AppCompatTextView

    private lateinit var moreDetailsExpandable: ExpandableLayoutWithTitle

    /**
     * Starts in Default mode until another mode is chosen.
     */
    // region Data
    private var calculatorMode: CalculatorMode = CalculatorMode.Default

    /**
     * Default mode only: the periods offered by the selected suggestion. populate takes the first
     * entry as the minimum period and the last as the maximum, and initFilterList shows up to four
     * of them as circles.
     */
    private var listOfPeriods: ArrayList<Period> = arrayListOf()

    /**
     * Starts as the amount entered earlier, or else the offer or maximum amount for the mode.
     * doCalculate overwrites it with the amount in the edit text, and the DWH reports send it.
     */
    private var requestedAmount: Int? = 0

    /**
     * Public, like minLoanAmount, because AmountKeyboardListener sits outside the class and reads
     * both to clamp the typed amount. A null limit means that side is not clamped.
     */
    var maxLoanAmount: Int? = 0

    var minLoanAmount: Int? = 0

    /**
     * Period bounds in months. Default mode derives them from listOfPeriods and Car mode from the
     * first product interest. The custom period Confirm rejects values outside them, and the
     * custom field's bottom text shows both.
     */
    private var minLoanPeriod: Int? = 0

    private var maxLoanPeriod: Int? = 0

    /**
     * Custom period text accepted by the Confirm handler, reset to empty on each fifth-circle tap.
     * It is passed to the view model's checks as a string.
     */
    var otherPeriodValue: String? = ""

    /**
     * Kept in a field so the dialog's own button listeners can close it.
     */
    private var lottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * The generic dialog last shown by getError or getPeriodSelectedError. Each new dialog
     * replaces the reference, and resestCalculation and the period error's button dismiss
     * whichever one is stored.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Shows nothing when errorDescription is null. The dialog is built non-cancelable. When
     * shouldCloseFlow is true, the close-activity and close-fragment flags are set.
     * LoanRequestError always passes true, while ComposedError passes its own closeFlow flag.
     */
    private fun getError(errorDescription: String?, shouldCloseFlow: Boolean) {

        if (errorDescription != null) {
            createGenericDialog(context!!) {
                cancelable = false
                isBgTransparent = false
                setTitle(getString(R.string.general_attention))
                setMessage(errorDescription)
                setNegativeBtnText(getString(R.string.general_close))
                isCloseActivityAfterError = shouldCloseFlow
                isCloseFragmentAfterError = shouldCloseFlow
                // When the flow stays open, every way out of the dialog resets the calculation
                if (!shouldCloseFlow) {
                    negativeClickListener { resestCalculation() }
                    backPressEvent { resestCalculation() }
                    closeClickListener { resestCalculation() }
                }
            }.also {
                // The created AlertDialog is stored before it is shown, so the reset listeners and
                // any later dismiss reach this instance.
                alertDialog = it.create()
                alertDialog?.show()
            }
        }
    }

    /**
     * Error dialog for a period circle longer than maxLoanPeriod. Its only button dismisses the
     * dialog through alertDialog, so it relies on the also block storing the created dialog before
     * any click.
     */
    private fun getPeriodSelectedError(errorDescription: String?) {

        createGenericDialog(context!!) {
            cancelable = false
            isBgTransparent = false
            setIconResource(R.drawable.ic_trumpet)
            setIconSize()
            setTitle(getString(R.string.general_attention))
            setMessage(errorDescription)
            setNegativeBtnText(GreenStaticDataManager.getStaticText(169))
            // Clears every period circle so the rejected period does not stay selected; the user
            // must pick again.
            periodSelectionView.setAllButtonsUnselected()
            negativeClickListener { alertDialog?.dismiss() }
        }.also {
            alertDialog = it.create()
            alertDialog?.show()
        }
    }

    companion object {
        /**
         * Same separator that the DWH report methods write inline when joining screen-path parts.
         */
        const val CUSTOMER_STRING_DELIMITER = " @@ "
        /**
         * Passed to formatPreFixSymbol along with the currency symbol whenever a monthly repayment
         * value is shown.
         */
        const val TEXT_PROPORTION_FOR_FULL_ROUND = 0.6f
        /**
         * Compared, together with the next constant, against carLoanData.purposeCode in
         * reportCarLoanEvent to choose which car calculator event is sent.
         */
        const val PURPOSE_CODE_NEW_CAR = 2
        const val PURPOSE_CODE_ALREADY_HAVE_CAR = 1
    }

    /**
     * InflateParams is suppressed for the more-details layout, which is inflated without a parent
     * and then added to the expandable view.
     */
    @SuppressLint("InflateParams")
    override fun initView(view: View) {
        super.initView(view)

        scrollView = view.findViewById(R.id.loan_request_calculator_scroll)
        topHeader = view.findViewById(R.id.top_header)

        // Sub-views are looked up inside their own section containers, so generic ids such as
        // R.id.title and R.id.instructions resolve to the view of that section.
        amountLayout = view.findViewById(R.id.amount_layout)
        amountTitleTv = amountLayout.findViewById(R.id.amount_title)
        amountEditTextTitleTv = amountLayout.findViewById(R.id.amount_et_title)
        amountEditText = amountLayout.findViewById(R.id.amount_et)
        amountEditTextShimmer = amountLayout.findViewById(R.id.amount_et_shimmer)

        monthlyPaymentDayLayout = view.findViewById(R.id.monthly_payment_day_layout)
        monthlyPaymentDayTitleTv = monthlyPaymentDayLayout.findViewById(R.id.title)
        monthlyPaymentDayInstructionsTv = monthlyPaymentDayLayout.findViewById(R.id.instructions)
        monthlyPaymentDaySelectionView = monthlyPaymentDayLayout.findViewById(R.id.day_selection_view)

        firstLoadGroup = view.findViewById(R.id.first_load_group)
        secondLoadGroup = view.findViewById(R.id.second_load_group)

        firstPaymentDetailsLayout = view.findViewById(R.id.first_payment_details_layout)
        firstPaymentDetailsTitleTv = firstPaymentDetailsLayout.findViewById(R.id.first_payment_title)
        firstPaymentGraceInfoPopupBtn = firstPaymentDetailsLayout.findViewById(R.id.grace_more_info_popup_button)
        firstPaymentDateTv = firstPaymentDetailsLayout.findViewById(R.id.first_payment_date_tv)
        firstPaymentDateSubtext = firstPaymentDetailsLayout.findViewById(R.id.first_payment_date_subtext)

        periodSelectionLayout = view.findViewById(R.id.period_selection_layout)
        periodSelectionTitleTv = periodSelectionLayout.findViewById(R.id.period_selection_title)
        periodSelectionSubtitleTv = periodSelectionLayout.findViewById(R.id.period_selection_subtitle)
        periodSelectionView = periodSelectionLayout.findViewById(R.id.period_selection_view)
        periodSelectionCustomPeriodLayout = periodSelectionLayout.findViewById(R.id.period_selection_custom_period_layout)
        selectedPeriodValueTv = periodSelectionLayout.findViewById(R.id.period_selection_info)
        customPeriodEt = periodSelectionCustomPeriodLayout.findViewById(R.id.more_edit_text)
        customPeriodCancelButton = periodSelectionCustomPeriodLayout.findViewById(R.id.more_cancel)
        customPeriodApproveButtonView = periodSelectionCustomPeriodLayout.findViewById(R.id.more_approve_button_view)

        calculationResultLayout = view.findViewById(R.id.calculation_result_layout)

        interestLayout = calculationResultLayout.findViewById(R.id.calculator_interest_wrapper)
        nominalInterestTitle = calculationResultLayout.findViewById(R.id.calculator_nominal_interest_title)
        nominalShimmer = calculationResultLayout.findViewById(R.id.calculator_nominal_interest_shimmer)
        nominalInterestText = calculationResultLayout.findViewById(R.id.calculator_nominal_interest)
        nominalInterestSubtext = calculationResultLayout.findViewById(R.id.calculator_nominal_interest_sub_title)

        monthlyPaymentLayout = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_wrapper)
        monthlyPaymentTitle = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_title)
        monthlyShimmer = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_shimmer)
        monthlyRepaymentText = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment)
        monthlyRepaymentSubtext = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_sub_title)

        moreDetailsExpandable = view.findViewById(R.id.calculator_more_expandable)
        // With a null root, the inflated layout's own layout_* attributes are not applied, and the
        // expandable view's addView supplies the layout params.
        moreDetailsLayout = LayoutInflater.from(requireContext()).inflate(R.layout.item_text_3_bullets_tribe, null) as LinearLayout
        moreDetailsTextWrapper = moreDetailsLayout.findViewById(R.id.item_text_wrapper_tribe)
        moreDetailsText3Wrapper = moreDetailsLayout.findViewById(R.id.item_text_3_wrapper_tribe)
        moreDetailsText1 = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)
        moreDetailsText2 = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        moreDetailsText3 = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_3_tribe)
        moreDetailsText = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_tribe)

        moreDetailsTextWrapper.visible()
        moreDetailsExpandable.addView(moreDetailsLayout)

        buttonsView = view.findViewById(R.id.calculator_buttons_view)
        darkBg= view.findViewById(R.id.calculator_dark_bg)
        bottomButtonsLayout = view.findViewById(R.id.calculator_buttons_wrapper)
    }
    // endregion UI

    override fun populate(populate: LoanRequestPopulate?) {
        // fillDefaultValues runs first because buildMonthlyPaymentDayOptionsValue, called from it,
        // preselects the day already saved in the populator.
        fillDefaultValues()
        // A moment response already in the populator shows the period section and refills the
        // results. setMomentCalculateData still ignores it until the view model reports that its
        // services have finished.
        val momentData = populatorLiveData?.value?.mLoanRequestResponse
        if (momentData != null) {
            periodSelectionLayout.visible()
            setMomentCalculateData(momentData)
        }
        // A saved repayment day shows both load groups at once, instead of waiting for a day
        // circle to be tapped.
        populate?.mRequestedLoanRepaymentDay?.let {
            firstLoadGroup.visible()
            secondLoadGroup.visible()
        }
        // With a saved first payment date, the date is shown and the period circles are enabled;
        // without one they stay unclickable. setPeriodSelectionBehavior runs later from
        // setViewsBehavior and disables them again whenever there is no moment response.
        populate?.firstPaymentDate?.let {
            firstPaymentDateTv.text = it
            periodSelectionView.setButtonClickable(true)
        } ?: periodSelectionView.setButtonClickable(false)

        // Any agency code other than 0 (including a missing one) switches to car mode
        if (populate?.carLoanData?.agencyCode != 0) calculatorMode = CalculatorMode.Car

        when (calculatorMode) {
            CalculatorMode.Default -> {
                // Default mode: an amount entered earlier wins over the suggestion's offer amount.
                // The offer amount is also the upper amount limit, and the suggestion supplies the
                // lower one.
                requestedAmount = populate?.mActualRequestAmount?.toInt() ?: populate?.mSuggestionSelected?.offerAmount
                populate?.mSuggestionSelected?.let {
                    minLoanAmount = it.possibleMinLoanAmount
                    maxLoanAmount = it.offerAmount
                }
                moreDetailsTextWrapper.visible()
                populate?.mSuggestionSelected?.periodsForPresentation?.branotecRuleEngineNativLobiKviatMutzarimPresentation?.let {
                    listOfPeriods = it
                }
                // Example: periods of 12, 24 and 36 months give min 12 and max 36. Entries of 12
                // and 12 give min 12 and max 12. A single entry of 24 gives min 1 and max 24.
                minLoanPeriod =
                    if (listOfPeriods.size > 1) listOfPeriods[0].periodInMonths else 1
                maxLoanPeriod =
                    if (listOfPeriods.size > 1 && listOfPeriods[0].periodInMonths != listOfPeriods[1].periodInMonths)
                        listOfPeriods[listOfPeriods.size - 1].periodInMonths
                    else listOfPeriods[0].periodInMonths
                // Default mode fills three bullets, and each text and its content description get
                // the same static string.
                moreDetailsText.text = GreenStaticDataManager.getStaticText(653)
                moreDetailsText.contentDescription = GreenStaticDataManager.getStaticText(653)
                moreDetailsText1.text = GreenStaticDataManager.getStaticText(654)
                moreDetailsText1.contentDescription = GreenStaticDataManager.getStaticText(654)
                moreDetailsText2.text = GreenStaticDataManager.getStaticText(385)
                moreDetailsText2.contentDescription = GreenStaticDataManager.getStaticText(385)
            }
            CalculatorMode.Car -> {
                // Car mode: an amount entered earlier wins over the selected option's maximum
                // amount, which is also the upper limit.
                requestedAmount = populate?.mActualRequestAmount?.toInt()
                    ?: populate?.carLoanData?.selectedOptionDetails?.possibleMaxLoanAmount

                populate?.carLoanData?.selectedOptionDetails?.let {
                    // Only the first product interest supplies the period bounds. When
                    // productInterests is null, the bounds keep their previous values.
                    it.productInterests?.let { interests ->
                        minLoanPeriod = interests[0]?.loanMinPeriod
                        maxLoanPeriod = interests[0]?.loanMaxPeriod
                    }
                    minLoanAmount = it.possibleMinLoanAmount
                    maxLoanAmount = it.possibleMaxLoanAmount
                }
                moreDetailsText3Wrapper.visible()

                // Car mode shows the third bullet. The car-only text takes the first slot, and the
                // three Default texts move down one slot each.
                moreDetailsText.text = GreenStaticDataManager.getStaticText(566)
                moreDetailsText.contentDescription = GreenStaticDataManager.getStaticText(566)
                moreDetailsText1.text = GreenStaticDataManager.getStaticText(653)
                moreDetailsText1.contentDescription = GreenStaticDataManager.getStaticText(653)
                moreDetailsText2.text = GreenStaticDataManager.getStaticText(654)
                moreDetailsText2.contentDescription = GreenStaticDataManager.getStaticText(654)
                moreDetailsText3.text = GreenStaticDataManager.getStaticText(385)
                moreDetailsText3.contentDescription = GreenStaticDataManager.getStaticText(385)
            }
        }
        // findAndReplace puts the min and max periods into static text 312 in that order, for
        // example 12 and then 60. The same text, behind an accessibility prefix, becomes the
        // field's content description.
        customPeriodEt.setBottomText(GreenStaticDataManager.getStaticText(312)
            .findAndReplace(minLoanPeriod.toString(), maxLoanPeriod.toString()))
        // set Accessibility on customPeriodEt
        customPeriodEt.mEditText
            .contentDescription = (getString(R.string.green_credit_accessibility_repayment) +
                GreenStaticDataManager
                    .getStaticText(312)
                    .findAndReplace(
                        minLoanPeriod.toString(),
                        maxLoanPeriod.toString()))

        // Must come after the mode and limits are known, because the period circles and their
        // listener depend on calculatorMode, listOfPeriods and maxLoanPeriod.
        setViewsBehavior()
    }

    /**
     * Each published state goes to one handler, and states not listed are ignored. Both error
     * states reach getError: LoanRequestError always closes the flow, while ComposedError closes
     * it only when its closeFlow says so. The subscription is kept in mBaseCompositeDisposable
     * alongside the click subscriptions.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { item ->
            when (item) {
                is LoanRequestOrderState.InitMomentLoanRequestSuccess -> initMomentLoanRequestSuccess(item.data)
                is LoanRequestOrderState.InitLoanRequestSuccess -> initLoanRequestSuccess(item.data)
                is LoanRequestOrderState.ApprovedCalculateLoan -> setMomentCalculateData(item.data)
                is LoanRequestOrderState.SaveCreditSuccess -> setCalculateData(item.data)
                is LoanRequestOrderState.NdlCheckApproveSuccess -> goToNextStep()
                is LoanRequestOrderState.SocialSecurityIncomeSuccess -> checkSocialSecurityData(item.data)
                is LoanRequestOrderState.LoanRequestError -> getError(item.error?.messageText, true)
                is LoanRequestOrderState.ComposedError -> getError(item.error, item.closeFlow)
                else -> {}
            }
        })
    }

    // region UI Actions
    private fun fillDefaultValues() {
        // Sets static labels only; amounts, dates and periods come later from populate and the
        // service responses. The first payment date text set here is replaced when the populator
        // already holds a date.
        topHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(612))
        amountTitleTv.text = GreenStaticDataManager.getStaticText(36)
        amountEditTextTitleTv.text = GreenStaticDataManager.getStaticText(36)
        monthlyPaymentDayTitleTv.text = GreenStaticDataManager.getStaticText(613)
        monthlyPaymentDayInstructionsTv.text = GreenStaticDataManager.getStaticText(353)
        buildMonthlyPaymentDayOptionsValue()
        firstPaymentDetailsTitleTv.text = GreenStaticDataManager.getStaticText(74)
        firstPaymentDateTv.text = GreenStaticDataManager.getStaticText(1000)
        periodSelectionTitleTv.text = GreenStaticDataManager.getStaticText(73)
        periodSelectionSubtitleTv.text = GreenStaticDataManager.getStaticText(317)
        nominalInterestTitle.text = GreenStaticDataManager.getStaticText(334)
        monthlyPaymentTitle.text = GreenStaticDataManager.getStaticText(221)
        moreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(509))
    }

    /**
     * Builds the four payment-day circles from static texts and restores a saved day.
     */
    private fun buildMonthlyPaymentDayOptionsValue() {
        with(monthlyPaymentDaySelectionView) {
            setAllButtonsUnselected()
            // Made clickable here, but setPaymentDaySelectionBehavior later turns this off until
            // updateFields turns it back on after an init response.
            setButtonClickable(true)
            val circlesValue: MutableList<String> = mutableListOf()
            // Each of the four texts is split on a space. The first token becomes the circle text
            // and is remembered in circlesValue, and the second becomes the subtext. For example,
            // a text "10 X" shows "10" on the circle with subtext "X".
            listOf(
                GreenStaticDataManager.getStaticText(614),
                GreenStaticDataManager.getStaticText(615),
                GreenStaticDataManager.getStaticText(616),
                GreenStaticDataManager.getStaticText(617)
            ).forEachIndexed { index, dayOfMonth ->
                val circleIndex = index + 1
                dayOfMonth.split(" ").let {
                    if (!it.isNullOrEmpty()) {
                        circlesValue.add(it[0])
                        setCircleText(circleIndex, it[0])
                        setCircleSubtext(circleIndex, it[1])
                    }
                }
                // The content description is a prefix, the whole day text, the circle number 1–4
                // and a suffix, joined without separators.
                setCircleContentDescription(
                    circleIndex,
                    getString(R.string.accessibility_calculation_payment) + dayOfMonth + circleIndex + getString(R.string.accessibility_calculation_payment_from)
                )
            }
            // A saved day is matched against the remembered first tokens. indexOfFirst gives a
            // zero-based position, so "15" as the third token selects position 2.
            populatorLiveData?.value?.mRequestedLoanRepaymentDay?.let { requestedDay ->

                val index = circlesValue.indexOfFirst { it == requestedDay }
                setButtonSelected(index, index < 4)
            }

        }
    }

    /**
     * Wires every interactive part from populate; each setter reads mode and limits already set
     * there.
     */
    private fun setViewsBehavior() {

        setAmountFieldsBehavior()
        setPaymentDaySelectionBehavior()
        setGraceInfoPopupBehavior()
        setFirstPaymentDateSelectionBehavior()
        setPeriodSelectionBehavior()
        setCustomPeriodViewsBehavior()
        setBottomButtonBehavior()
    }

    /**
     * Runs after either init response. It shows the requested amount and limits, enables the
     * amount field, hides its shimmer, puts the grace message under the date and makes the day
     * circles clickable.
     */
    private fun updateFields() {
        with(amountEditText) {
            requestedAmount?.let {
                setText(it.toString())
            }

            maxLoanAmount?.let {
                this.setMaxValue(it.toString())
            }

            val suffix = getString(R.string.nis_symbol)
            // Both limits get the symbol from R.string.nis_symbol in front and are substituted
            // into static text 301, minimum first and maximum second.
            val values = arrayOf("$suffix${minLoanAmount.toString().formatCurrency("")}", "$suffix${maxLoanAmount.toString().formatCurrency("")}")
            val subtext = GreenStaticDataManager.getStaticText(301).findAndReplace(*values)

            this.setBottomText(subtext)

            // The accessibility text joins a prefix, the amount title, the raw requested amount
            // and the range text.
            this.mEditText.contentDescription = getString(R.string.accessibility_sum_amount) + amountTitleTv.text + requestedAmount + subtext
            this.mEditText.isEnabled = true
        }
        amountEditTextShimmer.gone()
        firstPaymentDateSubtext.text = graceRangeMessage
        monthlyPaymentDaySelectionView.setButtonClickable(true)
    }

    @SuppressLint("CheckResult")
    private fun setAmountFieldsBehavior() {
        with(amountEditText) {
            // The Done action goes on the amount keyboard, and the listener is registered against
            // the activity. AmountKeyboardListener then checks the amount on every keyboard open
            // and close.
            mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            startClear()

            KeyboardVisibilityEvent.registerEventListener(
                requireActivity(),
                AmountKeyboardListener(this, this@LoanRequestFlowCalculatorFragment)
            )
        }
    }

    private fun setPaymentDaySelectionBehavior() {
        // Day circles start unclickable here, and updateFields enables them after an init
        // response.
        monthlyPaymentDaySelectionView.setButtonClickable(false)
        // Picking a day reveals the first payment and period sections, enables the period circles,
        // stores the day in the populator and computes a new default first payment date.
        monthlyPaymentDaySelectionView.setListener(lifecycle) { _, itemDate ->

            firstLoadGroup.visible()
            firstPaymentDetailsLayout.visible()
            periodSelectionLayout.visible()

            periodSelectionView.setButtonClickable(true)

            populatorLiveData?.value?.mRequestedLoanRepaymentDay = itemDate
            // Posted so the animation runs after the sections just made visible have been laid
            // out, giving a current bottom edge for the day section. The view then scrolls there
            // over 700 ms.
            scrollView.post {
                ObjectAnimator.ofInt(scrollView, "scrollY", monthlyPaymentDayLayout.bottom)
                    .setDuration(700).start()
            }
            // A date chosen for an earlier day is dropped, and setFirsDateToShow then writes a new
            // default.
            populatorLiveData?.value?.firstPaymentDate = null
            setFirsDateToShow()

        }
    }

    /**
     * The base date is today plus one month, formatted dd.MM.yy with Locale.US so the digits stay
     * ASCII whatever the device locale. CreditTimeUtils.getMinimumDateAfterSelectedDay derives the
     * result from that base and the saved day, defaulting to "2". The result goes to the text view
     * and to both firstPaymentDate and selectedPaymentDate.
     */
    private fun setFirsDateToShow() {
        val today = SimpleDateFormat("dd.MM.yy", Locale.US).format(System.currentTimeMillis())
        val nextMonth = CreditTimeUtils().addMonthToStringDate(today)

        val selectedDay =
            populatorLiveData?.value?.mRequestedLoanRepaymentDay ?: "2"

        val minDay = CreditTimeUtils().getMinimumDateAfterSelectedDay(nextMonth, selectedDay)
        populatorLiveData?.value?.firstPaymentDate = minDay
        populatorLiveData?.value?.selectedPaymentDate = minDay
        firstPaymentDateTv.text = minDay
    }

    /**
     * throttleFirst passes only the first click in each Constants.BUTTON_DURATION millisecond
     * window, so a quick double tap opens one dialog.
     */
    private fun setGraceInfoPopupBehavior() {
        mBaseCompositeDisposable.add(RxView.clicks(firstPaymentGraceInfoPopupBtn)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                showGraceInfoDialog()
            })
    }

    /**
     * Opens a picker only when both the init response's earliest date and grace months are known.
     * For example, maxGraceMonths 3 opens the list dialog and 12 opens
     * LoanPickFirstPaymentDateDialog. Both start from the minimum date computed for the saved
     * payment day.
     */
    private fun setFirstPaymentDateSelectionBehavior() {
        mBaseCompositeDisposable.add(RxView.clicks(firstPaymentDateTv)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {

                originalFirstDatePayment?.let { firstDatePayment ->
                    maxGraceMonths?.let { maxMonths ->
                        var minDate = getMinPossibleFirstPaymentDate(firstDatePayment)
                        when {
                            maxMonths <= 6 -> showDateListDialog(minDate, maxMonths)
                            else -> showPickFirstPaymentDateDialog(minDate, maxMonths)
                        }
                    }
                }

            })
    }

    /**
     * Converts the stored yyyyMMdd date to dd.MM.yy, the format given to CreditTimeUtils elsewhere
     * in this class, then applies the saved payment day, or "2" when there is none.
     */
    private fun getMinPossibleFirstPaymentDate(firstDatePayment: String): String {
        var firstDate = firstDatePayment.dateFormat("yyyyMMdd", "dd.MM.yy")

        return CreditTimeUtils().getMinimumDateAfterSelectedDay(firstDate, populatorLiveData?.value?.mRequestedLoanRepaymentDay ?: "2")
    }

    /**
     * Runs after populate's date check, so without a moment response the circles start unclickable
     * even when a date was saved. Picking a payment day enables them.
     */
    private fun setPeriodSelectionBehavior() {
        if (populatorLiveData?.value?.mLoanRequestResponse == null) {
            periodSelectionView.setButtonClickable(false)
        }
        when (calculatorMode) {
            // Car mode uses fixed periods rather than listOfPeriods. Its listener sends any fixed
            // circle straight to editLoanPeriod, without the maxLoanPeriod check that Default mode
            // makes.
            CalculatorMode.Car -> {
                periodSelectionView.setCircle1Text("12")
                periodSelectionView.setCircle2Text("24")
                periodSelectionView.setCircle3Text("36")
                periodSelectionView.setCircle4Text("60")
                // The fifth circle gets a text label instead of a month count, at text size 14.
                periodSelectionView.setCircle5Text("\u05d0\u05d7\u05e8")
                periodSelectionView.setCircle5TextSize(14)

                periodSelectionView.setListener(lifecycle) { circleValue, period ->

                    hideKeyboard()
                    // The fifth circle opens the custom period input instead of a fixed period
                    if (circleValue == CreditFiveCirclesView.CreditFourCirclesClicks.Circle5) {
                        // Resets all custom-period state and both results before showing the
                        // input, so nothing from an earlier custom value survives.
                        populatorLiveData?.value?.requestedLoanPeriod = ""

                        customPeriodEt.text = ""

                        otherApproved = false

                        otherPeriodValue = ""

                        selectedPeriodValueTv.text = ""

                        selectedPeriodValueTv.visibility = View.GONE

                        monthlyRepaymentText.text = "-"

                        nominalInterestText.text = "-"

                        periodSelectionView.visibility = View.GONE

                        customPeriodApproveButtonView.visibility = View.VISIBLE

                        periodSelectionCustomPeriodLayout.visibility = View.VISIBLE

                        customPeriodEt.mEditText.requestFocus()
                    } else {
                        editLoanPeriod(period)
                    }
                }
            }
            else -> {
                initFilterList()
            }
        }
    }

    private fun setCustomPeriodViewsBehavior() {
        // Cancel returns from the custom input to the circles with none selected. The custom state
        // cleared by the fifth-circle tap stays cleared.
        baseCompositeDisposable.add(RxView.clicks(customPeriodCancelButton).throttleFirst(Constants.BUTTON_DURATION.toLong(),
            TimeUnit.MILLISECONDS).subscribe {
            periodSelectionView.setAllButtonsUnselected()
            periodSelectionView.visibility = View.VISIBLE
            customPeriodApproveButtonView.visibility = View.GONE
            periodSelectionCustomPeriodLayout.visibility = View.GONE
        })

        // Hidden until the fifth circle is tapped.
        customPeriodApproveButtonView.visibility = View.GONE
        customPeriodApproveButtonView.setBottomConfig(
            BottomConfig(BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(331))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        )

        // Confirm handler. Empty text shows error 325 and raises the keyboard. Otherwise a value
        // below minLoanPeriod shows FOUR and one above maxLoanPeriod shows EIGHT, each leaving
        // through the labelled return. With bounds 12 and 60, "6" fails FOUR, "72" fails EIGHT,
        // and "30" is accepted, shown through static text 89 and calculated.
        customPeriodApproveButtonView.mLeftClicked = setMLeftClicked@{
            // Shown before validation, so the section appears even when the value is then
            // rejected.
            secondLoadGroup.visible()
            if (customPeriodEt.text.isNotEmpty()) {
                if (minLoanPeriod != null && customPeriodEt.text.toInt() < minLoanPeriod!!) {
                    showError(ConditionError.FOUR.conditionNumber)
                    return@setMLeftClicked
                }
                if (maxLoanPeriod != null && customPeriodEt.text.toInt() > maxLoanPeriod!!) {
                    showError(ConditionError.EIGHT.conditionNumber)
                    return@setMLeftClicked
                }
                otherApproved = true
                periodSelectionView.visibility = View.VISIBLE
                customPeriodApproveButtonView.visibility = View.GONE
                periodSelectionCustomPeriodLayout.visibility = View.GONE
                otherPeriodValue = customPeriodEt.text
                selectedPeriodValueTv.visibility = View.VISIBLE
                selectedPeriodValueTv.text = GreenStaticDataManager.getStaticText(89).findAndReplace(otherPeriodValue
                    ?: "")
                populatorLiveData?.value?.requestedLoanPeriod = otherPeriodValue
                doCalculate()
            } else {
                customPeriodEt.setError(GreenStaticDataManager.getStaticText(325))
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }
        }
    }

    /**
     * Fills the circles from listOfPeriods. One entry shows only circle 1 and removes circles 2–5,
     * including the custom option. Two entries show circles 1–2 plus custom, three show 1–3 plus
     * custom. Four or more show 1–4 plus custom, and entries past the fourth get no circle.
     */
    private fun initFilterList()
    {

        periodSelectionView.setCircle1Text(listOfPeriods[0].periodInMonths.toString())
        // The description is the period text from the template, then the circle number, then a
        // suffix string.
        periodSelectionView.setCircle1ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(listOfPeriods[0].periodInMonths.toString())+
                "1"+
                getString(R.string.accessibility_calculation_period_from))
        if(listOfPeriods.size > 1)
        {
            periodSelectionView.setCircle2Text(listOfPeriods[1].periodInMonths.toString())
            periodSelectionView.setCircle2ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(listOfPeriods[1].periodInMonths.toString())+
            "2"+getString(R.string.accessibility_calculation_period_from))
            if(listOfPeriods.size > 2)
            {
                periodSelectionView.setCircle3Text(listOfPeriods[2].periodInMonths.toString())
                periodSelectionView.setCircle3ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(listOfPeriods[2].periodInMonths.toString())+
                "3"+getString(R.string.accessibility_calculation_period_from))
                if(listOfPeriods.size > 3)
                {
                    periodSelectionView.setCircle4Text(listOfPeriods[3].periodInMonths.toString())
                    periodSelectionView.setCircle4ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(
                        listOfPeriods[3].periodInMonths.toString())+
                    "4"+getString(R.string.accessibility_calculation_period_from))
                }
                else
                {
                    periodSelectionView.removeForthButton()
                }
            }
            else
            {
                periodSelectionView.removeThirdButton()
                periodSelectionView.removeForthButton()
            }

            periodSelectionView.setCircle5Text("אחר")
            periodSelectionView.setCircle5ContentDescription(getString(R.string.accessibility_calculation_period_other)+
            "5"+getString(R.string.accessibility_calculation_period_from))
            periodSelectionView.setCircle5TextSize(14)

        }
        else
        {
            periodSelectionView.removeSecondButton()
            periodSelectionView.removeThirdButton()
            periodSelectionView.removeForthButton()
            periodSelectionView.removeFifthButton()
        }

        // Circles 1–4 share one check: a period longer than maxLoanPeriod opens
        // getPeriodSelectedError instead of calculating. For example, entries 12, 12, 24 make
        // maxLoanPeriod 12 because the first two are equal, so tapping 24 shows static text 168
        // with 12 in it.
        periodSelectionView.setListener(lifecycle) { item , itemDate->
            hideKeyboard()
            when (item) {
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle1 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle2 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle3 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle4 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle5 -> {
                    // Same reset as the Car-mode fifth circle: clears the saved and custom period
                    // and both results, then swaps the circles for the custom input.
                    populatorLiveData?.value?.requestedLoanPeriod = ""
                    customPeriodEt.setText("")
                    otherApproved = false
                    otherPeriodValue = ""
                    selectedPeriodValueTv.text = ""
                    selectedPeriodValueTv.gone()
                    monthlyRepaymentText.text = "-"
                    nominalInterestText.text = "-"
                    periodSelectionView.gone()
                    customPeriodApproveButtonView.visible()
                    periodSelectionCustomPeriodLayout.visible()
                    customPeriodEt.mEditText.requestFocus()
                }
            }
        }

        //proper initial selection based on requestedLoanPeriod
        val loan = populatorLiveData?.value?.requestedLoanPeriod
        if(!loan.isNullOrEmpty()) {
            var isPeriodSelectedFromOptions = false
            // A matching entry with an index below 4 is marked selected. An index of 4 or more has
            // no fixed circle and is passed with markSelected false. Only the custom case below
            // recalculates here.
            listOfPeriods.forEachIndexed { index, period ->
                if (period.periodInMonths.toString() == populatorLiveData?.value?.requestedLoanPeriod) {
                    periodSelectionView.setButtonSelected(
                        position = index,
                        markSelected = index < 4
                    )
                    isPeriodSelectedFromOptions = true
                }
            }
            // requested period is not one of the offered options: show it as a custom ("other") period
            if (!isPeriodSelectedFromOptions) {
                // Position 4 is the fifth circle. The saved period is shown as text through static
                // text 89 and then recalculated.
                periodSelectionView.setButtonSelected(
                    position = 4,
                    markSelected = false
                )
                selectedPeriodValueTv.visible()
                selectedPeriodValueTv.text = GreenStaticDataManager.getStaticText(
                    89
                ).findAndReplace(populatorLiveData?.value?.requestedLoanPeriod.toString())
                doCalculate()
            }
        }

    }

    /**
     * Clears any custom-period label, stores the period in the populator as a string and
     * recalculates. Fixed circles in both modes come through here.
     */
    private fun editLoanPeriod(period: String){
        secondLoadGroup.visible()
        selectedPeriodValueTv.text = ""
        selectedPeriodValueTv.gone()
        populatorLiveData?.value?.requestedLoanPeriod = period
        doCalculate()
    }

    private fun setBottomButtonBehavior() {
        // buttonsView observes the fragment lifecycle.
        lifecycle.addObserver(buttonsView)
        val button = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        buttonConfig = BottomConfig(
            mLeftConfig = button
        )

        buttonsView.setBottomConfig(buttonConfig)
        // The button is enabled right after a config that marks it DISABLED, so it can be pressed
        // before any calculation. Pressing it then runs the checks and shows their errors.
        buttonsView.enableLeftButton()

        buttonsView.mLeftClicked = {
            // A period typed in the custom field and not yet confirmed is taken through the field's own Confirm
            // (its range check, then the calculation) rather than refused.
            if (periodSelectionView.lastCircleSelected && customPeriodEt.text.isNotEmpty() && !otherApproved)
                customPeriodApproveButtonView.mLeftClicked?.invoke(BottomButtonConfig.BottomAction.NEXT)
            else if(conditionSatisfied())
            {
                // The request type comes from the car option in Car mode and from the suggestion
                // otherwise, and it is handed to the loading callback. The dark background stays
                // visible until stopLoader hides it.
                val requestType = if(calculatorMode == CalculatorMode.Car){
                    populatorLiveData?.value?.carLoanData?.selectedOptionDetails?.creditRequestTypeCode
                }else{
                    populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode
                }
                darkBg.visible()
                buttonsView.startLoadingAnimation(StartLoadingCallback(requestType,this))
            }
            else
            {
                // Invalid input: onConditionNotSatisfied asks the view model again and shows the
                // specific error.
                onConditionNotSatisfied(populatorLiveData?.value)
            }

        }
    }

    /**
     * Holds the fragment explicitly because the class is nested, not inner. It only runs
     * BottomButtonClickAction when a populate value exists; otherwise the end of loading does nothing.
     */
    private class StartLoadingCallback(val requestType:Int?, val fragment: LoanRequestFlowCalculatorFragment): () -> Unit {
        override fun invoke() {
            // move on to the next step once the loading animation has finished
            fragment.populatorLiveData?.value?.let {
                BottomButtonClickAction(requestType, fragment).invoke()
            }
        }
    }

    /**
     * Ends the bottom button's loading state. It is called when the social security check proceeds
     * without a dialog, when message 1067 opens its dialog, and when that dialog's close icon is
     * used.
     */
    private fun stopLoader(){
        buttonsView.stopLoadingAnimation()
        darkBg.gone()
    }

    /**
     * Internal. doCalculate returns without any message when this is false, so a calculation
     * starts only once the view model finds these inputs filled.
     */
    internal fun isFieldsNotEmpty(): Boolean {
        return mViewModel.isFieldsNotEmpty(
            firstPaymentDateTv.text.toString(),
            periodSelectionView.circleSelected,
            periodSelectionView.lastCircleSelected,
            otherPeriodValue.toString()
        )
    }

    /**
     * Moment path: reports analytics, stores the grace message, converts the earliest payment date
     * from an ISO timestamp to yyyyMMdd and keeps the grace maximum, all before updateFields shows
     * them.
     */
    private fun initMomentLoanRequestSuccess(response: InitLoanRequestResponse?) {
        reportMomentLoanRequestSuccess(response?.firstPaymentDate, response?.unitedCreditTypeCode)
        initGraceRangeMessage(response?.messages)
        originalFirstDatePayment = CreditTimeUtils().convertDateFormat(
            response?.formattedPossibleMinFirstPaymentDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyyMMdd"
        )
        maxGraceMonths = response?.graceRangeInMonth?.max
       updateFields()
    }

    /**
     * Same steps as the moment path, but the date is kept as the request carries it and analytics
     * go through reportLoanRequestSuccess.
     */
    private fun initLoanRequestSuccess(request: PutLoanRequest?) {
       reportLoanRequestSuccess()
        initGraceRangeMessage(request?.messages)
        originalFirstDatePayment = request?.possibleMinFirstPaymentDate
        maxGraceMonths = request?.graceRangeInMonth?.max
        updateFields()
    }

    /**
     * Ignored entirely until the view model reports that its services have finished. It then
     * reports analytics, stores the three codes (0 when missing), swaps the shimmer for the values
     * and enables the bottom button.
     */
    @SuppressLint("SetTextI18n")
    private fun setMomentCalculateData(response: LoanRequestResponse?) {
        if (mViewModel.isServicesFinishRunning()) {
            reportMomentLoanRequestSuccess(
                response?.firstPaymentDate.toString(),
                response?.unitedCreditTypeCode
            )
            unitedCreditTypeCode = response?.unitedCreditTypeCode ?: 0
            creditSerialNumber = response?.creditSerialNumber ?: 0
            subSymbolizationCode = response?.secondarySymbolization ?: 0

            stopShimmering()

            val nis = monthlyRepaymentText.context.getString(R.string.nis_symbol)
            // "%1$,.2f" groups thousands and keeps two decimals in the default locale; for
            // example, 1234.5 becomes "1,234.50" in an English locale.
            val round = String.format("%1$,.2f", response?.fixedPaymentAmount)
            monthlyRepaymentText.formatPreFixSymbol(nis, round, TEXT_PROPORTION_FOR_FULL_ROUND)

            nominalInterestSubtext.text = GreenStaticDataManager.getStaticText(915).findAndReplace("${response?.primeSpreadRate}%")

            // The accessibility text uses the unformatted amount, such as 1234.5, not the grouped
            // display string.
            val accessibilityMonthlyRepayment =
                monthlyPaymentLayout.context.getString(R.string.accessibility_calculation_pay).findAndReplace("${response?.fixedPaymentAmount}")
            monthlyPaymentLayout.contentDescription = accessibilityMonthlyRepayment

            monthlyRepaymentSubtext.text = GreenStaticDataManager.getStaticText(916)
            // "%.2f" rounds to two decimals, so 4.5 becomes "4.50" and the view shows "4.50%".
            val annualVariableInterestRate = String.format("%.2f", response?.annualVariableInterestRate)
            nominalInterestText.text = "$annualVariableInterestRate%"

            val accessibilityLoanInterest =
                interestLayout.context.getString(R.string.accessibility_calculation_interest).findAndReplace("${response?.annualVariableInterestRate}")
            interestLayout.contentDescription = accessibilityLoanInterest

            buttonsView.enableLeftButton()
        }
    }

    /**
     * Non-moment counterpart of setMomentCalculateData. It uses currentPaymentAmount and
     * nominalInterestRate instead of fixedPaymentAmount and annualVariableInterestRate, and
     * reports through reportLoanRequestSuccess.
     */
    @SuppressLint("SetTextI18n")
    private fun setCalculateData(response: CheckLoanResponse?) {
        if (mViewModel.isServicesFinishRunning()) {
            reportLoanRequestSuccess()
            unitedCreditTypeCode = response?.unitedCreditTypeCode ?: 0
            creditSerialNumber = response?.creditSerialNumber ?: 0
            subSymbolizationCode = response?.secondarySymbolization ?: 0
            stopShimmering()

            val nis = monthlyRepaymentText.context.getString(R.string.nis_symbol)
            val round = String.format("%1$,.2f", response?.currentPaymentAmount)
            monthlyRepaymentText.formatPreFixSymbol(nis, round, TEXT_PROPORTION_FOR_FULL_ROUND)

            val accessibilityMonthlyRepayment =
                monthlyPaymentLayout.context.getString(R.string.accessibility_calculation_pay).findAndReplace("${response?.currentPaymentAmount}")
            monthlyPaymentLayout.contentDescription = accessibilityMonthlyRepayment
            monthlyRepaymentSubtext.text = GreenStaticDataManager.getStaticText(916)

            val irr = String.format("%.2f", response?.nominalInterestRate)

            nominalInterestText.text = "$irr%"
            nominalInterestSubtext.text = GreenStaticDataManager.getStaticText(915).findAndReplace("${response?.primeSpreadRate}%")

            val accessibilityLoanInterest =
                interestLayout.context.getString(R.string.accessibility_calculation_interest).findAndReplace("${response?.nominalInterestRate}")
            interestLayout.contentDescription = accessibilityLoanInterest

            buttonsView.enableLeftButton()
        }
    }

    /**
     * Returns without any message when isFieldsNotEmpty is false, and shows the matching error
     * when the view model's checks fail. Otherwise it disables the bottom button, sets both
     * subtexts to "-", starts shimmering and saves the amount before asking the view model. The
     * answer reaches observe as a published state.
     */
    internal fun doCalculate() {
        if (isFieldsNotEmpty()) {
            if (conditionSatisfied()) {
                buttonsView.disableLeftButton()
                monthlyRepaymentSubtext.text = "-"
                nominalInterestSubtext.text = "-"
                startShimmering()
                populatorLiveData?.value?.let { populator ->
                    populator.mActualRequestAmount = amountEditText.moneyValue.toInt().toString()
                    requestedAmount = amountEditText.moneyValue.toInt()
                    // mSeenQuestioneryFlow is passed as it stood before this call and only then
                    // set to true. A populator whose flag starts false sends false with its first
                    // request and true with every later one.
                    mViewModel.approveLoanRequest(populatorLiveData, populator.mSeenQuestioneryFlow)
                    populator.mSeenQuestioneryFlow = true
                }
            } else {
                onConditionNotSatisfied(populatorLiveData?.value)
            }
        }

    }
    /**
     * Exit path of the non-closing error dialog: hides the shimmer, shows "-" for both results and
     * dismisses the stored dialog. The subtexts keep the "-" that doCalculate wrote.
     */
    private fun resestCalculation() {
        stopShimmering()
        monthlyRepaymentText.text = "-"
        nominalInterestText.text = "-"
        alertDialog?.dismiss()
    }

    /**
     * Updates the populator's DWH fields before reporting. The previous screen takes the current
     * one, the current becomes 12, ",12" is appended to the path and the flow becomes 101. For
     * example, path "5,11" becomes "5,11,12", and each call appends another entry. Callers pass
     * unitedCreditTypeCode as time, which goes into the path after " @@ ".
     */
    private fun reportMomentLoanRequestSuccess(date: String?, time: Int?) {

        val liveData = populatorLiveData?.value
        // With no populator value, nothing is changed and the event goes out with null fields.
        // Otherwise creditProductId comes from the car option in Car mode or from the suggestion,
        // and the matching screen event is sent.
        var creditProductId = if (liveData != null) {
            liveData.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            liveData.mDwhCurrentScreen = 12
            liveData.mDwhCurrentScreenPath =
                liveData.mDwhCurrentScreenPath + "," + liveData.mDwhCurrentScreen
            liveData.mDwhFlow = 101
            liveData.mDwhFirstPaymentDate = date
            if (calculatorMode == CalculatorMode.Car) {
                val creditProductId = liveData.carLoanData.selectedOptionDetails?.creditProductId
                reportCarLoanEvent()
                creditProductId
            } else {
                val creditProductId =
                    populatorLiveData?.value?.mSuggestionSelected?.creditProductId
                reportEventMoment()
                creditProductId
            }
        } else {
            null
        }

        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            "",
            10454,
            populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + time,
            10397, requestedAmount,
            populatorLiveData?.value?.mDwhFirstPaymentDate,
            populatorLiveData?.value?.mSuggestionSelected?.offerAmount
                ?: requestedAmount,
            creditProductId,
            ""
        )
    }

    /**
     * Makes the same DWH screen update as the moment report, then sends one of two reportDwh calls
     * chosen by mSeenQuestioneryFlow.
     */
    private fun reportLoanRequestSuccess() {
        val liveData = populatorLiveData
        if (liveData != null) {
            liveData.value?.let { loanRequestData ->
                loanRequestData.mDwhPrevScreen =
                    populatorLiveData?.value?.mDwhCurrentScreen
                loanRequestData.mDwhCurrentScreen = 12
                loanRequestData.mDwhCurrentScreenPath =
                    loanRequestData.mDwhCurrentScreenPath + "," + loanRequestData.mDwhCurrentScreen
                loanRequestData.mDwhFlow = 101
                loanRequestData.mDwhFirstPaymentDate = loanRequestData.firstPaymentDate
                val pageCurrent = loanRequestData.mDwhCurrentScreen
                val creditProductId =
                        if(calculatorMode == CalculatorMode.Car){
                            val creditProductId = loanRequestData.carLoanData.selectedOptionDetails?.creditProductId
                            reportCarLoanEvent()
                            creditProductId
                        } else {
                            val creditProductId = populatorLiveData?.value?.mSuggestionSelected?.creditProductId
                            reportEventMulti()
                            creditProductId
                        }

                // The path becomes "<path> @@ " followed by two codes joined by " @@ ". For
                // example, path "5,12" with codes 3 and 7 gives "5,12 @@ 3 @@ 7", and a null path
                // starts as "@@ ". Car mode uses the option's request type and product group
                // codes, with its remaining credit limit as offer amount; Default uses the
                // suggestion's codes and offer amount.
                val screenPath = StringBuilder(loanRequestData.mDwhCurrentScreenPath?.let { "$it @@ " } ?: "@@ ")
                val offerAmount =
                    if(this.calculatorMode == CalculatorMode.Car){
                        screenPath.append(loanRequestData.carLoanData.selectedOptionDetails?.creditRequestTypeCode)
                        screenPath.append(" @@ ")
                        screenPath.append(loanRequestData.carLoanData.selectedOptionDetails?.creditProductGroupCode)
                        loanRequestData.carLoanData.selectedOptionDetails?.loanRemainingCreditLimitAmount
                    }else {
                        screenPath.append(loanRequestData.mSuggestionSelected?.unitedCreditTypeCode)
                        screenPath.append(" @@ ")
                        screenPath.append(loanRequestData.mSuggestionSelected?.secondarySymbolization)
                        loanRequestData.mSuggestionSelected?.offerAmount
                    }

                // The two calls swap the 10396 and 10454 arguments. With the flag set, the
                // requested amount replaces the offer amount, and the suggestion's product id is
                // sent even in Car mode.
                if (loanRequestData.mSeenQuestioneryFlow) {
                    mViewModel.reportDwh(
                        loanRequestData.mDwhCurrentScreen,
                        300,
                        11,
                        loanRequestData.mDwhFlow,
                        "",
                        10396,
                        screenPath.toString(),
                        10454,
                        requestedAmount,
                        loanRequestData.mDwhFirstPaymentDate,
                        requestedAmount,
                        loanRequestData.mSuggestionSelected?.creditProductId,
                        ""
                    )
                } else {
                    mViewModel.reportDwh(
                        loanRequestData.mDwhCurrentScreen,
                        300,
                        11,
                        loanRequestData.mDwhFlow,
                        "",
                        10454,
                        screenPath.toString(),
                        10396,
                        requestedAmount,
                        loanRequestData.mDwhFirstPaymentDate,
                        offerAmount,
                        creditProductId,
                        ""
                    )
                }
            }
        }
    }

    /**
     * Each start is ended by a fill method or by resestCalculation; in between, both result texts
     * are GONE.
     */
    private fun startShimmering() {
        nominalShimmer.visibility = View.VISIBLE
        monthlyShimmer.visibility = View.VISIBLE

        monthlyRepaymentText.visibility = View.GONE
        nominalInterestText.visibility = View.GONE
    }

    private fun stopShimmering() {
        nominalShimmer.visibility = View.GONE
        monthlyShimmer.visibility = View.GONE

        monthlyRepaymentText.visibility = View.VISIBLE
        nominalInterestText.visibility = View.VISIBLE
    }

    /**
     * Allowance codes 1 and 2 lead to the message search. Any other code, or a null response,
     * stops the loader and moves on through mClickButtons.
     */
    private fun checkSocialSecurityData(response: SocialSecurityIncomeResponse?) {
        if (response?.allowanceExistenceCode == 1 || response?.allowanceExistenceCode == 2) {
            // Message code 1067 carries the text for the social security dialog
            response.metadata?.messages?.forEach {
                // Only message code 1067 opens the dialog. With code 1 or 2 and no such message,
                // this method neither stops the loader nor calls onProceed.
                when (it?.messageCode) {
                    1067 -> {
                        stopLoader()
                        openSocialSecurityDialog(it.messageDescription.toString())
                    }
                }
            }
        } else {
            stopLoader()
            mClickButtons?.onProceed()
        }
    }

    /**
     * Maps a view-model condition code to on-screen feedback. Amount errors go to the amount field
     * and are announced; period errors go to the circles or the custom field; payment-day and
     * first-date errors go to their sections. Limits are formatted with "%,d", so 100000 becomes
     * "100,000" in an English locale.
     */
    private fun showError(conditionNumber: Int) {
        when (conditionNumber) {
            ConditionError.ONE.conditionNumber -> {
                amountEditText.showErrorAndRaiseKeyboard(
                    GreenStaticDataManager.getStaticText(50).findAndReplace(
                        String.format(
                            "%,d",
                            maxLoanAmount,
                            0.6f
                        )
                    )
                )
                amountEditText.announceForAccessibility(
                    GreenStaticDataManager.getStaticText(50).findAndReplace(
                        String.format(
                            "%,d",
                            maxLoanAmount,
                            0.6f
                        )
                    )
                )
            }
            ConditionError.TWO.conditionNumber ->
                periodSelectionView.circleError(
                    View.VISIBLE,
                    GreenStaticDataManager.getStaticText(325)
                )

            ConditionError.THREE.conditionNumber -> {
                customPeriodEt.error = GreenStaticDataManager.getStaticText(325)
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }

            ConditionError.FOUR.conditionNumber -> {
                customPeriodEt.error = GreenStaticDataManager.getStaticText(51).findAndReplace(
                    String.format("%,d", minLoanPeriod, 0.6f)
                )
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }

            ConditionError.EIGHT.conditionNumber -> {
                customPeriodEt.error = GreenStaticDataManager.getStaticText(52).findAndReplace(
                    String.format("%,d", maxLoanPeriod, 0.6f)
                )
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }

            ConditionError.FIVE.conditionNumber -> {
                // FIVE marks the payment-day circles with an error, announces it and moves focus
                // there.
                monthlyPaymentDaySelectionView.circleError(
                    View.VISIBLE,
                    GreenStaticDataManager.getStaticText(905)
                )
                monthlyPaymentDaySelectionView.announceForAccessibility(GreenStaticDataManager.getStaticText(905))
                monthlyPaymentDaySelectionView.requestFocus()
            }

            ConditionError.SIX.conditionNumber -> {
                amountEditText.showErrorAndRaiseKeyboard(
                    GreenStaticDataManager.getStaticText(49).findAndReplace(
                        String.format(
                            "%,d",
                            minLoanAmount,
                            0.6f
                        )
                    )
                )
                amountEditText.announceForAccessibility(
                    GreenStaticDataManager.getStaticText(49)
                        .findAndReplace(
                            String.format(
                                "%,d",
                                minLoanAmount,
                                0.6f
                            )
                        )
                )
            }

            ConditionError.SEVEN.conditionNumber -> {
                amountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(53))
                amountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(53))
            }

            ConditionError.NINE.conditionNumber -> {
                customPeriodEt.showError(GreenStaticDataManager.getStaticText(352))
            }

            ConditionError.TEN.conditionNumber -> {
                // TEN turns the date subtext to the error color, announces it and bounces it.
                // Choosing a date in either dialog restores the accent color and the grace
                // message.
                firstPaymentDateSubtext.setTextColor(
                    ContextCompat.getColor(
                        firstPaymentDateSubtext.context,
                        R.color.error_color
                    )
                )
                firstPaymentDateSubtext.text = GreenStaticDataManager.getStaticText(1001)
                firstPaymentDateSubtext.requestFocus()
                firstPaymentDateSubtext.announceForAccessibility(GreenStaticDataManager.getStaticText(1001))
                firstPaymentDateSubtext.bounceViewAnim(1000, 100).start()

            }
            ConditionError.EIGHT.conditionNumber ->{
                amountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(321))
                amountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(321))

            }
        }
    }

    /**
     * Runs after NdlCheckApproveSuccess. It first appends the next steps, then asks for social
     * security income; the answer comes back as SocialSecurityIncomeSuccess and goes to
     * checkSocialSecurityData.
     */
    fun goToNextStep() {
        goToCorrectFlow()
        mViewModel.checkSocialSecurityIncome(
            populatorLiveData,
            unitedCreditTypeCode,
            creditSerialNumber,
            subSymbolizationCode
        )
    }

    // Picks the next steps: moment approval, approval, questionnaire or branch flow
    private fun goToCorrectFlow() {
        var isApprove = false
        // removeStep runs first. The current screen is then appended to the path before it is
        // overwritten with 12.
        removeStep()
        populatorLiveData?.value?.apply {
            mDwhCurrentScreenPath = "${this.mDwhCurrentScreenPath},${this.mDwhCurrentScreen}"
        }
        populatorLiveData?.value?.mDwhCurrentScreen = 12
        populatorLiveData?.value?.mDwhFlow = 101

        val suggestionType: Int? =
            populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode

        // Only request type 1 takes the moment flow; any other value, including null, counts as
        // approval. Option type 1 or 2 adds the approval steps (screen 120, flow 102). Otherwise a
        // questionnaire switch of 1 adds the first question, and anything else adds the branch
        // flow (screen 99, flow 105).
        when (suggestionType) {
            1 -> addStepsToFlow(mViewModel.addMomentApproveFlow())
            else -> {
                isApprove = true
                when (populatorLiveData?.value?.mCheckLoanResponse?.optionTypeCode) {
                    1, 2 -> {
                        populatorLiveData?.value?.mDwhCurrentScreen = 120
                        populatorLiveData?.value?.mDwhFlow = 102
                        populatorLiveData?.value?.mFromCalculator = true
                        addStepsToFlow(mViewModel.addApproveFlow())
                    }
                    else -> {
                        when (populatorLiveData?.value?.mCheckLoanResponse?.supportingToolQuestionnaireSwitch) {
                            1 -> {
                                populatorLiveData?.value?.mFromCalculator = true
                                addStepsToFlow(mViewModel.addFirstQuestionFlow())
                            }
                            else -> {
                                populatorLiveData?.value?.mDwhCurrentScreen = 99
                                populatorLiveData?.value?.mDwhFlow = 105
                                populatorLiveData?.value?.mFromStatus = false
                                populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true
                                addStepsToFlow(mViewModel.addBranchFlow())
                            }
                        }
                    }
                }
            }
        }

        // isApprove becomes reportDwh's prevPaymentDate argument.
        reportDwh(isApprove)
    }

    /**
     * Reports the calculator step to DWH analytics.
     */
    private fun reportDwh(prevPaymentDate: Boolean) {
        var prevScreen = populatorLiveData?.value?.mDwhCurrentScreenPath ?: ""
        prevScreen = StringBuilder(prevScreen).append(" @@ ").toString()
        var dwhPrevScreen: Int? = populatorLiveData?.value?.mDwhPrevScreen
        var prevStatus = SessionManager.getInstance().integrityHeader
        val currentScreen: Int
        var firstPaymentDate: String? = null
        var amount: Int? = null
        var creditProductId: Int? = null
        // The path always ends with " @@ " before the rest is added. On approval: previous screen
        // 11, current 10396, the status and path get mCreditOfferId and then the two codes of the
        // car option or suggestion, while date, amount and product id stay null. Otherwise the
        // path gets the init response's unitedCreditTypeCode, the current screen is 10397, product
        // id, date and amount are filled, and the status stays SessionManager's integrityHeader.
        // Null values added to the string appear as the text "null".
        if (prevPaymentDate) {
            dwhPrevScreen = 11
            currentScreen = 10396
            prevStatus = populatorLiveData?.value?.mCreditOfferId

            prevScreen += populatorLiveData?.value?.mCreditOfferId
            prevScreen += " @@ "
            if (calculatorMode == CalculatorMode.Car) {
                prevScreen += populatorLiveData?.value?.carLoanData?.selectedOptionDetails?.creditRequestTypeCode?.toString()
                prevScreen += " @@ "
                prevScreen += populatorLiveData?.value?.carLoanData?.selectedOptionDetails?.creditProductGroupCode?.toString()
            } else {
                prevScreen += populatorLiveData?.value?.mSuggestionSelected?.unitedCreditTypeCode?.toString()
                prevScreen += " @@ "
                prevScreen += populatorLiveData?.value?.mSuggestionSelected?.secondarySymbolization?.toString()
            }
        } else {
            prevScreen += populatorLiveData?.value?.mInitLoanRequestResponse?.unitedCreditTypeCode.toString()
            currentScreen = 10397
            creditProductId = populatorLiveData?.value?.mSuggestionSelected?.creditProductId
            firstPaymentDate = populatorLiveData?.value?.mDwhFirstPaymentDate
            amount = requestedAmount
        }
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            dwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            prevStatus,
            10454,
            prevScreen,
            currentScreen,
            requestedAmount,
            firstPaymentDate,
            amount,
            creditProductId,
            populatorLiveData?.value?.firstPaymentDate
        )
    }

    /**
     * Snapshots the limits and current input, then asks the view model, returning true only for
     * NO_ERROR. isCalculated is true while the custom field holds text not yet confirmed.
     */
    override fun conditionSatisfied(): Boolean {
        val maxLoanPeriodSnapShot: Int? = maxLoanPeriod
        val minLoanPeriodSnapShot = minLoanPeriod
        val maxLoanAmountSnapShot = maxLoanAmount
        val minLoanAmountSnapShot = minLoanAmount
        // This local requestedAmount shadows the field, which is not updated here.
        val requestedAmount: Int = amountEditText.getMoneyValue().toInt()
        val isFirstPaymentDate: Boolean = monthlyPaymentDaySelectionView.circleSelected
        val isPeriod: Boolean = periodSelectionView.circleSelected
        val isOtherPeriod: Boolean = periodSelectionView.lastCircleSelected
        val customPeriodValue: String = otherPeriodValue.toString()
        val isCalculated: Boolean = customPeriodEt.getText().length > 0 && !otherApproved
        val firstPaymentDateString: String? = populatorLiveData?.value?.firstPaymentDate

        return mViewModel.isConditionSatisfied(
            maxLoanPeriodSnapShot,
            minLoanPeriodSnapShot,
            maxLoanAmountSnapShot,
            minLoanAmountSnapShot,
            requestedAmount,
            isFirstPaymentDate,
            isPeriod,
            isOtherPeriod,
            customPeriodValue,
            isCalculated,
            firstPaymentDateString
        ) == ConditionError.NO_ERROR.conditionNumber
    }

    /**
     * Recomputes the same inputs as conditionSatisfied and shows the error for the returned code.
     * NO_ERROR, null or an unlisted code shows nothing.
     */
    override fun onConditionNotSatisfied(populator: LoanRequestPopulate?) {
        val maxLoanPeriodSnapShot: Int? = maxLoanPeriod
        val minLoanPeriodSnapShot = minLoanPeriod
        val maxLoanAmountSnapShot = maxLoanAmount
        val minLoanAmountSnapShot = minLoanAmount
        val requestedAmount: Int = amountEditText.getMoneyValue().toInt()
        val isFirstPaymentDate: Boolean = monthlyPaymentDaySelectionView.circleSelected
        val isPeriod: Boolean = periodSelectionView.circleSelected
        val isOtherPeriod: Boolean = periodSelectionView.lastCircleSelected
        val customPeriodValue: String = otherPeriodValue.toString()
        val isCalculated: Boolean = customPeriodEt.getText().length > 0 && !otherApproved
        val firstPaymentDateString: String? = populatorLiveData?.value?.firstPaymentDate

        val isConditionSatisfied: Int? = mViewModel.isConditionSatisfied(
            maxLoanPeriodSnapShot,
            minLoanPeriodSnapShot,
            maxLoanAmountSnapShot,
            minLoanAmountSnapShot,
            requestedAmount,
            isFirstPaymentDate,
            isPeriod,
            isOtherPeriod,
            customPeriodValue,
            isCalculated,
            firstPaymentDateString
        )
        when{
            isConditionSatisfied == ConditionError.ONE.conditionNumber -> {
                showError(ConditionError.ONE.conditionNumber)
            }
            isConditionSatisfied == ConditionError.TWO.conditionNumber -> {
                showError(ConditionError.TWO.conditionNumber)
            }
            isConditionSatisfied == ConditionError.THREE.conditionNumber -> {
                showError(ConditionError.THREE.conditionNumber)
            }
            isConditionSatisfied == ConditionError.FOUR.conditionNumber -> {
                showError(ConditionError.FOUR.conditionNumber)
            }
            isConditionSatisfied == ConditionError.FIVE.conditionNumber -> {
                showError(ConditionError.FIVE.conditionNumber)
            }
            isConditionSatisfied == ConditionError.SIX.conditionNumber -> {
                showError(ConditionError.SIX.conditionNumber)
            }
            isConditionSatisfied == ConditionError.SEVEN.conditionNumber -> {
                showError(ConditionError.SEVEN.conditionNumber)
            }
            isConditionSatisfied == ConditionError.EIGHT.conditionNumber -> {
                showError(ConditionError.EIGHT.conditionNumber)
            }
            isConditionSatisfied == ConditionError.NINE.conditionNumber -> {
                showError(ConditionError.NINE.conditionNumber)
            }
            isConditionSatisfied == ConditionError.TEN.conditionNumber -> {
                showError(ConditionError.TEN.conditionNumber)
            }
        }

    }

    /**
     * <p>Builds the dialog with the grace period information.
     */
    private fun showGraceInfoDialog() {
        // Fills the grace information dialog with static texts; its single button dismisses it.
        val graceInfoDialog = LoanGraceInfoDialog(requireContext(), lifecycle)
        graceInfoDialog.apply {
            setTitle(GreenStaticDataManager.getStaticText(1004))
            setBulletsTitle(GreenStaticDataManager.getStaticText(648))
            setBullets(
                listOf(
                    GreenStaticDataManager.getStaticText(310),
                    GreenStaticDataManager.getStaticText(650),
                    GreenStaticDataManager.getStaticText(917)
                )
            )
            setBottomExampleTitle(GreenStaticDataManager.getStaticText(369))
            setBottomExampleText(GreenStaticDataManager.getStaticText(652))
            setLeftButtonsListener(GreenStaticDataManager.getStaticText(114)) { dismiss() }
        }
    }

    /**
     * Used for grace ranges of up to 6 months. A chosen date updates the text, both populator date
     * fields and the subtext, and recalculates only if a period circle is already selected.
     */
    private fun showDateListDialog(firstPaymentDate: String?, sumMonths: Int) {
        val dateListGraceDialog =
            DateListGraceDialog(requireContext(), lifecycle, object : DateListGraceDialog.SelectedDateListener {
                override fun onSelectDate(selectDate: String) {
                    selectDate?.let {
                        this@LoanRequestFlowCalculatorFragment.firstPaymentDateTv.text = it
                        populatorLiveData?.value?.selectedPaymentDate = it
                        populatorLiveData?.value?.firstPaymentDate = it
                        firstPaymentDateSubtext.text = graceRangeMessage
                        firstPaymentDateSubtext.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

                        if (periodSelectionView.circleSelected)
                            doCalculate()

                    }
                }
            })

        dateListGraceDialog.apply {
            setCloseButtonImage(R.drawable.ic_close_gray)
            setTitle(GreenStaticDataManager.getStaticText(1002))
            setDateTitle(GreenStaticDataManager.getStaticText(1003))
            // Passes the minimum date, the date currently shown as the preselection, and the
            // number of grace months.
            setFirstDateAndSumMonth(
                firstPaymentDate.orEmpty(),
                firstPaymentDateTv.text.toString(),
                sumMonths
            )
        }
    }

    override fun getLayout() = R.layout.fragment_loan_request_calculator

    override fun getScreenName(): String? = null
    override fun requestViewForAccessibility(): UpperGreyHeader? {
        return topHeader
    }

    /**
     * Used for grace ranges over 6 months. It preselects the shown date once a first payment date
     * exists, and the minimum date otherwise. Confirming writes the same fields as the list
     * dialog, recalculates when a period is selected and dismisses.
     */
    private fun showPickFirstPaymentDateDialog(startDateGreaterThanOneMonth: String?, graceRange:Int) {
        val dialog = LoanPickFirstPaymentDateDialog(requireContext(), lifecycle).apply {
            setTitle(
                GreenStaticDataManager.getStaticText(
                    1002
                )
            )

            setSubTitle(
                GreenStaticDataManager.getStaticText(
                    1003
                )
            )

            startDateGreaterThanOneMonth?.let { setStartDate(it) }
            setSelectedDate(

                if (
                    populatorLiveData?.value?.firstPaymentDate != null
                ) {
                    firstPaymentDateTv.text.toString()
                } else {
                    startDateGreaterThanOneMonth.orEmpty()
                }

            )
            setMaxGraceMonths(graceRange)
            setLeftButtonsListener(
                GreenStaticDataManager.getStaticText(
                    114
                )
            ) {
                firstPaymentDateTv.text = getSelectedDate()
                populatorLiveData?.value?.selectedPaymentDate = getSelectedDate()
                populatorLiveData?.value?.firstPaymentDate = getSelectedDate()

                firstPaymentDateSubtext.text = graceRangeMessage
                firstPaymentDateSubtext.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorAccent
                    )
                )
                if(periodSelectionView.circleSelected) {
                    doCalculate()
                }
                dismiss()
            }
        }

        dialog.init()
    }

    /**
     * The message code depends on GreenStaticDataManager.isMale. The first message with that code
     * supplies the text; when none matches, the text is empty.
     */
    private fun initGraceRangeMessage(loanMessages: List<MessagesItem>?) {
        val messageCodeByGender = if (GreenStaticDataManager.isMale) {
            11400162
        } else {
            11400156
        }
        graceRangeMessage = loanMessages?.firstOrNull { it?.messageCode == messageCodeByGender }?.messageDescription.orEmpty()
    }
    /**
     * Cancelable dialog with two exits. Its button closes it and moves on through mClickButtons,
     * leaving the loader as it is. The close icon stops the loader and closes the dialog without
     * moving on.
     */
    private fun openSocialSecurityDialog(message: String?){
        val sendListener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
        }
        lottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), sendListener).apply {
            cancelable = true
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(GreenStaticDataManager.getStaticText(320))
            setContentText(message)
            buttonConfig(GreenStaticDataManager.getStaticText(137))
            leftButtonClickListener {
                lottieDialog?.close()
                mClickButtons?.onProceed()
            }
            closeClickListener {
                stopLoader()
                lottieDialog?.close()
            }
            create()?.show()
        }
    }

    //-------------------------------------------------------------------------------------------------------------------//
    //------------------------------------------- Analytics Reporting ---------------------------------------------------//
    //-------------------------------------------------------------------------------------------------------------------//

    private fun reportEventMoment() {
        // The screen-view event needs the activity and is skipped when there is none. The custom
        // event goes to both listed providers either way.
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_calculator", it) }
        LoansAnalytics.reporter?.reportCustomEvent(
            "credit_immediately_calculator",
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )
    }

    /**
     * Same pattern as reportEventMoment, with the lobby screen name and
     * NEW_LOBBY_CALCULATOR_CUSTOM as event.
     */
    private fun reportEventMulti() {
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("lobby_credit_page_step4_end", it) }
        LoansAnalytics.reporter?.reportCustomEvent(
            NEW_LOBBY_CALCULATOR_CUSTOM,
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )
    }

    /**
     * The index parameter is "index:" followed by mCreditProductId, for example "index:42".
     * Purpose codes 1 and 2 choose the old-car or new-car calculator event, and any other code
     * reports nothing.
     */
    private fun reportCarLoanEvent() {
        val indexParams = ArrayMap<String, String>().apply {
            put("index", "index:" + populatorLiveData?.value?.mCreditProductId)
        }

        when(populatorLiveData?.value?.carLoanData?.purposeCode){
            PURPOSE_CODE_ALREADY_HAVE_CAR -> {
                activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("loan_old_car_calculator", it) }
                LoansAnalytics.reporter?.reportCustomEvent(
                    Pair(
                        "loan_old_car_calculator",
                        indexParams
                    ),
                    Providers.LoansAnalyticCustomEventProvider.Facebook,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
            }
            PURPOSE_CODE_NEW_CAR -> {
                activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("loan_new_car_calculator", it) }
                LoansAnalytics.reporter?.reportCustomEvent(
                    Pair(
                        "loan_new_car_calculator",
                        indexParams
                    ),
                    Providers.LoansAnalyticCustomEventProvider.Facebook,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
            }
        }
    }

    /**
     * Going back clears the saved repayment day and the shown first payment date.
     */
    override fun cleanStepOnBack(data: LoanRequestPopulate) {
        super.cleanStepOnBack(data)
        data?.mRequestedLoanRepaymentDay = null
        firstPaymentDateTv.text = ""
    }

    /**
     * Nothing is collected here, because the handlers above write the populator as the user acts.
     */
    override fun collectData(data: LoanRequestPopulate) {}
    // endregion UI Actions
}

/**
 * Keyboard open/close listener for the amount field. It holds the fragment so each event reads the
 * limits current at that moment.
 */
private class AmountKeyboardListener(
    view: FocuseCurrencyEditText,
    private val loanRequestFlowCalculatorFragment: LoanRequestFlowCalculatorFragment
) :
    KeyboardVisibilityEventListener {

    private var mEditText: FocuseCurrencyEditText? = null

    init {
        mEditText = view
    }

    // Keeps the typed amount within the allowed loan range.
    override fun onVisibilityChanged(isOpen: Boolean) {
        val inputValue = mEditText?.moneyValue_2?.toIntOrNull()
        val minAmount = loanRequestFlowCalculatorFragment.minLoanAmount
        val maxAmount = loanRequestFlowCalculatorFragment.maxLoanAmount
        // With limits 5000 and 50000: 3000 becomes 5000, 60000 becomes 50000 and 20000 is left
        // alone. An empty or unparseable amount becomes 5000 only when the keyboard closes. A null
        // limit skips its check.
        val correctedValue = when {
            isOpen.not() && inputValue == null -> minAmount
            inputValue != null && minAmount != null && inputValue < minAmount -> minAmount
            inputValue != null && maxAmount != null && inputValue > maxAmount -> maxAmount
            else -> null
        }
        correctedValue?.let {
            // The corrected value goes through formatCurrency("") before it is put back into the
            // field.
            mEditText?.setText(it.toString().formatCurrency(""))
        }
    }

}
