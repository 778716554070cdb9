/*
 * Pairs the step 3 legal PDF response with that step's message list; the response stays null until
 * it is assigned, and the list starts empty.
 */
package com.velvitra.features.flows.redemptionCreditCard.model

import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardLegalsPdfResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage

class RedemptionCreditCardStep3Obj {

    var creditCardLegalsPdfResponse: RedemptionCreditCardLegalsPdfResponse? = null

    var messagesResponse: ArrayList<RedemptionCreditCardsMessage> = ArrayList()

}
