/*
 * Lists the fingerprint login outcomes: three fixed states with no data, a user block carrying an
 * ErrorObject, and a validation error holding an Int and optional text.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.viewModel

import com.branotec.networkmanager.model.ErrorObject

sealed class FingerPrintLoginState {
    object CheckLegalTerms: FingerPrintLoginState()
    object AuthSuccess: FingerPrintLoginState()
    object Error: FingerPrintLoginState()
    data class UserBlock(val data: ErrorObject) : FingerPrintLoginState()
    data class ValidationError(val int : Int,val error: String?) : FingerPrintLoginState()

}
