/*
 * Sealed set of states for the postponed-payment order requests, so a `when` over it can be
 * exhaustive; error states carry a message and success states carry the response.
 */
package com.dravevex.features.paymentPostponed.viewModels

import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.pospond.InitPostponedResponse

sealed class PaymentOrderState {
    object Start : PaymentOrderState()
    data class InitRequestError(val error: String) : PaymentOrderState()
    data class InitRequestSuccess(val data: InitPostponedResponse) : PaymentOrderState()
    data class executePayoffSuccess(val data: Any) : PaymentOrderState()
    data class InitData(val data: String) : PaymentOrderState()
    data class ExecuteRequestError(val error: String) : PaymentOrderState()
    data class SuccessPdfAgreement(val success: GeneralPdfResponse) : PaymentOrderState()
    /**
     * Unlike the other error states, its message may be null.
     */
    data class ComposedError(val error: String?) : PaymentOrderState()
}
