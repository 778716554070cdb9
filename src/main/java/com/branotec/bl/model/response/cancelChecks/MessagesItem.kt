/*
 * Pairs an optional integer message code with an optional description string.
 */
package com.branotec.bl.model.response.cancelChecks

data class MessagesItem(
	val messageCode: Int? = null,
	val messageDescription: String? = null
)
