/*
 * Events LoanStatusActivityVM emits: a no-loan message with a button flag, loaded status data, the
 * count of uploads left, and upload completion.
 */
package com.dravevex.features.loanStatus.viewModels

import com.ralraro.response.loan.LoansWorldStatusLoanResponse

sealed class LoanStatusOrderState {
    data class StatusNoLoan(val staticText: String, val showBtn: Boolean) : LoanStatusOrderState()
    data class StatusLoanSuccess(val data: LoansWorldStatusLoanResponse) : LoanStatusOrderState()
    data class UploadComplete(val number: Int) : LoanStatusOrderState()
    object UploadFinished : LoanStatusOrderState()
}
