/*
 * Pairs a code of no fixed type with an optional list of ValuesItem entries.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class BeneficiaryPhoneNumberPrefix(
	val code: Any? = null,
	val values: List<ValuesItem>? = null
)
