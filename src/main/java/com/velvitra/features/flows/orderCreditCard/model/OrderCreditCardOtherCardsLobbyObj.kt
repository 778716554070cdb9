/*
 * Holds only the other-cards lobby response, which is nullable and unset at creation.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse

class OrderCreditCardOtherCardsLobbyObj {
    var orderCreditCardOtherCardsLobbyResponse: OrderCreditCardOtherCardsLobbyResponse? = null
}
