/*
 * Carries one proposal amount that is null until it is assigned.
 */
package com.ralraro.response.loan.wso2

data class CalculatedProposalDetails(
    var proposalAmount: Long? = null
)
