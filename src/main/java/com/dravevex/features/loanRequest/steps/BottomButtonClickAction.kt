package com.dravevex.features.loanRequest.steps

internal class BottomButtonClickAction(
    private val creditRequestTypeCode: Int?,
    private val fragment: LoanRequestFlowCalculatorFragment
) : () -> Unit {
    /**
     * A null request type code skips the NDL check and goes straight to the next step.
     */
    override fun invoke() {
        // Request type 2 goes through the NDL check before moving on
        if (creditRequestTypeCode != null && creditRequestTypeCode == 2
        ) {
            fragment.mViewModel.ndlCheckAndApprove(fragment.populatorLiveData)
        } else {
            fragment.goToNextStep()
        }
    }

}
