/*
 * Principal payment schedule record; each date is held as an Int and as formatted text.
 */
package com.ralraro.response.loan

data class LoanDataPrincipalPaymentsItem(
		val formattedLastPaymentDate: String? = null,
		val lastPaymentDate: Int? = null,
		val principalPaymentFrequencyDescription: String? = null,
		val firstPaymentDate: Int? = null,
		val formattedFirstPaymentDate: String? = null,
		val paymentsNumber: Int? = null
)
