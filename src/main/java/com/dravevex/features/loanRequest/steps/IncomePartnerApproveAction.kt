/*
 * Has the view model approve the loan request with this fragment's populator, leaving its flow
 * code as it is.
 */
package com.dravevex.features.loanRequest.steps

internal class IncomePartnerApproveAction(val fragment: LoanRequestFlowIncomePartnerFragment) : () -> Unit {
    override fun invoke() {
        fragment.mViewModel.approveLoanRequest(fragment.populatorLiveData)
    }
}
