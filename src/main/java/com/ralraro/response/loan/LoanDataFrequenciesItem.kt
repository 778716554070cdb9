/*
 * Bundles an interest calculation frequency description, prime spread and annual variable rates
 * with first and last payment dates, each held as an Int and a formatted string, all defaulting to
 * null.
 */
package com.ralraro.response.loan

data class LoanDataFrequenciesItem(val formattedLastPaymentDate: String? = null, val primeSpreadRate: Double? = null, val lastPaymentDate: Int? = null, val firstPaymentDate: Int? = null, val interestCalculateFrequencyDesc: String? = null, val annualVariableInterestRate: Double? = null, val formattedFirstPaymentDate: String? = null)
