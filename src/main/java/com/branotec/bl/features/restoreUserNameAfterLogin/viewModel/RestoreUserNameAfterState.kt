/*
 * Lists the three states the user-name view model publishes: loading, a success that carries the
 * response, or one general error.
 */
package com.branotec.bl.features.restoreUserNameAfterLogin.viewModel

import com.branotec.bl.model.response.restoreUserNameAfterLogin.RestoreUserNameAfterLoginResponse

sealed class RestoreUserNameAfterState{
    data class OnSuccessResponse(val data: RestoreUserNameAfterLoginResponse) : RestoreUserNameAfterState()
    object OnGeneralError : RestoreUserNameAfterState()
    object Loading : RestoreUserNameAfterState()
}
