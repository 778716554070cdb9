/*
 * Defines the closed set of states for the credit card redemption flow, from flow creation through
 * the lobby and calculation results to steps 2, 3 and 4. Because the class is sealed, a when over
 * it can be exhaustive, and each state carries at most one model object.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardLobbyObj
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep1Obj
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep2Obj
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep3Obj
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep4Obj

/**
 * All subclasses are nested here, so adding a state makes every exhaustive when on this type
 * handle it.
 */
sealed class RedemptionCreditCardState {
    /**
     * Object states carry no data, so every use is the same instance.
     */
    object RedemptionCreditCardFlowCreated : RedemptionCreditCardState()
    object ShowVersionDialog : RedemptionCreditCardState()
    /**
     * The four lobby outcomes all hold the same lobby model type, so any of them can be rendered
     * from one payload.
     */
    data class SuccessGetCreditCards(val lobbyObj: RedemptionCreditCardLobbyObj) : RedemptionCreditCardState()
    data class NoCards(val lobbyObj: RedemptionCreditCardLobbyObj) : RedemptionCreditCardState()
    data class NoIsracardCards(val lobbyObj: RedemptionCreditCardLobbyObj) : RedemptionCreditCardState()
    data class NoAvailableTransactions(val lobbyObj: RedemptionCreditCardLobbyObj) : RedemptionCreditCardState()
    data class SuccessRedemptionCalculation(val step1Obj: RedemptionCreditCardStep1Obj) : RedemptionCreditCardState()
    /**
     * Holds a step-1 model, the type SuccessRedemptionCalculation carries, under the property name
     * lobbyObj.
     */
    data class NoAvailableBalance(val lobbyObj: RedemptionCreditCardStep1Obj) : RedemptionCreditCardState()
    data class SuccessStep2(val step2Obj: RedemptionCreditCardStep2Obj) : RedemptionCreditCardState()
    data class SuccessStep3(val step3Obj: RedemptionCreditCardStep3Obj) : RedemptionCreditCardState()
    data class SuccessStep4(val step4Obj: RedemptionCreditCardStep4Obj) : RedemptionCreditCardState()
    /**
     * Carries the same step-4 model type as SuccessStep4; only the chosen subclass separates the
     * two outcomes.
     */
    data class NotApprovedStep4(val step4Obj: RedemptionCreditCardStep4Obj) : RedemptionCreditCardState()
}
