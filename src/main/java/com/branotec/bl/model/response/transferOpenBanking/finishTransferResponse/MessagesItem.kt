/*
 * Carries one message entry: numeric and text codes, a description, and two integer fields.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

/**
 * Every field is nullable and defaults to null, so it can be built with no arguments.
 */
data class MessagesItem(

	val bankFromBnhpGroupSwitch: Int? = null,

	val messageTypeCode: String? = null,

	val constantPartyMaxAmount: Int? = null,

	val projectMessageCode: String? = null,

	val messageCode: Int? = null,

	val messageDescription: String? = null
)
