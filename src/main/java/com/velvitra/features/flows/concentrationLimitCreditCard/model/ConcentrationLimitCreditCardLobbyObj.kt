/*
 * Carries the lobby step's data: the card response, which is null until it is fetched, and a list
 * of card messages that starts empty.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.model

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit

class ConcentrationLimitCreditCardLobbyObj {

    var creditCardsResponse: DataConcentrationLimit? = null
    var messagesResponse: ArrayList<CreditCardMessagesResponse> = ArrayList()
}
