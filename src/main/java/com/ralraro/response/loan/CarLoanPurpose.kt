/*
 * Pairs a numeric loan purpose code with its description; both are nullable and reassignable.
 */
package com.ralraro.response.loan

data class CarLoanPurpose(
        var loanRequestedPurposeDescription: String? = null,
        var loanPurpose: Int? = null
)
