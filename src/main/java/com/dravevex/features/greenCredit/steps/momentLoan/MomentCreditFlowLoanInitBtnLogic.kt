/*
 * On invoke, asks the loan's view model for the consent type and hands it the populator LiveData.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

class MomentCreditFlowLoanInitBtnLogic (private val loan: MomentCreditFlowLoan) : Function0<Unit> {
    override fun invoke() {
        loan.mViewModel.getConsentType(loan.populatorLiveData)
    }

}
