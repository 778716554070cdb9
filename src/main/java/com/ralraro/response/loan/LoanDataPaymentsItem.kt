/*
 * Holds one payment entry in an immutable data class; every field is nullable and defaults to
 * null, so any subset can be supplied.
 */
package com.ralraro.response.loan

/**
 * paymentDate is held as an Int and formattedPaymentDate as separate text.
 */
data class LoanDataPaymentsItem(
		val nextPaymentAmountInCurrentMonth: Double? = null,
		val principalPaymentAmount: Double? = null,
		val eventNumber: Int? = null,
		val amortizationSchedulePrincipalBalance: Double? = null,
		val formattedPaymentDate: String? = null,
		val deferredInterestPaymentAmt: Double? = null,
		val interestPaymentAmount: Double? = null,
		val nominalDeferredInterestAmt: Double? = null,
		val paymentDate: Int? = null,
		val nominalDeferredInterestBalance: Double? = null
)
