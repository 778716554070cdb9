/*
 * Holds a card type code with its list of card details; both may be null.
 */
package com.velvitra.api.network.response.orderCreditCard

import java.util.ArrayList

data class CardType constructor(
        val cardTypeCode: String? = null,
        val cardDetails: ArrayList<CardDetails>? = null,
)
