/*
 * Groups personal, card, delivery and information parts; any of them may be null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardApprovalResponse(
    val personalDetails: PersonalDetails? = null,
    val cardDetails: CardDetails? = null,
    val deliveryDetails: CardDeliveryMethod? = null,
    val information: Info? = null
)
