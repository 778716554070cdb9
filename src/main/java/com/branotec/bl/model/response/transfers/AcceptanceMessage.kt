/*
 * Carries one transfer acceptance message and keeps every field as nullable text, including the
 * codes and the maximum amount.
 */
package com.branotec.bl.model.response.transfers

data class AcceptanceMessage(

	val messageCode: String? = null,

	val bankFromBnhpGroupSwitch: String? = null,

	val messageTypeCode: String? = null,

	val messageDescription: String? = null,

	val projectMessageCode: String? = null,

	val constantPartyMaxAmount: String? = null
)
