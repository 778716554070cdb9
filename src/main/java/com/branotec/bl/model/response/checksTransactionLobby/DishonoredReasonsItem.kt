/*
 * Pairs a dishonored-reason code with its description; both may be null.
 */
package com.branotec.bl.model.response.checksTransactionLobby

data class DishonoredReasonsItem(
	val dishonoredReasonCode: Int? = null,
	val dishonoredReasonDescription: String? = null
	)
