/*
 * Pairs a nullable numeric delivery address type code with its nullable text description.
 */
package com.branotec.bl.model.response.checksOrder

data class Value(
	var deliveryAddressTypeCode: Int? = null,
	var deliveryAddressTypeDescription: String? = null
)
