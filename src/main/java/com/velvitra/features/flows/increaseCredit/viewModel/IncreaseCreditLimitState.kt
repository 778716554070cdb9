/*
 * Defines the closed set of outcomes for a credit-limit-increase flow as a sealed hierarchy.
 * Payload-free singletons mark outcomes that carry no data, while data classes carry the step
 * objects, score, order id or agreement responses that go with a result. Because the hierarchy is
 * sealed, a `when` over it can be exhaustive.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

import com.velvitra.api.network.response.increaseCreditLimit.CustomerScoreOutput
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep1Obj
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep2Obj
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep3Obj
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse

/**
 * Adding a subclass makes every exhaustive `when` over this type fail to compile until it handles
 * the new case.
 */
sealed class IncreaseCreditLimitState {
    object IncreaseCardsFlowCreated : IncreaseCreditLimitState()
    object ShowVersionDialog : IncreaseCreditLimitState()
    object SuccessConsentTypeRequest : IncreaseCreditLimitState()
    object NoCards : IncreaseCreditLimitState()
    object NotAuthorized : IncreaseCreditLimitState()
    object FilterUtilizationCard : IncreaseCreditLimitState()
    object FilterUtilizationCards : IncreaseCreditLimitState()
    object NotAgreeConsent : IncreaseCreditLimitState()
    object RefreshScreen : IncreaseCreditLimitState()
    object SubmitTimeOut : IncreaseCreditLimitState()
    object SubmitBlocked : IncreaseCreditLimitState()
    /**
     * Data class equality means two SubmitSuccess values with equal step3Obj compare equal.
     */
    data class SubmitSuccess(val step3Obj: IncreaseCreditLimitStep3Obj) : IncreaseCreditLimitState()
    data class SuccessCardDetails(val step1Obj: IncreaseCreditLimitStep1Obj) : IncreaseCreditLimitState()
    data class SuccessStep2(val step2Obj: IncreaseCreditLimitStep2Obj) : IncreaseCreditLimitState()
    /**
     * The score is nullable, so this state can carry no score at all, and receivers must handle
     * null.
     */
    data class NotApprovedStep2(val customerScore: CustomerScoreOutput?) : IncreaseCreditLimitState()
    data class GotOrderId(val orderId: String) : IncreaseCreditLimitState()
    data class SuccessPdfAgreement(val generalPdfResponse: ElveRioGeneralPdfResponse) : IncreaseCreditLimitState()
    data class SuccessAgreement(val agreementResponse: ElveRioAgreementInitResponse) : IncreaseCreditLimitState()
    object CreditCardEndFlow : IncreaseCreditLimitState()
}
