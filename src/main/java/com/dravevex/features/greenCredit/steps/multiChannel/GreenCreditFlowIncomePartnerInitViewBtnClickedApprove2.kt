/*
 * Callback that asks the income partner step's view model to approve, passing its populator
 * LiveData.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowIncomePartnerInitViewBtnClickedApprove2(private val partner: GreenCreditFlowIncomePartner) :
	Function0<Unit> {
	override fun invoke() {
		partner.mViewModel.approveLoanRequest(partner.populatorLiveData)
	}
}
