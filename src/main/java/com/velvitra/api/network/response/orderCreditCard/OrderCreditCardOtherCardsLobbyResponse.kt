/*
 * Carries non-credit lobby objects, messages and text, each nullable; hasCreditCard has no default
 * and can be changed.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardOtherCardsLobbyResponse(
    val noneCreditLobbyObject: ArrayList<NoneCreditLobbyObject>? = null,
    val noneCreditLobbyMessages: NoneCreditLobbyMessages? = null,
    val text:String? = null,
    var hasCreditCard: Boolean
)
