/*
 * Holds one nullable hidden string, shaped the same as AdjustedInterestRate.
 */
package com.ralraro.response.loan

data class AnnualVariableInterestRate(

	val hidden: String? = null
)
