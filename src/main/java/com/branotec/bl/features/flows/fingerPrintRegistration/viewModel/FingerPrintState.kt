/*
 * Models the fingerprint-update screen's states: Start, a success holding an untyped payload, or
 * an error holding a nullable exception.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.viewModel

import com.branotec.networkmanager.callbacks.BranotecException

sealed class FingerPrintState {
    object Start : FingerPrintState()
    data class UpdateFingerPrintSuccess(val data: Any?) : FingerPrintState()
    data class UpdateFingerPrintError(private val error: BranotecException?) : FingerPrintState()

}
