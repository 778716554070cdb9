/*
 * Moves input focus to the inner edit text of the fragment's rent field.
 */
package com.dravevex.features.loanRequest.steps

internal class HousingRentFocusAction(val fragment: LoanRequestFlowHousingFragment) : () -> Unit {
    override fun invoke() {
        fragment.mRentEditText.mEditText.requestFocus()
    }
}
