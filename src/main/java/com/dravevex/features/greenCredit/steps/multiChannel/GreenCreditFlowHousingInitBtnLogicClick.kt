/*
 * Callback that hands the housing step's populator LiveData to the view model's questioner result.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

internal class GreenCreditFlowHousingInitBtnLogicClick(private val housing: GreenCreditFlowHousing) :
	Function0<Unit> {
	override fun invoke() {
		housing.mViewModel.questionerResult(housing.populatorLiveData)
	}
}
