/*
 * Resets the fragment's not-sure flag and dismisses its error dialog, if there is one.
 */
package com.dravevex.features.loanRequest.steps

internal class HousingClearNotSureRetryAction(val fragment: LoanRequestFlowHousingFragment) : () -> Unit {
    override fun invoke() {
        fragment.mNotSureSelected = false
        fragment.mErrorDialog?.dismiss()
    }
}
