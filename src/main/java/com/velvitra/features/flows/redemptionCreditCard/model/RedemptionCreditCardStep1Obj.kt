/*
 * Pairs the step 1 calculation response with that step's message list; the response stays null
 * until it is assigned, and the list starts empty.
 */
package com.velvitra.features.flows.redemptionCreditCard.model

import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardCalculationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage

class RedemptionCreditCardStep1Obj() {

    var redemptionCalculationResponse: RedemptionCreditCardCalculationResponse? = null

    var messagesResponse: ArrayList<RedemptionCreditCardsMessage> = ArrayList()

}
