/*
 * Pairs an adjusted interest rate with first and last payment dates, each kept as an Int and a
 * formatted string.
 */
package com.ralraro.response.loan

data class LoanDataAdjustedInterestRatesItem(val formattedLastPaymentDate: String? = null, val lastPaymentDate: Int? = null, val firstPaymentDate: Int? = null, val adjustedInterestRate: Double? = null, val formattedFirstPaymentDate: String? = null)
