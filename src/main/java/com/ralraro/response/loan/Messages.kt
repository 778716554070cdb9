/*
 * Holds one message record whose fields are all optional strings defaulting to null.
 */
package com.ralraro.response.loan

data class Messages(
	val recordNumber: String? = null,
	val messageCode: String? = null,
	val tableNumber: String? = null,
	val messageTypeCode: String? = null,
	val screenCommentText: String? = null
)
