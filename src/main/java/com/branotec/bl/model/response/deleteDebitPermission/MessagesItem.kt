/*
 * Holds one message entry of a response; every value is kept as a nullable string.
 */
package com.branotec.bl.model.response.deleteDebitPermission

/**
 * Each property defaults to null, so an instance can be built with any subset of values.
 */
data class MessagesItem(
	val bankFromBnhpGroupSwitch: String? = null,

	val messageTypeCode: String? = null,

	val constantPartyMaxAmount: String? = null,

	val projectMessageCode: String? = null,

	val messageCode: String? = null,

	val screenCommentText: String? = null
)
