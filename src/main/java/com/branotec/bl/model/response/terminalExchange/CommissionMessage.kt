/*
 * Holds only a message code, typed as a String, unlike the Int codes in AmountMessage and
 * BonusMessage.
 */
package com.branotec.bl.model.response.terminalExchange

data class CommissionMessage(

	val messageCode: String? = null,
)
