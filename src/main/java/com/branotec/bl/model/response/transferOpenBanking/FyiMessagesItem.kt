/*
 * Holds one informational message with its code, text and language, all optional.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class FyiMessagesItem(

	val messageType: Any? = null,
	val messageCode: Int? = null,
	val text: String? = null,
	val lang: String? = null
)
