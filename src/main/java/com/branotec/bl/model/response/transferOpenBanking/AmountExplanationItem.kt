/*
 * Holds one message tied to an amount: message codes, type, description and a maximum amount, each
 * nullable with a null default.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class AmountExplanationItem(

	val bankFromBnhpGroupSwitch: Int? = null,
	val messageTypeCode: String? = null,
	val constantPartyMaxAmount: Int? = null,
	val projectMessageCode: String? = null,
	val messageCode: Int? = null,
	val messageDescription: String? = null

)
