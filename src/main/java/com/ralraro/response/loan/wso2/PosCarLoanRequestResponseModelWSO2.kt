/*
 * Immutable holder for a point-of-sale car loan request response; every property is nullable with
 * a null default, so any absent field stays null.
 */
package com.ralraro.response.loan.wso2

data class PosCarLoanRequestResponseModelWSO2(
    val partySN: Long? = null,
    val accountId: AccountIdResponseModelWSO2? = null,
    val creditProductUniqueCode: CreditProductUniqueCodeObject? = null,
    val loanDefinition: LoanDefinitionResponseObject? = null,
    val creditProposalId: String? = null,
    val proposalTransitionDetails: ProposalTransitionDetailsObject? = null,
    val requestedPartnerShipCode: Int? = null,
    val offerFlowType: String? = null
)
