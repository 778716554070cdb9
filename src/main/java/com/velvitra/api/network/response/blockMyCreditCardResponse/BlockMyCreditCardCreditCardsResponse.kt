/*
 * Adds status, operational company and card type codes to the base card fields; all three start
 * null.
 */
package com.velvitra.api.network.response.blockMyCreditCardResponse

import com.velvitra.api.network.response.CardArrayListResponse

class BlockMyCreditCardCreditCardsResponse : CardArrayListResponse() {
    val cardStatusHapoalim: Int? = null
    val operationalCompanyCode: String? = null
    val cardTypeCode: Int? = null
}
