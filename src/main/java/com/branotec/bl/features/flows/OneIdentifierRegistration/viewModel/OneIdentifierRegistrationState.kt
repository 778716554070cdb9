/*
 * Closed set of registration outcomes: the singleton states carry no data, while ValidationError
 * holds a number and an optional message and UserBlock holds an ErrorObject.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel

import com.branotec.networkmanager.model.ErrorObject

sealed class OneIdentifierRegistrationState {
    object AuthSuccess : OneIdentifierRegistrationState()
    object CheckLegalTerms : OneIdentifierRegistrationState()
    data class ValidationError(val int: Int, val error: String?) : OneIdentifierRegistrationState()
    data class UserBlock(val data: ErrorObject) : OneIdentifierRegistrationState()
    object Error : OneIdentifierRegistrationState()
}
