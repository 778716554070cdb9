/*
 * Holds what the lobby view model fetches: the card list and the lobby messages.
 */
package com.velvitra.features.flows.trackerCreditCard.model

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse

class TrackerCreditCardLobbyObj() {

    /**
     * Null until a card fetch succeeds; getMessages then reuses these cards instead of requesting
     * them again.
     */
    var creditCardsResponse: ArrayList<TrackerCreditCardCardsArrayListResponse>? = null

    var messagesResponse: ArrayList<CreditCardMessagesResponse> = ArrayList()

}
