/*
 * Holds one message entry with severity, category, location, description and codes, all nullable
 * and defaulting to null.
 */
package com.ralraro.response.loan

data class MessagesItem(
	val recordNumber: Int? = null,
	val severity: String? = null,
	val messagePurposeCategoryCode: String? = null,
	var messageDescription: String? = null,
	val messageLocationDetails: String? = null,
	val messageTypeCode: String? = null,
	var messageCode: Int? = null,
	val tableNumber: Int? = null,
	val projectMessageCode: Any? = null,
	val screenCommentText: String? = null
)
