/*
 * Callback that closes the income partner step's error dialog when one exists.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

private class GreenCreditFlowIncomePartnerInitViewBtnClickedDismiss1(private val partner: GreenCreditFlowIncomePartner) :
	Function0<Unit> {
	override fun invoke() {
		partner.mErrorDialog?.dismiss()
	}
}
