/*
 * Carries a single nullable string, hidden, left null unless supplied.
 */
package com.ralraro.response.loan

data class LoanRequestedPurposeDescription(
    val hidden: String? = null
)
