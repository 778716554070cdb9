package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel

import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInitUpdateResponse
import com.branotec.networkmanager.callbacks.BranotecException

/**
 * What the three steps of the debit authorization update flow observe from their view models.
 */
sealed class ChargeMyAccountUpdateState {
    object Error : ChargeMyAccountUpdateState()
    object FinishedUpdatePermissionGoal : ChargeMyAccountUpdateState()
    data class SuccessInitUpdate(val data: ChargeMyAccountInitUpdateResponse) : ChargeMyAccountUpdateState()
    data class FinishedGetPermissionGoal(val data: ChargeMyAccountGetPermissionGoalResponse) : ChargeMyAccountUpdateState()
    data class SuccessCheckPermissionDetails(val data: ChargeMyAccountCheckPermissionDetailsResponse) : ChargeMyAccountUpdateState()
    data class BusinessBlockError(val e: BranotecException) : ChargeMyAccountUpdateState()
    data class SuccessPermissionApproval(val data: ChargeMyAccountDebitApprovalResponse) : ChargeMyAccountUpdateState()
}
