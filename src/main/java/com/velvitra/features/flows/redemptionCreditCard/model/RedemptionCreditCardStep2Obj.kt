/*
 * Pairs the step 2 confirmation response with that step's message list; the response stays null
 * until it is assigned, and the list starts empty.
 */
package com.velvitra.features.flows.redemptionCreditCard.model

import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardConfirmationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage

class RedemptionCreditCardStep2Obj {

    var creditCardConfirmationResponse: RedemptionCreditCardConfirmationResponse? = null

    var messagesResponse: ArrayList<RedemptionCreditCardsMessage> = ArrayList()

}
