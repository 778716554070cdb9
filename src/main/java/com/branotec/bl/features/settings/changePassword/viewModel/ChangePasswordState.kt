package com.branotec.bl.features.settings.changePassword.viewModel

import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

/**
 * States the change-password view models post to their LiveData; NewQuaterenError has no exception
 * for general errors and business blocks.
 */
sealed class ChangePasswordState {
    data class CheckForQuateren(private val any: Any?) : ChangePasswordState()
    data class NewQuaterenSuccess(val quaterenID: String) : ChangePasswordState()
    data class NewQuaterenError(val error: BranotecException? = null) : ChangePasswordState()
    data class NewPasswordSuccess(val success: CaResponse?) : ChangePasswordState()
    data class NewPasswordError(private val error: BranotecException) : ChangePasswordState()
    data class NewPasswordCaError(val error: ErrorObject) : ChangePasswordState()
}
