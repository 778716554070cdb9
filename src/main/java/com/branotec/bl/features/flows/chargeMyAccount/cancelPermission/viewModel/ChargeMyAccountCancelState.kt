/*
 * Outcomes the cancel-permission view models post to LiveData: a start result with optional
 * responses, an approve result, and an error.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel

import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.deleteDebitPermission.ApproveDeleteDebitPermissionResponse
import com.branotec.bl.model.response.deleteDebitPermission.DeleteDebitPermissionResponse

sealed class ChargeMyAccountCancelState {
    /**
     * Both fields default to null, so step 1 can still post a start result when the purpose call
     * fails.
     */
    data class SuccessStartChargeMyAccountCancel(val data: DeleteDebitPermissionResponse? = null, val purpose: ChargeMyAccountGetPermissionGoalResponse? = null ) : ChargeMyAccountCancelState()
    data class SuccessApproveChargeMyAccountCancel(val data: ApproveDeleteDebitPermissionResponse) : ChargeMyAccountCancelState()
    object Error : ChargeMyAccountCancelState()
}
