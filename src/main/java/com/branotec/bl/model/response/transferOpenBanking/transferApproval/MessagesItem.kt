/*
 * Carries one transfer approval message; its codes, switch and maximum amount are numbers, and
 * every field is null when absent.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class MessagesItem(
	val bankFromBnhpGroupSwitch: Int? = null,
	val messageTypeCode: String? = null,
	val constantPartyMaxAmount: Int? = null,
	val projectMessageCode: String? = null,
	val messageCode: Int? = null,
	val messageDescription: String? = null
)
