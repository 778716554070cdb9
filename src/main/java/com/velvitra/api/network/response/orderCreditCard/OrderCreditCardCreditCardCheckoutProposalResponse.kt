/*
 * Wraps a single message string, which is null when not supplied.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardCreditCardCheckoutProposalResponse(
	val message: String? = null,
)
