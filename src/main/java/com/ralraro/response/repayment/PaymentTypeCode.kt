/*
 * Mutable holder that pairs a nullable code with a nullable list of ValuesItem entries.
 */
package com.ralraro.response.repayment

data class PaymentTypeCode(
	var code: Int? = null,
	var values: List<ValuesItem>? = null
)
