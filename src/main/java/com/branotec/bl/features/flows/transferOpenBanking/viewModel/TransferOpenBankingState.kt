/*
 * States the open-banking transfer flow can publish: bank list, transfer start, account retrieval,
 * approval, final step and two error cases.
 */
package com.branotec.bl.features.flows.transferOpenBanking.viewModel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.transferOpenBanking.InitTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.FinishNewTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.transferApproval.NewTransferApprovalResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class TransferOpenBankingState {
    /**
     * needToGetAuthError defaults to false, so RegularError() is a plain error.
     */
    data class RegularError(val needToGetAuthError: Boolean = false) : TransferOpenBankingState()
    data class BankName(val bankList: BanksResponse? = null) : TransferOpenBankingState()
    data class InitTransfer(val initTransfer: InitTransferResponse) : TransferOpenBankingState()
    /**
     * accountNumber is private, so observers cannot read it, but it still counts in the generated
     * equals and toString.
     */
    data class RetrieveTransferAccountSuccess(private var accountNumber: String = "") : TransferOpenBankingState()
    data class ApprovalTransfer(val approvalTransfer: NewTransferApprovalResponse) : TransferOpenBankingState()
    data class BussinesBlock(val ex: BranotecException) : TransferOpenBankingState()
    data class Step2Success(val data : FinishNewTransferResponse) : TransferOpenBankingState()
}
