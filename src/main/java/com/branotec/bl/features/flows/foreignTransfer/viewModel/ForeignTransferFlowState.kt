/*
 * Defines the states that the foreign-transfer step view models publish through their LiveData.
 * These cover the results of the init, summary, approve and step-back calls, a branch list, a
 * reload marker, plain and business errors, and a focus request. Observers match on the subclass
 * to decide what to render.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferApproveResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferBackResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferConfirmResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransfersTo1rdResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ForeignTransferFlowState {
    data class SuccessInit(val data: ForeignTransfersTo1rdResponse) : ForeignTransferFlowState()
    data class SuccessSummary(val data: ForeignTransferConfirmResponse) : ForeignTransferFlowState()
    data class ApproveSuccess(val data: ForeignTransferApproveResponse) : ForeignTransferFlowState()
    object Reloading : ForeignTransferFlowState()

    data class Error(val error: BranotecException?) : ForeignTransferFlowState()

    data class BusinessError(val error: BranotecException? = null) : ForeignTransferFlowState()

    data class SuccessBranches(val data: BranchesList) : ForeignTransferFlowState()
    /**
     * The string is private, so observers outside the class can match this state but cannot read
     * its text back.
     */
    data class setFocuse(private val data: String = "") : ForeignTransferFlowState()

    data class StepBackResponse(val data: ForeignTransferBackResponse) : ForeignTransferFlowState()
}
