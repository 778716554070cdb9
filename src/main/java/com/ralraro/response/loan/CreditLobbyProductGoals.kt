/*
 * Nullable loan purpose record; every field except recordNumber can be reassigned.
 */
package com.ralraro.response.loan

data class CreditLobbyProductGoals(
    val recordNumber: Int? = null,
    var loanRequestedPurposeDescription: String? = null,
    var loanPurpose: Int? = null,
    var productPurposeCode: Int? = null,
)
