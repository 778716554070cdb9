/*
 * Pairs a prefix code with a list of ValuesItem entries, where both the list and each entry may be
 * null.
 */
package com.branotec.bl.model.response.terminalExchange

data class BeneficiaryPhoneNumberPrefix(

	val code: String? = null,

	val values: List<ValuesItem?>? = null
)
