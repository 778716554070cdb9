/*
 * Pairs a default delivery branch with a nullable list of CardDeliveryMethod entries.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardDeliveryMethodsResponse(
	val cardDeliveryDefaultBranch: CardDeliveryDefaultBranch? = null,
	val cardDeliveryMethods: ArrayList<CardDeliveryMethod>? = null,
)
