package com.dravevex.features.loanRequest.steps

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.ralraro.response.loan.Period
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.UpperGreyHeader

class LoanRequestFlowCalculatorFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    // region Data
    private var calculatorMode: CalculatorMode = CalculatorMode.Default
    private var requestedAmount: Int? = null
    var maxLoanAmount: Int? = null
    var minLoanAmount: Int? = null
    private var minLoanPeriod: Int? = null
    private var maxLoanPeriod: Int? = null
    private var listOfPeriods: ArrayList<Period> = ArrayList()
    // endregion Data

    // region UI
    private lateinit var topHeader: UpperGreyHeader
    private lateinit var amountTitleTv: AppCompatTextView
    private lateinit var amountEditTextTitleTv: AppCompatTextView
    private lateinit var monthlyPaymentDayTitleTv: AppCompatTextView
    private lateinit var monthlyPaymentDayInstructionsTv: AppCompatTextView
    private lateinit var firstPaymentDetailsTitleTv: AppCompatTextView
    private lateinit var firstPaymentDateTv: AppCompatTextView
    private lateinit var periodSelectionTitleTv: AppCompatTextView
    private lateinit var periodSelectionSubtitleTv: AppCompatTextView
    private lateinit var nominalInterestTitle: AppCompatTextView
    private lateinit var monthlyPaymentTitle: AppCompatTextView
    private lateinit var customPeriodEt: FocusEditText
    private lateinit var moreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var moreDetailsTextWrapper: LinearLayout
    private lateinit var moreDetailsText: AppCompatTextView
    private lateinit var moreDetailsText1: AppCompatTextView
    private lateinit var moreDetailsText2: AppCompatTextView
    private lateinit var moreDetailsText3Wrapper: LinearLayout
    private lateinit var moreDetailsText3: AppCompatTextView
    private lateinit var periodSelectionView: CreditFiveCirclesView
    private lateinit var firstLoadGroup: Group
    private lateinit var secondLoadGroup: Group
    private lateinit var periodSelectionLayout: LinearLayout
    // endregion UI

    override fun populate(populate: LoanRequestPopulate?) {
        // Defaults are written first so the values set below, such as the first payment date,
        // overwrite them.
        fillDefaultValues()
        // Moment data is read from the populator live data, not from the populate argument.
        val momentData = getPopulatorLiveData()?.value?.mLoanRequestResponse
        if (momentData != null) {
            periodSelectionLayout.visible()
            setMomentCalculateData(momentData)
        }
        // Both load groups appear only after a repayment day has been chosen.
        populate?.mRequestedLoanRepaymentDay?.let {
            firstLoadGroup.visible()
            secondLoadGroup.visible()
        }
        populate?.firstPaymentDate?.let {
            firstPaymentDateTv.text = it
            // Period selection is clickable only while a first payment date is present. Without
            // one it is explicitly turned off.
            periodSelectionView.setButtonClickable(true)
        } ?: periodSelectionView.setButtonClickable(false)

        // Any agency code other than 0 (including a missing one) switches to car mode
        if (populate?.carLoanData?.agencyCode != 0) calculatorMode = CalculatorMode.Car

        // Once car mode is set, it stays set because populate only ever switches it to Car.
        when (calculatorMode) {
            CalculatorMode.Default -> {
                // An amount the user already entered takes priority over the offer amount, so a
                // repopulate keeps the user's choice.
                requestedAmount = populate?.mActualRequestAmount?.toInt() ?: populate?.mSuggestionSelected?.offerAmount
                populate?.mSuggestionSelected?.let {
                    minLoanAmount = it.possibleMinLoanAmount
                    // In default mode the offer amount is the upper bound, not a separate maximum
                    // field.
                    maxLoanAmount = it.offerAmount
                }
                moreDetailsTextWrapper.visible()
                populate?.mSuggestionSelected?.periodsForPresentation?.branotecRuleEngineNativLobiKviatMutzarimPresentation?.let {
                    listOfPeriods = it
                }
                // Expects at least one period entry, since index 0 is read without a check. With
                // entries 12, 24, 60 the minimum is 12; with a single entry the minimum is 1.
                minLoanPeriod =
                    if (listOfPeriods.size > 1) listOfPeriods[0].periodInMonths else 1
                // Uses the last entry as the maximum only when the first two entries differ. 12,
                // 24, 60 gives 60, and 12, 12, 60 gives 12. A single entry of 36 gives 36, so its
                // range is 1 to 36.
                maxLoanPeriod =
                    if (listOfPeriods.size > 1 && listOfPeriods[0].periodInMonths != listOfPeriods[1].periodInMonths)
                        listOfPeriods[listOfPeriods.size - 1].periodInMonths
                    else listOfPeriods[0].periodInMonths
                moreDetailsText.text = GreenStaticDataManager.getStaticText(653)
                moreDetailsText.contentDescription = GreenStaticDataManager.getStaticText(653)
                moreDetailsText1.text = GreenStaticDataManager.getStaticText(654)
                moreDetailsText1.contentDescription = GreenStaticDataManager.getStaticText(654)
                moreDetailsText2.text = GreenStaticDataManager.getStaticText(385)
                moreDetailsText2.contentDescription = GreenStaticDataManager.getStaticText(385)
            }
            CalculatorMode.Car -> {
                // In car mode the fallback amount is the option's maximum, which matches
                // maxLoanAmount below.
                requestedAmount = populate?.mActualRequestAmount?.toInt()
                    ?: populate?.carLoanData?.selectedOptionDetails?.possibleMaxLoanAmount

                populate?.carLoanData?.selectedOptionDetails?.let {
                    // Only the first interest entry supplies the period bounds, so the list must
                    // not be empty. If productInterests is null, the bounds keep their earlier
                    // values.
                    it.productInterests?.let { interests ->
                        minLoanPeriod = interests[0].loanMinPeriod
                        maxLoanPeriod = interests[0].loanMaxPeriod
                    }
                    minLoanAmount = it.possibleMinLoanAmount
                    maxLoanAmount = it.possibleMaxLoanAmount
                }
                moreDetailsText3Wrapper.visible()

                // Car mode adds text 566 at the top and shifts 653, 654 and 385 down one slot, so
                // their order matches default mode.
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
        // Must run after the mode branch because it fills text 312 with the period bounds set
        // there. The accessibility description below repeats the same filled text.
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

        setViewsBehavior()
    }

    override fun observe() {
        // The subscription goes into the base composite disposable so it is released with the
        // others.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { item ->
            when (item) {
                is LoanRequestOrderState.InitMomentLoanRequestSuccess -> initMomentLoanRequestSuccess(item.data)
                is LoanRequestOrderState.InitLoanRequestSuccess -> initLoanRequestSuccess(item.data)
                is LoanRequestOrderState.ApprovedCalculateLoan -> setMomentCalculateData(item.data)
                is LoanRequestOrderState.SaveCreditSuccess -> setCalculateData(item.data)
                is LoanRequestOrderState.NdlCheckApproveSuccess -> goToNextStep()
                is LoanRequestOrderState.SocialSecurityIncomeSuccess -> checkSocialSecurityData(item.data)
                is LoanRequestOrderState.LoanRequestError -> getError(item.error?.messageText)
                is LoanRequestOrderState.ComposedError -> getError(item.error, item.closeFlow)
            }
        })
    }

    // region UI Actions
    private fun fillDefaultValues() {
        topHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(612))
        amountTitleTv.text = GreenStaticDataManager.getStaticText(36)
        amountEditTextTitleTv.text = GreenStaticDataManager.getStaticText(36)
        monthlyPaymentDayTitleTv.text = GreenStaticDataManager.getStaticText(613)
        monthlyPaymentDayInstructionsTv.text = GreenStaticDataManager.getStaticText(353)
        buildMonthlyPaymentDayOptionsValue()
        firstPaymentDetailsTitleTv.text = GreenStaticDataManager.getStaticText(74)
        // This placeholder stays until populate supplies a first payment date.
        firstPaymentDateTv.text = GreenStaticDataManager.getStaticText(1000)
        periodSelectionTitleTv.text = GreenStaticDataManager.getStaticText(73)
        periodSelectionSubtitleTv.text = GreenStaticDataManager.getStaticText(317)
        nominalInterestTitle.text = GreenStaticDataManager.getStaticText(334)
        monthlyPaymentTitle.text = GreenStaticDataManager.getStaticText(221)
        moreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(509))
    }
    // endregion UI Actions
}
