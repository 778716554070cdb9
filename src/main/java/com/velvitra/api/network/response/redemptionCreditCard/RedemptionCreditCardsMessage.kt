/*
 * Pairs a message text with its type as a subtype of CreditCardMessagesResponse.
 */
package com.velvitra.api.network.response.redemptionCreditCard

import com.velvitra.api.network.response.CreditCardMessagesResponse

/**
 * Generated equals and hashCode compare only these two fields.
 */
data class RedemptionCreditCardsMessage(
    val messageDescription : String? = null,
    val messageType : String? = null) : CreditCardMessagesResponse()
