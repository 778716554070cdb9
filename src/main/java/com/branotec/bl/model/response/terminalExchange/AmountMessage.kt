/*
 * Holds a numeric message code, its description and an amount kept as text; every field is
 * nullable and defaults to null.
 */
package com.branotec.bl.model.response.terminalExchange

data class AmountMessage(

	val messageCode: Int? = null,

	val messageDescription: String? = null,

	val nisCurrencyRevaluatedEventAmount: String? = null,
)
