/*
 * Holds a card's fee, promotion and fee after promotion, all as nullable strings.
 */
package com.velvitra.api.network.response.orderCreditCard

data class CardFees(
    val fees: String? = null,
    val promotion: String? = null,
    val feesAfterPromotion: String? = null
)
