/*
 * Carries credit lobby objects and messages; either may be null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardLobbyResponse(
    val creditLobbyObjects: ArrayList<CreditLobbyObject>? = null,
    val creditLobbyMessages: CreditLobbyMessages? = null
)
