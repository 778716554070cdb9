/*
 * Callback that moves input focus into the rent field's inner edit text.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowHousingInitViewBtnClicked5Focus(private val housing: GreenCreditFlowHousing) :
	Function0<Unit> {
	override fun invoke() {
		housing.mRentEditText.mEditText.requestFocus()
	}
}
