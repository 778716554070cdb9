/*
 * Groups a list of card entries with one expiration date string; neither field may be null.
 */
package com.velvitra.api.network.response.blockMyCreditCardResponse

import com.velvitra.api.network.response.CardArrayListResponse

data class BlockMyCreditCardCreditCard(
    val cardsList: ArrayList<CardArrayListResponse>,
    val expirationDate: String
)
