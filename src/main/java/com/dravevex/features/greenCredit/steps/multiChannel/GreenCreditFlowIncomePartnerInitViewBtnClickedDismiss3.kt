/*
 * Callback that closes the income partner step's error dialog if present.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowIncomePartnerInitViewBtnClickedDismiss3(private val partner: GreenCreditFlowIncomePartner) :
	Function0<Unit> {
	override fun invoke() {
		partner.mErrorDialog?.dismiss()
	}
}
