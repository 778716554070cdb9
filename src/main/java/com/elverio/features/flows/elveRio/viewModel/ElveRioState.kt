/*
 * Lists the outcomes the flow can report. Five data subtypes carry a payload: a step object, an
 * order id or a response. The ten object subtypes signal outcomes that carry no data.
 */
package com.elverio.features.flows.elveRio.viewModel

import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse
import com.elverio.features.flows.elveRio.model.ElveRioStep1Obj
import com.elverio.features.flows.elveRio.model.ElveRioStep2Obj

/**
 * Sealed, so a when over ElveRioState can be exhaustive without an else branch; adding a
 * subtype forces every such when to handle it.
 */
sealed class ElveRioState {
    /**
     * Data class equality compares step1Obj with its own equals, which is identity for a plain
     * class, so two states are equal only when they wrap the same instance.
     */
    data class SuccessCardDetails(
        val step1Obj: ElveRioStep1Obj,
    ) : ElveRioState()

    data class SuccessStep2(
        val step2Obj: ElveRioStep2Obj
    ) : ElveRioState()

    data class GotOrderId(
        val orderId: String
    ) : ElveRioState()

    data class SuccessPdfAgreement(
        val generalPdfResponse: ElveRioGeneralPdfResponse
    ) : ElveRioState()

    data class SuccessAgreement(
        val agreementResponse: ElveRioAgreementInitResponse
    ) : ElveRioState()
    /**
     * Each object is a singleton, so observers match it with is or ==, and there is no payload to
     * compare.
     */
    object SuccessConsentTypeRequest : ElveRioState()

    object IncreaseCardsFlowCreated : ElveRioState()
    object SubmitBlocked : ElveRioState()

    object SubmitTimeOut : ElveRioState()
    object CreditCardEndFlow : ElveRioState()
    object RefreshScreen : ElveRioState()

    object NotAgreeConsent : ElveRioState()
    object NoCards : ElveRioState()
    object ShowVersionDialog : ElveRioState()
    object NotAuthorized : ElveRioState()
}
