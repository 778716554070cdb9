/*
 * Defines every result the credit card ordering flow can report, one subclass per result. Results
 * without data are singleton objects. Results that carry fetched data are data classes wrapping
 * one model object, or a network response for the agreement step. Because the hierarchy is sealed,
 * a `when` over it within the module can be exhaustive, so adding a subclass breaks every
 * exhaustive `when` until it handles the new case.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardApprovalObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardChargeDatesObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardConfirmationObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardCreditCardProposalObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardDeliveryMethodsObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardLegalAgreementObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardLobbyObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardOtherCardsLobbyObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardPersonalDetailsObj
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardSummaryObj
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse

/**
 * Singleton objects compare by identity and data classes by their payload, so two data states
 * built from equal payloads are equal.
 */
sealed class OrderCreditCardState {
    object OrderCreditCardFlowCreated : OrderCreditCardState()
    object ShowVersionDialog : OrderCreditCardState()
    /**
     * SuccessGetLobby, SuccessGetOtherCards and NoCards all wrap the same lobby model, so a
     * receiver tells them apart only by subclass.
     */
    data class SuccessGetLobby(val orderCreditCardLobbyObj: OrderCreditCardLobbyObj) : OrderCreditCardState()
    data class SuccessGetOtherCards(val orderCreditCardLobbyObj: OrderCreditCardLobbyObj) : OrderCreditCardState()
    data class SuccessGetOtherCardsLobby(val orderCreditCardOtherCardsLobbyObj: OrderCreditCardOtherCardsLobbyObj) : OrderCreditCardState()
    data class NoCards(val orderCreditCardLobbyObj: OrderCreditCardLobbyObj) : OrderCreditCardState()
    data class SuccessGetCreditCardProposal(val orderCreditCardCreditCardProposalObj: OrderCreditCardCreditCardProposalObj) : OrderCreditCardState()
    object SuccessConsentTypeRequest : OrderCreditCardState()
    data class SuccessAgreement(val agreementResponse: ElveRioAgreementInitResponse) : OrderCreditCardState()
    object NotAgreeConsent : OrderCreditCardState()
    object CreditCardEndFlow : OrderCreditCardState()
    /**
     * Carries only a text message, unlike the other data states, which each wrap a model object or
     * response.
     */
    data class NotAuthorized(val message: String) : OrderCreditCardState()
    object RefreshScreen : OrderCreditCardState()
    /**
     * Shares its payload type with EmptyStatePersonalDetails, so whoever builds the state picks
     * between the two, not the model.
     */
    data class SuccessGetPersonalDetails(val orderCreditCardPersonalDetailsObj: OrderCreditCardPersonalDetailsObj) : OrderCreditCardState()
    data class EmptyStatePersonalDetails(val orderCreditCardPersonalDetailsObj: OrderCreditCardPersonalDetailsObj) : OrderCreditCardState()
    data class SuccessGetChargeDates(val orderCreditCardChargeDatesObj: OrderCreditCardChargeDatesObj) : OrderCreditCardState()
    data class SuccessGetDeliveryMethods(val orderCreditCardDeliveryMethodsObj: OrderCreditCardDeliveryMethodsObj) : OrderCreditCardState()
    /**
     * SuccessBranches and FailedBranches both wrap the delivery methods model, so a failure still
     * hands the receiver that model rather than an error value.
     */
    data class SuccessBranches(val orderCreditCardDeliveryMethodsObj: OrderCreditCardDeliveryMethodsObj) : OrderCreditCardState()
    data class FailedBranches(val orderCreditCardDeliveryMethodsObj: OrderCreditCardDeliveryMethodsObj) : OrderCreditCardState()
    data class SuccessGetApproval(val orderCreditCardApprovalObj: OrderCreditCardApprovalObj) : OrderCreditCardState()
    data class SuccessGetConfirmation(val orderCreditCardConfirmationObj: OrderCreditCardConfirmationObj) : OrderCreditCardState()
    data class SuccessGetLegalAgreement(val orderCreditCardLegalAgreementObj: OrderCreditCardLegalAgreementObj) : OrderCreditCardState()
    data class SuccessSubmitOrderCreditCard(val orderCreditCardSummaryObj: OrderCreditCardSummaryObj) : OrderCreditCardState()

}
