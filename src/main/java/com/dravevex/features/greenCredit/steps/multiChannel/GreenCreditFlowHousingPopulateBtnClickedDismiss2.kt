/*
 * Callback that clears the not-sure flag and closes the error dialog if one exists.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowHousingPopulateBtnClickedDismiss2(private val housing: GreenCreditFlowHousing) :
	Function0<Unit> {
	override fun invoke() {
		housing.mNotSureSelected = false
		housing.mErrorDialog?.dismiss()
	}
}
