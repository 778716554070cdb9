/*
 * Dismisses the income-partner fragment's error dialog, and does nothing when none exists.
 */
package com.dravevex.features.loanRequest.steps

internal class IncomePartnerDismissErrorAltAction(val fragment: LoanRequestFlowIncomePartnerFragment) : () -> Unit {
    override fun invoke() {
        fragment.mErrorDialog?.dismiss()
    }
}
