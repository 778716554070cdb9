package com.ralraro.response.loan.wso2

/**
 * The texts attached to a proposal.
 */
data class ProposalMessagesObject(
    var proposalText: List<ProposalTextObject>? = null
)
