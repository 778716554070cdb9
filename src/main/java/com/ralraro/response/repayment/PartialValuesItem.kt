/*
 * Holds one nullable numeric code and its long description, both defaulting to null.
 */
package com.ralraro.response.repayment

data class PartialValuesItem(
	val valueCode: Int? = null,
	val valueLongDescription: String? = null
)
