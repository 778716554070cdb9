/*
 * Gathers a loan request's account, party, product, loan definition and proposal details into one
 * object.
 */
package com.ralraro.response.loan.wso2

/**
 * Every field defaults to null; only requestedPartnerShipCode is var and settable afterwards.
 */
data class LoanRequestObject(
    val accountId: AccountIdObject? = null,
    val partySN: Long? = null,
    val creditProductUniqueCode: CreditProductUniqueCodeObject? = null,
    val loanDefinition: LoanDefinitionObject? = null,
    val proposalTransitionDetails: ProposalTransitionDetailsObject? = null,
    var requestedPartnerShipCode: Int? = null,
    val offerFlowType: String? = null
)
