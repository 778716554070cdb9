/*
 * Adds a description and a type to the inherited code and line; generated equals, hashCode and
 * toString use only these two.
 */
package com.velvitra.api.network.response.blockMyCreditCardResponse

import com.velvitra.api.network.response.CreditCardMessagesResponse

data class BlockMyCreditCardCreditCardsMessagesResponse(
    val messageDescription: String? = null,
    val messageType: String? = null
): CreditCardMessagesResponse()
