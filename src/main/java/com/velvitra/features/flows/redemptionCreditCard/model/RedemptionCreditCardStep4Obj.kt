/*
 * Pairs the step 4 approval response with that step's message list; the response stays null until
 * it is assigned, and the list starts empty.
 */
package com.velvitra.features.flows.redemptionCreditCard.model

import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardApprovalResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage

class RedemptionCreditCardStep4Obj {

    var creditCardApprovalResponse: RedemptionCreditCardApprovalResponse? = null

    var messagesResponse: ArrayList<RedemptionCreditCardsMessage> = ArrayList()

}
