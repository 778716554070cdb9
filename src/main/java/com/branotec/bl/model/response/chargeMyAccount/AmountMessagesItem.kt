/*
 * Pairs an optional message code with its description, both defaulting to null.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class AmountMessagesItem(val messageCode: String? = null, val messageDescription: String? = null)
