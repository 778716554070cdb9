/*
 * Groups the personal, card, delivery and information parts of a credit card order confirmation,
 * each nullable.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardConfirmationResponse(
	val personalDetails: PersonalDetails? = null,
	val cardDetails: CardDetails? = null,
	val deliveryDetails: CardDeliveryMethod? = null,
	val information: Info? = null,
)
