/*
 * Describes one message by code, type and description, plus two integer settings; every property
 * is nullable and defaults to null.
 */
package com.branotec.bl.model.response.checksTransactionLobby

data class MessagesItem(
	val bankFromBnhpGroupSwitch: Int? = null,
	val messageTypeCode: String? = null,
	val constantPartyMaxAmount: Int? = null,
	val projectMessageCode: String? = null,
	val messageCode: Int? = null,
	val messageDescription: String? = null
)
