/*
 * Holds one informational message; record, code and table numbers are nullable integers here.
 */
package com.ralraro.response.loan

data class MessagesFYIItem(
	val recordNumber: Int? = null,
	val messageTypeCode: String? = null,
	val messageCode: Int? = null,
	val tableNumber: Int? = null,
	val screenCommentText: String? = null
)
