/*
 * Carries a requested loan amount with its purpose code and description.
 */
package com.ralraro.response.loan

data class SuggestionsRequest(
    val actualRequestAmount: Double,
    val loanPurposeCode: Int,
    val loanPurposeDescription: String
)
