/*
 * Holds one message record from a loan response; every field defaults to null, so any subset can
 * be supplied.
 */
package com.branotec.bl.model.response.loansWorld

/**
 * Only messageDescription and messageCode are var, so they alone can change after construction.
 */
data class MessagesItem (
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
