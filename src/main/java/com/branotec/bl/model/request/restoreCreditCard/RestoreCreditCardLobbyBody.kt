/*
 * Request body with a card-number suffix and type code, both defaulting to null.
 */
package com.branotec.bl.model.request.restoreCreditCard

data class RestoreCreditCardLobbyBody(
    val plasticCardNumberSuffix: String? = null,
    var plasticCardTypeCode: String? = null
)
