package com.dravevex.features.loanRequest.steps

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.FocuseCurrencyEditText
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.PutLoanRequest
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.view.BottomBarView

// This file shows part 7 of 11 of the LoanRequestFlowCalculatorFragment class. This part holds the
// calculator's result handling: it fills the repayment and interest fields from the service
// responses, checks whether the form can be submitted, and resets the calculation.
// Members used here but declared in other parts:
//   private fun getError(s: String, z: Boolean)
//   private fun updateFields()
//   private fun reportMomentLoanRequestSuccess(s: String?, integer: Int?)
//   private fun reportLoanRequestSuccess()
//   private fun startShimmering()
//   private fun stopShimmering()
//   fun conditionSatisfied(): Boolean
//   fun onConditionNotSatisfied(populate: LoanRequestPopulate?)
//   private fun initGraceRangeMessage(list: List<MessagesItem>?)
class LoanRequestFlowCalculatorFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    private lateinit var periodSelectionView: CreditFiveCirclesView

    private var maxGraceMonths: Int? = null
    private var otherPeriodValue: String? = null


    private lateinit var amountEditText: FocuseCurrencyEditText
    private lateinit var firstPaymentDateTv: AppCompatTextView

    private lateinit var interestLayout: ConstraintLayout

    private lateinit var monthlyPaymentLayout: ConstraintLayout

    private lateinit var monthlyRepaymentText: AppCompatTextView

    private lateinit var monthlyRepaymentSubtext: AppCompatTextView

    private lateinit var nominalInterestText: AppCompatTextView

    private lateinit var nominalInterestSubtext: AppCompatTextView


    private lateinit var buttonsView: BottomBarView

    private var alertDialog: AlertDialog? = null

    private var originalFirstDatePayment: String? = null

    private var requestedAmount: Int? = null

    private var unitedCreditTypeCode: Int = 0

    private var creditSerialNumber: Int = 0

    private var subSymbolizationCode: Int = 0

    internal fun isFieldsNotEmpty(): Boolean {
        // A null otherPeriodValue is passed as the string "null", because Kotlin's toString on a
        // nullable value never returns null.
        return mViewModel.isFieldsNotEmpty(
            firstPaymentDateTv.text.toString(),
            periodSelectionView.getCircleSelected(),
            periodSelectionView.getLastCircleSelected(),
            otherPeriodValue.toString()
        )
    }



    private fun initMomentLoanRequestSuccess(response: InitLoanRequestResponse?) {
        reportMomentLoanRequestSuccess(response?.firstPaymentDate, response?.unitedCreditTypeCode)
        initGraceRangeMessage(response?.messages)
        // The minimum first-payment date arrives as an ISO UTC timestamp and is kept as yyyyMMdd.
        // The PUT path stores it without conversion.
        originalFirstDatePayment = CreditTimeUtils().convertDateFormat(
            response?.formattedPossibleMinFirstPaymentDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyyMMdd"
        )
        // Stays null when the response has no grace range.
        maxGraceMonths = response?.graceRangeInMonth?.max
       updateFields()
    }

    private fun initLoanRequestSuccess(request: PutLoanRequest?) {
       reportLoanRequestSuccess()
        initGraceRangeMessage(request?.messages)
        originalFirstDatePayment = request?.possibleMinFirstPaymentDate
        maxGraceMonths = request?.graceRangeInMonth?.max
        updateFields()
    }


    @SuppressLint("SetTextI18n")
    private fun setMomentCalculateData(response: LoanRequestResponse?) {
        // A response is applied only once the view model reports that its services have finished.
        // Otherwise it is ignored, and the shimmer and the disabled left button from doCalculate
        // stay as they are.
        if (mViewModel.isServicesFinishRunning()) {
            reportMomentLoanRequestSuccess(
                response?.firstPaymentDate.toString(),
                response?.unitedCreditTypeCode
            )
            // Codes missing from the response are stored as 0, never kept from an earlier result.
            unitedCreditTypeCode = response?.unitedCreditTypeCode ?: 0
            creditSerialNumber = response?.creditSerialNumber ?: 0
            subSymbolizationCode = response?.secondarySymbolization ?: 0

            stopShimmering()

            val nis = monthlyRepaymentText.context.getString(R.string.nis_symbol)
            // Grouped, two-decimal format, so 1234.5 shows as "1,234.50". A null amount formats as
            // "null".
            val round = String.format("%1$,.2f", response?.fixedPaymentAmount)
            formatPreFixSymbol(monthlyRepaymentText, nis, round, TEXT_PROPORTION_FOR_FULL_ROUND)


            nominalInterestSubtext.text = findAndReplace(
                GreenStaticDataManager.getStaticText(915),
                "${response?.primeSpreadRate}%"
            )

            val accessibilityMonthlyRepayment =
                findAndReplace(
                    monthlyPaymentLayout.context.getString(R.string.accessibility_calculation_pay),
                    "${response?.fixedPaymentAmount}"
                )
            monthlyPaymentLayout.contentDescription = accessibilityMonthlyRepayment

            monthlyRepaymentSubtext.text = GreenStaticDataManager.getStaticText(916)
            // This path shows annualVariableInterestRate, while setCalculateData shows
            // nominalInterestRate. Both use two decimals, so 4.5 becomes "4.50%".
            val annualVariableInterestRate = String.format("%.2f", response?.annualVariableInterestRate)
            nominalInterestText.text = "$annualVariableInterestRate%"

            val accessibilityLoanInterest =
                findAndReplace(
                    interestLayout.context.getString(R.string.accessibility_calculation_interest),
                    "${response?.annualVariableInterestRate}"
                )
            interestLayout.contentDescription = accessibilityLoanInterest

            buttonsView.enableLeftButton()
        }
    }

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
            formatPreFixSymbol(monthlyRepaymentText, nis, round, TEXT_PROPORTION_FOR_FULL_ROUND)

            val accessibilityMonthlyRepayment =
                findAndReplace(
                    monthlyPaymentLayout.context.getString(R.string.accessibility_calculation_pay),
                    "${response?.currentPaymentAmount}"
                )
            monthlyPaymentLayout.contentDescription = accessibilityMonthlyRepayment
            monthlyRepaymentSubtext.text = GreenStaticDataManager.getStaticText(916)

            val irr = String.format("%.2f", response?.nominalInterestRate)

            nominalInterestText.text = "$irr%"
            nominalInterestSubtext.text = findAndReplace(
                GreenStaticDataManager.getStaticText(915),
                "${response?.primeSpreadRate}%"
            )

            val accessibilityLoanInterest =
                findAndReplace(
                    interestLayout.context.getString(R.string.accessibility_calculation_interest),
                    "${response?.nominalInterestRate}"
                )
            interestLayout.contentDescription = accessibilityLoanInterest

            buttonsView.enableLeftButton()
        }
    }

    internal fun doCalculate() {
        // With empty fields nothing happens at all: no request and no message.
        if (isFieldsNotEmpty()) {
            if (conditionSatisfied()) {
                // Disabled until a result is applied, so the next step cannot be taken on stale
                // figures. The dashes mark the values as pending while shimmering.
                buttonsView.disableLeftButton()
                monthlyRepaymentSubtext.text = "-"
                nominalInterestSubtext.text = "-"
                startShimmering()
                populatorLiveData?.value?.let { populator ->
                    populator.mActualRequestAmount = amountEditText.moneyValue.toInt().toString()
                    requestedAmount = amountEditText.moneyValue.toInt()
                    // approveLoanRequest receives the flag's previous value, and only afterwards
                    // is it set to true. The first calculation sends false and every later one
                    // sends true, so swapping these two lines changes what the first request
                    // sends.
                    mViewModel.approveLoanRequest(populatorLiveData, populator.mSeenQuestioneryFlow)
                    populator.mSeenQuestioneryFlow = true
                }
            } else {
                onConditionNotSatisfied(populatorLiveData?.value)
            }
        }

    }
    /**
     * Clears only the main repayment and interest texts. The subtexts and the left button's state
     * are left as they were.
     */
    private fun resestCalculation() {
        stopShimmering()
        monthlyRepaymentText.text = "-"
        nominalInterestText.text = "-"
        alertDialog?.dismiss()
    }
    private companion object {
        /**
         * Passed to formatPreFixSymbol for both monthly payment displays.
         */
        const val TEXT_PROPORTION_FOR_FULL_ROUND = 0.6f
    }
}
