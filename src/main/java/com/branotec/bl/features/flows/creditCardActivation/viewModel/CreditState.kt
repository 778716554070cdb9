/*
 * Closed set of UI states posted by the intro and step-two ViewModels, so a when over it can be
 * exhaustive. Loading, EmptyState and NoPermission are singletons with no data. The others wrap a
 * payload, and both success payloads may be null.
 */
package com.branotec.bl.features.flows.creditCardActivation.viewModel

import com.branotec.bl.model.response.creditcardActivation.CreditCardActivationStep2Response
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import com.branotec.networkmanager.callbacks.BranotecException

sealed class CreditState {
    object Loading : CreditState()
    data class SuccessInit(val data: List<CreditCardItem>?) : CreditState()
    data class SuccessActivate(val data: CreditCardActivationStep2Response?) : CreditState()
    data class Error(val error: BranotecException) : CreditState()
    /**
     * Carries only the server message text, not the exception.
     */
    data class ShowErrorAndGoBack(val error: String) : CreditState()
    object EmptyState : CreditState()
    object NoPermission : CreditState()
    data class  BlockBussinesError(val data: BranotecException) : CreditState()
}
