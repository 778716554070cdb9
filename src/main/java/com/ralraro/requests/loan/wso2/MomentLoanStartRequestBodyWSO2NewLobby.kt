/*
 * Requires four nested models; only creditProposalId is optional, and it defaults to null instead
 * of a preset value.
 */
package com.ralraro.requests.loan.wso2

class MomentLoanStartRequestBodyWSO2NewLobby(
    var accountId: AccountIdRequestModelWSO2,
    var creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2,
    var loanDefinition: LoanDefinitionRequestModelWSO2NewLobby,
    var proposalTransitionDetails: ProposalTransitionDetailsRequestModelWSO2NewLobby,
    var creditProposalId: String? = null
)
