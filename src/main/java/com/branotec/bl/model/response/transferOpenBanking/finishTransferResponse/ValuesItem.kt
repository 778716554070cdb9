/*
 * Pairs a phone number prefix string with an integer phone type, both nullable.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class ValuesItem(

	val phoneNumberPrefix: String? = null,

	val phoneType: Int? = null
)
