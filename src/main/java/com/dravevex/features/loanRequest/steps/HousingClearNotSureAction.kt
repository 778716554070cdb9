/*
 * Clears the fragment's not-sure flag and dismisses its error dialog if one is showing.
 */
package com.dravevex.features.loanRequest.steps

internal class HousingClearNotSureAction(val fragment: LoanRequestFlowHousingFragment) : () -> Unit {
    override fun invoke() {
        fragment.mNotSureSelected = false
        fragment.mErrorDialog?.dismiss()
    }
}
