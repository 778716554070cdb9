/*
 * Holds the message list for the redemption intro step; the list starts empty.
 */
package com.velvitra.features.flows.redemptionCreditCard.model

import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage

class RedemptionCreditCardIntroObj {

    var messagesResponse: ArrayList<RedemptionCreditCardsMessage> = ArrayList()

}
