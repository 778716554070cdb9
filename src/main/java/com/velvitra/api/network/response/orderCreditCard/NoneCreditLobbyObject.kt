/*
 * Nullable title, description and type label; each field defaults to null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class NoneCreditLobbyObject(
    val title: String? = null,
    val description: String? = null,
    val noneCreditCardType: String? = null
)
