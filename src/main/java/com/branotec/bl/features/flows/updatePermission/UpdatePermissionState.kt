/*
 * Lists the possible results of the update-permission flow: step 1 success with or without a PDF,
 * the finished update from step 2, and an error. Each state carries the response it depends on.
 */
package com.branotec.bl.features.flows.updatePermission

import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionFinishResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class UpdatePermissionState {
    data class step1SuccessWithPdf(val updatePermissionResponse: UpdatePermissionResponse, val t: GeneralPdfResponse) : UpdatePermissionState()
    data class step1SuccessWithoutPdf(val updatePermissionResponse: UpdatePermissionResponse) : UpdatePermissionState()
    data class step2FinishUpdatePermission(val finishUpdate : UpdatePermissionFinishResponse) : UpdatePermissionState()
    /**
     * The exception may be null, so observers must handle an error without details.
     */
    data class Error(val error: BranotecException?) : UpdatePermissionState()
}
