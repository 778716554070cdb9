package com.dravevex.features.loanRequest.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.branotec.utils.widgets.shimmer.ShimmerTextView

/**
 * Calculator step of the loan request flow.
 * Builds and sends the loan request success analytics events and
 * toggles the shimmer placeholders of the monthly repayment and nominal interest views.
 */
class LoanRequestFlowCalculatorFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    private lateinit var monthlyRepaymentText: AppCompatTextView
    private lateinit var monthlyShimmer: ShimmerTextView
    private lateinit var nominalInterestText: AppCompatTextView
    private lateinit var nominalShimmer: ShimmerTextView
    private var calculatorMode: CalculatorMode = CalculatorMode.Default
    private var requestedAmount: Int? = null

    private fun reportMomentLoanRequestSuccess(date: String?, time: Int?) {

        val liveData = populatorLiveData?.value as LoanRequestPopulate?
        var creditProductId = if (liveData != null) {
            // Read the previous screen before overwriting the current one with 12; reversing these
            // steps would report 12 as both screens.
            liveData.mDwhPrevScreen = (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhCurrentScreen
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
                    (populatorLiveData?.value as LoanRequestPopulate?)?.mSuggestionSelected?.creditProductId
                reportEventMoment()
                creditProductId
            }
        } else {
            null
        }

        // Always sent, even when there is no populate data; all fields and the product id are then
        // null.
        mViewModel.reportDwh(
            (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhCurrentScreen,
            300,
            (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhPrevScreen,
            (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhFlow,
            "",
            10454,
            (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhCurrentScreenPath + " @@ " + time,
            10397, requestedAmount,
            (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhFirstPaymentDate,
            (populatorLiveData?.value as LoanRequestPopulate?)?.mSuggestionSelected?.offerAmount
                ?: requestedAmount,
            creditProductId,
            ""
        )
    }

    private fun reportLoanRequestSuccess() {
        // Unlike reportMomentLoanRequestSuccess, nothing is reported when the live data or its
        // value is null.
        val liveData = populatorLiveData
        if (liveData != null) {
            (liveData.value as LoanRequestPopulate?)?.let { loanRequestData ->
                loanRequestData.mDwhPrevScreen =
                    (populatorLiveData?.value as LoanRequestPopulate?)?.mDwhCurrentScreen
                loanRequestData.mDwhCurrentScreen = 12
                loanRequestData.mDwhCurrentScreenPath =
                    loanRequestData.mDwhCurrentScreenPath + "," + loanRequestData.mDwhCurrentScreen
                loanRequestData.mDwhFlow = 101
                loanRequestData.mDwhFirstPaymentDate = loanRequestData.firstPaymentDate
                val pageCurrent = loanRequestData.mDwhCurrentScreen
                // Choosing the product id also fires the mode's event, so each call reports it
                // exactly once.
                val creditProductId =
                        if(calculatorMode == CalculatorMode.Car){
                            val creditProductId = loanRequestData.carLoanData.selectedOptionDetails?.creditProductId
                            reportCarLoanEvent()
                            creditProductId
                        } else {
                            val creditProductId = (populatorLiveData?.value as LoanRequestPopulate?)?.mSuggestionSelected?.creditProductId
                            reportEventMulti()
                            creditProductId
                        }

                // Starts from the screen trail and appends two codes separated by " @@ ", taken
                // from the car option in Car mode and from the selected suggestion otherwise.
                val screenPath = StringBuilder(loanRequestData.mDwhCurrentScreenPath ?: "@@ ")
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

                // After the questionnaire the two event codes swap places, and the amount and
                // product id come from the entered amount and the suggestion, even in Car mode.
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
     * The shimmers and the value texts are never visible together. All four views must be assigned
     * before this is called, or lateinit access throws.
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
}
