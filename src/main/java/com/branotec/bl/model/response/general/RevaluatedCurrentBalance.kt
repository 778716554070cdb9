/*
 * Pairs a revaluated balance amount with the numeric code of its currency.
 */
package com.branotec.bl.model.response.general

data class RevaluatedCurrentBalance(
	val revaluatedCurrentBalance: Double? = null,
	val revaluationCurrencyCode: Int? = null
)
