/*
 * Defines each state that the forgot-my-password view models post to their LiveData. These are a
 * loading marker, per-field validation results, several server error variants, and the success
 * results of the OTP init, Quateren fetch and new-password calls. In the shown callers, the
 * validation variants carry a message only when isValid is false. The error variants wrap an
 * ErrorObject, except NewQuaterenError, which carries a BranotecException.
 */
package com.branotec.bl.features.flows.forgotMyPassword.viewModel

import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

sealed class ForgotMyPasswordState {

    object Loading : ForgotMyPasswordState()
    data class ValidationUserNameEvent(val isValid: Boolean, val errorMessage: String? = null) : ForgotMyPasswordState()
    data class ValidationIdNumberEvent(val isValid: Boolean, val errorMessage: String? = null) : ForgotMyPasswordState()
    data class ValidationNewPassword(val isValid: Boolean, val errorMessage: String? = null) : ForgotMyPasswordState()
    data class ValidationNewPasswordAgain(val isValid: Boolean, val errorMessage: String? = null) : ForgotMyPasswordState()
    data class Error(val error: ErrorObject) : ForgotMyPasswordState()
    data class showBlockError(val error: ErrorObject) : ForgotMyPasswordState()
    data class showNotSignError(val error: ErrorObject) : ForgotMyPasswordState()
    data class OnSuccessInitStep(val data: CaResponse): ForgotMyPasswordState()
    /**
     * Holds only the result part of the response, unlike OnSuccessInitStep, which keeps the whole
     * CaResponse.
     */
    data class NewQuaterenSuccess(val data: CaResponse.Result): ForgotMyPasswordState()
    data class NewQuaterenError(val error: BranotecException) : ForgotMyPasswordState()
    object OnSuccessNewPassword: ForgotMyPasswordState()
}
