/*
 * Wraps a single nullable hidden string, which is null when not supplied.
 */
package com.ralraro.response.loan

data class AdjustedInterestRate(

	val hidden: String? = null
)
