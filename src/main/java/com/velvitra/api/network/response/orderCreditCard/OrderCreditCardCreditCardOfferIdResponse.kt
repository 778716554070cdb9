/*
 * Holds one optional message string; the default null leaves it unset.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardCreditCardOfferIdResponse(
	val message: String? = null,
)
