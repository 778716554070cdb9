/*
 * Keeps request-submission and expiration dates as optional, unparsed strings.
 */
package com.branotec.bl.model.response.loansWorld

data class Schedule (
	val requestSubmitDate : String? = null,

	val expirationDate : String? = null
)
