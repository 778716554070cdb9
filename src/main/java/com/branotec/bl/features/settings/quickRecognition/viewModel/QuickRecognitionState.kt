/*
 * Outcomes of a touch ID disconnection, emitted by QuickRecognitionFragmentVM; success carries the
 * response or null.
 */
package com.branotec.bl.features.settings.quickRecognition.viewModel

import com.branotec.networkmanager.callbacks.BranotecException

sealed class QuickRecognitionState {
    data class DisconnectionSuccess(val success : Any?): QuickRecognitionState()
    data class DisconnectionFailed(val error: BranotecException): QuickRecognitionState()
}
