/*
 * Carries a single nullable string, hidden, which defaults to null when omitted.
 */
package com.ralraro.response.loan

data class InterestPaymentFrequency(val hidden: String? = null)
