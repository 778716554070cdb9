/*
 * Moves input focus to the inner edit text of the fragment's mortgage field.
 */
package com.dravevex.features.loanRequest.steps

internal class HousingMortgageFocusAction(val fragment: LoanRequestFlowHousingFragment) : () -> Unit {
    override fun invoke() {
        fragment.mMortgageEditText.mEditText.requestFocus()
    }
}
