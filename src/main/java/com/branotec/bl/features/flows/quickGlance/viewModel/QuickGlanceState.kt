/*
 * Lists the states the quick glance view models post to their LiveData. They cover a shared
 * Loading, step one's registered accounts or error, success markers for register and preference
 * updates, and the three results of a getQuateren call.
 */
package com.branotec.bl.features.flows.quickGlance.viewModel

import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

sealed class QuickGlanceState {
    /**
     * Carries the registered-accounts response that step one compares against the user's accounts.
     */
    data class OnSuccessInitStep1(val data: QuickGlanceStep1RegisteredAccountsResponse) : QuickGlanceState()
    object Loading : QuickGlanceState()
    object OnSuccessRegister : QuickGlanceState()
    object OnSuccessUpdatePreferences : QuickGlanceState()
    data class Error(val error: BranotecException) : QuickGlanceState()

    /**
     * Results of QuickGlanceStep2VM.getQuateren: NewQuaterenCaError carries an ErrorObject, not an
     * exception.
     */
    data class NewQuaterenSuccess(val data: CaResponse.Result): QuickGlanceState()
    data class NewQuaterenError(val message: BranotecException?): QuickGlanceState()
    data class NewQuaterenCaError(val message: ErrorObject?) : QuickGlanceState()

}
