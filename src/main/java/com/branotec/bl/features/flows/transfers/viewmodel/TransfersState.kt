/*
 * Defines every outcome the transfers screens can be sent, as a closed set of states. Success
 * states carry the server model for their step, error states carry an optional or required
 * BranotecException, and object states are payload-free signals. Observers can branch over it with
 * an exhaustive when.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.transfers.BeneficiaryHistory
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.bl.model.response.transfers.TransfersTo3rdResponse
import com.branotec.networkmanager.callbacks.BranotecException

import java.util.ArrayList

import kotlin.Pair

sealed class TransfersState {
    data class Error(val error: BranotecException? = null) : TransfersState()

    data class BusinessError(val error: BranotecException? = null) : TransfersState()

    data class SuccessTransfersList(var data: ArrayList<Transfer>? = null) : TransfersState()

    /**
     * Lobby state joins the transfer list and the beneficiary history, so one emission can fill
     * both sections. transferListServiceError defaults to false and, being a var, can be changed
     * after construction; it takes part in data-class equality.
     */
    data class SuccessTransfersLobby(
        val transferList: ArrayList<Transfer>?,
        val beneficiaryHistoryList: ArrayList<BeneficiaryHistory>?,
        var transferListServiceError: Boolean = false
    ) : TransfersState()

    data class SuccessBeneficiaryHistoryList(var data: ArrayList<BeneficiaryHistory>? = null) :
        TransfersState()

    data class SuccessMoreTransfers(val data: TransfersTo3rdResponse) : TransfersState()

    data class MoreTransfersError(val error: BranotecException? = null) : TransfersState()

    /**
     * The Pair keeps the init-flow response first and the banks response second, so consumers read
     * them by position.
     */
    data class SuccessInit(val data: Pair<TransfersInitFlowResponse, BanksResponse>) :
        TransfersState()

    data class SuccessBranches(val data: BranchesList) : TransfersState()

    data class ConfirmTransfer(val data: TransferConfirmResponse) : TransfersState()

    data class ApproveTransfer(val data: TransferConfirmResponse) : TransfersState()

    /**
     * The payload is typed Any, so a receiver must cast it to the type it expects.
     */
    data class GoStepBack(val data: Any) : TransfersState()

    data class SuccessBetweenTransfers(val data: TransfersInitFlowResponse) : TransfersState()

    data class ErrorBetweenTransfers(val error: BranotecException) : TransfersState()

    data class BlockBussinesError(var data: BranotecException) : TransfersState()

    data class setFocuse(val data: String = "") : TransfersState()

    object EmptyState : TransfersState()

    /**
     * The two cancel steps are separate success/error pairs, and their success payloads may be
     * null.
     */
    data class SuccessTransferToCancel1(val data: Any?) : TransfersState()

    data class ErrorTransferToCancel1(val error: BranotecException) : TransfersState()

    data class SuccessTransferToCancel2(val data: Any?) : TransfersState()

    data class ErrorTransferToCancel2(val error: BranotecException? = null) : TransfersState()

    /**
     * These objects are singletons with no payload, so each emission of one is the same instance.
     */
    object CancelDialogOnPermissions : TransfersState()

    object ReportOnOtp : TransfersState()
}
