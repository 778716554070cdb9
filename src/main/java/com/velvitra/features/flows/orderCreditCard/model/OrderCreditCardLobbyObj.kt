/*
 * Carries two nullable lobby responses, the main one and the other-cards one. Each starts null.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLobbyResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse

class OrderCreditCardLobbyObj {
    var orderCreditCardLobbyResponse: OrderCreditCardLobbyResponse? = null
    /**
     * This response type is also the only field of OrderCreditCardOtherCardsLobbyObj.
     */
    var orderCreditCardOtherCardsLobbyResponse: OrderCreditCardOtherCardsLobbyResponse? = null
}
