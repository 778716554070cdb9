/*
 * Signature record; partyFullName and formattedExecutingDate are typed Any?, so they need a cast.
 */
package com.ralraro.response.loan

data class LoanDataSignaturesItem(
		val executingTime: Int? = null,
		val partyShortId: Int? = null,
		val formattedExecutingTime: String? = null,
		val executingDate: Int? = null,
		val partyFullName: Any? = null,
		val formattedExecutingDate: Any? = null
)
