/*
 * Carries the lobby step's card list and message list, both starting empty; the lobby view model
 * fills each from its own response and passes this object in every state it emits.
 */
package com.velvitra.features.flows.redemptionCreditCard.model

import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage

class RedemptionCreditCardLobbyObj {

    var creditCardResponse: ArrayList<RedemptionCreditCard> = ArrayList()

    var messagesResponse: ArrayList<RedemptionCreditCardsMessage> = ArrayList()

}
