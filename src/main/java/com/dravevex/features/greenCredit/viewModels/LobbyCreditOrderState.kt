/*
 * Sealed states for loading, upload progress, loan results and failures, so a `when` over them can
 * cover every case. The object states carry no data. The data classes carry a count, a loan
 * response, a message string, or a nullable BranotecException for the error, block and no-loan
 * outcomes.
 */
package com.dravevex.features.greenCredit.viewModels

import com.ralraro.response.loan.GetLoansResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class LobbyCreditOrderState {
    object Loading : LobbyCreditOrderState()
    data class UploadComplete(val number: Int) : LobbyCreditOrderState()
    object UploadFinished : LobbyCreditOrderState()
    data class Error(val error: BranotecException?) : LobbyCreditOrderState()
    data class BlockBussinesError(val data: BranotecException?) : LobbyCreditOrderState()
    data class StatusLoanSuccess(val data: LoansWorldStatusLoanResponse) : LobbyCreditOrderState()
    data class LoanProductSuccess(val data: GetLoansResponse) : LobbyCreditOrderState()
    data class StatusNoLoan(val error: BranotecException?) : LobbyCreditOrderState()
    data class LoanProductError(val error: BranotecException?) : LobbyCreditOrderState()
    data class EmptyState(val error: String) : LobbyCreditOrderState()
}
