/*
 * Subclass of the card list response that adds an optional card type, null by default.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

import com.velvitra.api.network.response.CardArrayListResponse

class BlockMyCreditCardCreditCardItem (
    val cardType: Int? = null
) : CardArrayListResponse()
