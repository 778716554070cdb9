/*
 * Callback that resets the not-sure flag and closes any open error dialog.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowHousingPopulateBtnClickedDismiss3(private val housing: GreenCreditFlowHousing) :
	Function0<Unit> {
	override fun invoke() {
		housing.mNotSureSelected = false
		housing.mErrorDialog?.dismiss()
	}
}
