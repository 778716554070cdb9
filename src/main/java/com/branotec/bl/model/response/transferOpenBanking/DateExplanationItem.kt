/*
 * Holds one coded message with its description and an amount limit; every field defaults to null.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class DateExplanationItem(

	val bankFromBnhpGroupSwitch: Int? = null,
	val messageTypeCode: String? = null,
	val constantPartyMaxAmount: Int? = null,
	val projectMessageCode: String? = null,
	val messageCode: Int? = null,
	val messageDescription: String? = null
)
