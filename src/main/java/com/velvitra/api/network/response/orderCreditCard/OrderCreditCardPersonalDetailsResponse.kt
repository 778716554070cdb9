/*
 * Pairs optional personal details with a required, mutable hasCreditCard flag.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardPersonalDetailsResponse(
    val personalDetails: PersonalDetails? = null,
    var hasCreditCard: Boolean,
)
