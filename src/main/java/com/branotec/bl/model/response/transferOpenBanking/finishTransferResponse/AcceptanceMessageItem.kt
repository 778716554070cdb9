/*
 * Holds one acceptance message's codes, amount and description as nullable properties, each null
 * when omitted.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class AcceptanceMessageItem(

	val bankFromBnhpGroupSwitch: Int? = null,

	val messageTypeCode: String? = null,

	val constantPartyMaxAmount: Int? = null,

	val projectMessageCode: String? = null,

	val messageCode: Int? = null,

	val messageDescription: String? = null
)
