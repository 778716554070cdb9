/*
 * Defines every outcome a block-card screen can receive as one closed set of states. Some states
 * carry a payload: models from the credit-limit steps, a customer score, an order id, or agreement
 * and PDF responses. The rest are payload-free singletons that only signal an event. Because the
 * set is closed, consumers can switch over it exhaustively.
 */
package com.velvitra.features.flows.blockMyCreditCard.viewModel

import com.velvitra.api.network.response.increaseCreditLimit.CustomerScoreOutput
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep1Obj
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep2Obj
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep3Obj
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse

/**
 * Being sealed, a `when` over these states needs no else branch, and adding a subclass makes
 * existing exhaustive `when` expressions fail to compile until they handle it.
 */
sealed class BlockMyCreditCardLimitState {

    data class SubmitSuccess(val step3Obj: IncreaseCreditLimitStep3Obj) : BlockMyCreditCardLimitState()

    data class SuccessCardDetails(val step1Obj: IncreaseCreditLimitStep1Obj) : BlockMyCreditCardLimitState()

    data class SuccessStep2(val step2Obj: IncreaseCreditLimitStep2Obj) : BlockMyCreditCardLimitState()

    /**
     * The score is nullable, so a handler must cope with a not-approved result that has no score
     * attached.
     */
    data class NotApprovedStep2(val customerScore: CustomerScoreOutput?) : BlockMyCreditCardLimitState()

    /**
     * Each object is a single shared instance, so two emissions of it are indistinguishable,
     * whereas data classes compare by their payload.
     */
    object SubmitBlocked : BlockMyCreditCardLimitState()

    object SuccessFrozenCreditCardsRequest : BlockMyCreditCardLimitState()

    object SuccessConsentTypeRequest : BlockMyCreditCardLimitState()

    data class GotOrderId(val orderId: String) : BlockMyCreditCardLimitState()

    data class SuccessPdfAgreement(val generalPdfResponse: ElveRioGeneralPdfResponse) : BlockMyCreditCardLimitState()

    data class SuccessAgreement(val agreementResponse: ElveRioAgreementInitResponse) : BlockMyCreditCardLimitState()

    object SubmitTimeOut : BlockMyCreditCardLimitState()

    object RefreshScreen : BlockMyCreditCardLimitState()

    object NoCards : BlockMyCreditCardLimitState()

    object NotAgreeConsent : BlockMyCreditCardLimitState()

    object NotAuthorized : BlockMyCreditCardLimitState()
}
