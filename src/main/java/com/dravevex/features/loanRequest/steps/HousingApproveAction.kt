/*
 * Sets the populator's flow code to 104, then has the view model approve the loan request with it.
 */
package com.dravevex.features.loanRequest.steps

internal class HousingApproveAction(val fragment: LoanRequestFlowHousingFragment) : () -> Unit {
    override fun invoke() {
        fragment.populatorLiveData?.value?.mDwhFlow = 104
        fragment.mViewModel.approveLoanRequest(fragment.populatorLiveData)
    }
}
