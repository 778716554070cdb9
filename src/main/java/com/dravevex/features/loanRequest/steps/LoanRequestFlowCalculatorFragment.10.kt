package com.dravevex.features.loanRequest.steps

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.common.dialog.LoanGraceInfoDialog
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.features.pointOfSale.dialog.DateListGraceDialog
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.branotec.networkmanager.SessionManager

class LoanRequestFlowCalculatorFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    private lateinit var amountEditText: FocuseCurrencyEditText
    private lateinit var monthlyPaymentDaySelectionView: POSFourCirclesView
    private lateinit var periodSelectionView: CreditFiveCirclesView
    private lateinit var firstPaymentDateTv: AppCompatTextView
    private lateinit var firstPaymentDateSubtext: AppCompatTextView
    private lateinit var customPeriodEt: FocusEditText

    private var unitedCreditTypeCode: Int = 0
    private var calculatorMode: CalculatorMode = CalculatorMode.Default

    private var requestedAmount: Int? = null

    var maxLoanAmount: Int? = null
    var minLoanAmount: Int? = null
    private var minLoanPeriod: Int? = null
    private var maxLoanPeriod: Int? = null

    private var otherApproved: Boolean = false
    private var otherPeriodValue: String? = null
    private var graceRangeMessage: String? = null

    /**
     * Reports the calculator step to DWH analytics.
     */
    private fun reportDwh(prevPaymentDate: Boolean) {
        var prevScreen = populatorLiveData?.value?.mDwhCurrentScreenPath ?: ""
        // Fields in the path are joined with " @@ ". Null values are appended as the text "null",
        // for example "path @@ 55 @@ null @@ 7".
        prevScreen = StringBuilder(prevScreen).append(" @@ ").toString()
        var dwhPrevScreen: Int? = populatorLiveData?.value?.mDwhPrevScreen
        var prevStatus = SessionManager.getInstance().integrityHeader
        val currentScreen: Int
        var firstPaymentDate: String? = null
        var amount: Int? = null
        var creditProductId: Int? = null
        // When this is true, the header status is replaced by the credit offer id, and the amount
        // and product fields stay null. Only the other branch fills them.
        if (prevPaymentDate) {
            dwhPrevScreen = 11
            currentScreen = 10396
            prevStatus = populatorLiveData?.value?.mCreditOfferId

            prevScreen += populatorLiveData?.value?.mCreditOfferId
            prevScreen += " @@ "
            // For car loans the two codes come from the selected car option instead of the
            // selected suggestion.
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
            // A missing init response is written as "null", and no separator follows it.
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

    override fun conditionSatisfied(): Boolean {
        // Fields are copied into locals once so the whole check runs on one consistent set of
        // bounds.
        val maxLoanPeriodSnapShot: Int? = maxLoanPeriod
        val minLoanPeriodSnapShot = minLoanPeriod
        val maxLoanAmountSnapShot = maxLoanAmount
        val minLoanAmountSnapShot = minLoanAmount
        // The same eleven inputs are gathered in onConditionNotSatisfied. Both sets must stay
        // identical, or the step could be blocked while the error shown doesn't match the failed
        // check.
        val requestedAmount: Int = amountEditText.getMoneyValue().toInt()
        val isFirstPaymentDate: Boolean = monthlyPaymentDaySelectionView.getCircleSelected()
        val isPeriod: Boolean = periodSelectionView.getCircleSelected()
        val isOtherPeriod: Boolean = periodSelectionView.getLastCircleSelected()
        // A null otherPeriodValue becomes the text "null" here, not an empty string.
        val customPeriodValue: String = otherPeriodValue.toString()
        // True only while a custom period has been typed but not yet approved.
        val isCalculated: Boolean = customPeriodEt.getText().length > 0 && !otherApproved
        val firstPaymentDateString: String? = populatorLiveData?.value?.firstPaymentDate

        // Any result other than NO_ERROR, including null, blocks the step.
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

    override fun onConditionNotSatisfied(populator: LoanRequestPopulate) {
        val maxLoanPeriodSnapShot: Int? = maxLoanPeriod
        val minLoanPeriodSnapShot = minLoanPeriod
        val maxLoanAmountSnapShot = maxLoanAmount
        val minLoanAmountSnapShot = minLoanAmount
        val requestedAmount: Int = amountEditText.getMoneyValue().toInt()
        val isFirstPaymentDate: Boolean = monthlyPaymentDaySelectionView.getCircleSelected()
        val isPeriod: Boolean = periodSelectionView.getCircleSelected()
        val isOtherPeriod: Boolean = periodSelectionView.getLastCircleSelected()
        val customPeriodValue: String = otherPeriodValue.toString()
        val isCalculated: Boolean = customPeriodEt.getText().length > 0 && !otherApproved
        val firstPaymentDateString: String? = populatorLiveData?.value?.firstPaymentDate

        // This must be built from exactly the same inputs as conditionSatisfied, so the error
        // shown matches the check that failed.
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
        // Only codes ONE to TEN show an error. A null result or any other code leaves the screen
        // unchanged.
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
            // The left button only closes the dialog. Nothing is stored.
            setLeftButtonsListener(GreenStaticDataManager.getStaticText(114)) { dismiss() }
        }
    }

    /**
     * firstPaymentDate is passed to the dialog together with the date currently shown, so the
     * dialog can tell the original date from the one already picked.
     */
    private fun showDateListDialog(firstPaymentDate: String?, sumMonths: Int) {
        val dateListGraceDialog =
            DateListGraceDialog(requireContext(), lifecycle, object : DateListGraceDialog.SelectedDateListener {
                override fun onSelectDate(selectDate: String?) {
                    // A null selection is ignored and keeps the current date.
                    selectDate?.let {
                        this@LoanRequestFlowCalculatorFragment.firstPaymentDateTv.text = it
                        // Both fields are set. firstPaymentDate is the value the condition check
                        // and the report read.
                        populatorLiveData?.value?.selectedPaymentDate = it
                        populatorLiveData?.value?.firstPaymentDate = it
                        firstPaymentDateSubtext.text = graceRangeMessage
                        firstPaymentDateSubtext.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))


                        // The recalculation runs only once a period circle is chosen. Before that,
                        // the new date is just stored.
                        if (periodSelectionView.circleSelected)
                            doCalculate()

                    }
                }
            })

        dateListGraceDialog.apply {
            setCloseButtonImage(R.drawable.ic_close_gray)
            setTitle(GreenStaticDataManager.getStaticText(1002))
            setDateTitle(GreenStaticDataManager.getStaticText(1003))
            setFirstDateAndSumMonth(
                firstPaymentDate,
                firstPaymentDateTv.text.toString(),
                sumMonths
            )
        }
    }
}
