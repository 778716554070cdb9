/*
 * Passes the fragment's populator live data to the view model's questioner result call.
 */
package com.dravevex.features.loanRequest.steps

internal class HousingQuestionerAction(val fragment: LoanRequestFlowHousingFragment) : () -> Unit {
    override fun invoke() = fragment.mViewModel.questionerResult(fragment.populatorLiveData)
}
