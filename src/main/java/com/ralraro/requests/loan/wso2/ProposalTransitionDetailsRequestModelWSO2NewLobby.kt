package com.ralraro.requests.loan.wso2

/**
 * The proposal that a new-lobby loan request starts from.
 */
class ProposalTransitionDetailsRequestModelWSO2NewLobby(val proposalId: Int)
