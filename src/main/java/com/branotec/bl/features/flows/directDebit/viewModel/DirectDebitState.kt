/*
 * Models the outcomes of the direct-debit lobby, create, update and cancel flows as a closed set
 * of states, each carrying the response payload its step needs. Because the class is sealed, a
 * `when` over these states can be exhaustive, so a new subclass must be handled wherever such a
 * `when` is used as an expression.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.bl.model.response.directDebit.ApproveCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.CancelDirectDebitFinalStepResponse
import com.branotec.bl.model.response.directDebit.CancelDirectDebitResponse
import com.branotec.bl.model.response.directDebit.ConfirmCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.ConfirmationUpdateDirectDebitResponse
import com.branotec.bl.model.response.directDebit.CreateDirectDebitInitFlowResponse
import com.branotec.bl.model.response.directDebit.DirectDebit
import com.branotec.networkmanager.callbacks.BranotecException

sealed class DirectDebitState {
    data class UpdateBankData(val bankResponse: DirectDebitLobbyVM.UpdateBankResponse?) : DirectDebitState()
    /**
     * Both the pair and its String element are nullable, so a branch list may arrive with or
     * without the extra text.
     */
    data class UpdateBranchData(val branchResponse: Pair<BranchesList, String?>?) : DirectDebitState()
    data class SuccessLobby(val data: ArrayList<DirectDebit>) : DirectDebitState()
    /**
     * A singleton with no payload, so every use refers to the same instance.
     */
    object EmptySateLobby : DirectDebitState()
    /**
     * The error is private, so callers cannot read it; it only takes part in the generated equals,
     * hashCode and toString.
     */
    data class OnError(private val error: BranotecException?) : DirectDebitState()
    data class SuccessInit(val data: Pair<CreateDirectDebitInitFlowResponse, BanksResponse?>) : DirectDebitState()
    /**
     * The null default allows `Error()` with no cause, unlike BusinessBlock, which must be given
     * an argument even if it is null.
     */
    data class Error(val error: BranotecException?=null) : DirectDebitState()
    data class BusinessBlock(val error: BranotecException?): DirectDebitState()
    data class SuccessBranches(val branchesList: BranchesList): DirectDebitState()
    data class PreviousAddresseesRetrieved(val previousAddresseesDataList: ArrayList<AddresseeData>?) :
        DirectDebitState()

    data class ConfirmationCreateDirectDebit(val confirmationData: ConfirmCreateDirectDebitsResponse) :
        DirectDebitState()

    data class CreateDirectDebitApproved(val approveCreateDirectDebitsResponse: ApproveCreateDirectDebitsResponse) :
        DirectDebitState()

    //update direct debit
    data class SuccessUpdateInit(val data: UpdateDirectDebitStep1VM.UpdateInitData) : DirectDebitState()
    data class ConfirmationUpdateDirectDebit(val confirmationData: ConfirmationUpdateDirectDebitResponse) :
        DirectDebitState()

    /**
     * This uses the same response type as ConfirmationUpdateDirectDebit, so only the subclass
     * tells confirmation apart from approval.
     */
    data class UpdateDirectDebitApproved(val approvalResponse: ConfirmationUpdateDirectDebitResponse) :
        DirectDebitState()

    /**
     * Both the pair and each of its elements may be null, so consumers must check at two levels.
     */
    data class CancelResponse(val data: CancelDirectDebitResponse?, val bankAndBranch: Pair<BanksResponse?, BranchesList?>?) : DirectDebitState()
    data class CancelResponseFinalStep(val data: CancelDirectDebitFinalStepResponse?) : DirectDebitState()
}
