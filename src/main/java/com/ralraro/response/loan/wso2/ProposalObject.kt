/*
 * Groups a credit proposal's nested parts with a few plain values; every property is a nullable
 * var defaulting to null, so an empty instance is valid and fields can be filled in later.
 */
package com.ralraro.response.loan.wso2

data class ProposalObject(
    var creditProposalId: String? = null,
    var accountId: AccountIdObject? = null,
    var partySN: Long? = null,
    var loanInterest: LoanInterestObject? = null,
    var theOfferedProposal: TheOfferedProposalObject? = null,
    var messages: ProposalMessagesObject? = null,
    var calculatedProposalDetails: CalculatedProposalDetails? = null,
    var catalogProductDetails: CatalogProductDetailsObject? = null,
    var creditProposalIndications: CreditProposalIndicationsObject? = null,
    var creditOfferBundleSource: String? = null
)
