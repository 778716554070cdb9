/*
 * Closed set of states that the step-one and step-two view models post through their LiveData:
 * field validation results, step-one request outcomes, and step-two results.
 */
package com.branotec.bl.features.flows.restoreUserName.viewModel

import com.branotec.bl.model.response.restoreUserName.RestoreUserNameStep2Response
import com.branotec.networkmanager.model.ErrorObject

sealed class RestoreUserNameState {
    /**
     * int is the field code set by the step-one checks: 2 password, 3 branch, 4 account number, 5
     * user id.
     */
    data class ValidationError(val int: Int, val error: String?) : RestoreUserNameState()
    object ValidationSuccss : RestoreUserNameState()
    data class ShowErrorResponse(val error: ErrorObject?) : RestoreUserNameState()
    object LoadOtp : RestoreUserNameState()
    object GeneralErrorStep1 : RestoreUserNameState()
    data class OnSuccessStep2(val response: RestoreUserNameStep2Response?): RestoreUserNameState()
    data class OnErrorStep2(private val response: ErrorObject?) : RestoreUserNameState()
}
