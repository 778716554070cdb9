package com.branotec.bl.features.flows.personalDeviceRegistration.viewModel

import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

/**
 * Loading, then one of three Quateren request outcomes; error payloads may be null.
 */
sealed class PrViewState {
    object Loading : PrViewState()
    data class NewQuaterenSuccess(val data: CaResponse.Result) : PrViewState()
    data class NewQuaterenError(val message: BranotecException?) : PrViewState()
    data class NewQuaterenCaError(val message: ErrorObject?) : PrViewState()
}
