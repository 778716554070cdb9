/*
 * Holds one legal disclaimer entry; messageType and language are typed Any? and accept any value,
 * and every field defaults to null.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class LegalDisclaimersItem(
	val messageType: Any? = null,
	val messageCode: Int? = null,
	val language: Any? = null,
	val text: String? = null
)
