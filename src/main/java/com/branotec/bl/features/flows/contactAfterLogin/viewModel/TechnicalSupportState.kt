/*
 * Result of a technical support request: a failure with no detail, or a success carrying the
 * response.
 */
package com.branotec.bl.features.flows.contactAfterLogin.viewModel

import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse

sealed class TechnicalSupportState {
    object OnError : TechnicalSupportState()
    data class OnSuccess (val data: TechnicalSupportResponse) : TechnicalSupportState()
}
