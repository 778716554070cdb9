/*
 * Request body that adds a loan definition (integer amount and purpose code) and proposal
 * transition details to the account id and credit product code. Those four model arguments are
 * required. The partnership code and proposal id come last and default to null, so callers may
 * leave them out without naming arguments.
 */
package com.ralraro.requests.loan.wso2

class LoanStartRequestBodyWSO2NewLobby(_accountId: AccountIdRequestModelWSO2,
    _creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2, _loanDefinition: LoanDefinitionRequestModelWSO2NewLobby,
    _proposalTransitionDetails: ProposalTransitionDetailsRequestModelWSO2NewLobby,
    _requestedPartnerShipCode: Int? = null, _creditProposalId : String?= null) {

    var accountId: AccountIdRequestModelWSO2
    var creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2
    var loanDefinition: LoanDefinitionRequestModelWSO2NewLobby
    var proposalTransitionDetails: ProposalTransitionDetailsRequestModelWSO2NewLobby
    /**
     * Stays null when omitted, since init always copies the argument, null included.
     */
    var requestedPartnerShipCode: Int? = null
    /**
     * Also null unless a proposal id is passed.
     */
    var creditProposalId: String? = null
    init {
        accountId = _accountId
        creditProductUniqueCode = _creditProductUniqueCode
        loanDefinition =_loanDefinition
        proposalTransitionDetails = _proposalTransitionDetails
        requestedPartnerShipCode = _requestedPartnerShipCode
        creditProposalId = _creditProposalId

    }
}
