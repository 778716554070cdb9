/*
 * Mutable pair of a nullable payment type number and its description, both defaulting to null.
 */
package com.ralraro.response.repayment

data class ValuesItem(
	var paymentTypeCode: Int? = null,
	var paymentTypeDescription: String? = null
)
