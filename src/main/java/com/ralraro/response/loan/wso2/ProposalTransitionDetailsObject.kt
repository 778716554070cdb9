/*
 * Holds one optional proposal amount as a Long, null when absent.
 */
package com.ralraro.response.loan.wso2

data class ProposalTransitionDetailsObject(
    val proposalAmount: Long? = null
)
