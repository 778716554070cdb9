/*
 * Describes one message with numeric and string codes, a description and amount fields; each field
 * is nullable and defaults to null.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class MessagesItem(
	val bankFromBnhpGroupSwitch: Int? = null,
	val messageTypeCode: String? = null,
	val constantPartyMaxAmount: Int? = null,
	val projectMessageCode: String? = null,
	val messageCode: Int? = null,
	val messageDescription: String? = null
)
