/*
 * Callback that sets the flow code on the populated value before the view model's approval request
 * reads it.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowHousingPopulateBtnClickedApprove(private val housing: GreenCreditFlowHousing) :
	Function0<Unit> {
	override fun invoke() {
		housing.populatorLiveData?.value?.mDwhFlow = 104
		housing.mViewModel.approveLoanRequest(housing.populatorLiveData)
	}
}
