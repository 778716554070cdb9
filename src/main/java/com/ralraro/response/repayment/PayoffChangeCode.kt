/*
 * Read-only holder that pairs a nullable code with a nullable list of PartialValuesItem entries.
 */
package com.ralraro.response.repayment

data class PayoffChangeCode(
	val code: Int? = null,
	val values: List<PartialValuesItem>? = null
)
