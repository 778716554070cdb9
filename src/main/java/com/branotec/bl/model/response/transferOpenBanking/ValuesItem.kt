/*
 * Holds a phone number prefix string and a numeric phone type, both nullable and defaulting to
 * null.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class ValuesItem(
	val phoneNumberPrefix: String? = null,
	val phoneType: Int? = null
)
