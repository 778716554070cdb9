/*
 * Callback that moves input focus into the mortgage field's inner edit text.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowHousingInitViewBtnClicked3Focus(private val housing: GreenCreditFlowHousing) :
	Function0<Unit> {
	override fun invoke() {
		housing.mMortgageEditText.mEditText.requestFocus()
	}
}
