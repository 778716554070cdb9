/*
 * Callback that passes the loan step's populator LiveData to the view model's consent request.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowLoanInitBtnLogicConsent(private val loan: GreenCreditFlowLoan) :
	Function0<Unit> {
	override fun invoke() {
		loan.mViewModel.consentTemporalRequest(loan.populatorLiveData)
	}
}
