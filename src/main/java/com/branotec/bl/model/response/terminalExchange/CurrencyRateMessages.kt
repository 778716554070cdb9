/*
 * Holds one message code and its description, both optional strings that default to null.
 */
package com.branotec.bl.model.response.terminalExchange

data class CurrencyRateMessages(
	val messageCode : String? = null,
	val messageDescription : String? = null
)
