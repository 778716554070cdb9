/*
 * Carries an optional numeric message code with its text description, both defaulting to null.
 */
package com.branotec.bl.model.response.terminalExchange

data class BonusMessage(

	val messageCode: Int? = null,

	val messageDescription: String? = null
)
