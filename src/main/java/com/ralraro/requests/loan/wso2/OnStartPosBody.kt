/*
 * Only the product code is required; flow type, proposal id, loan definition and extended info
 * default to null.
 */
package com.ralraro.requests.loan.wso2

class OnStartPosBody(
    var creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2Pos,
    var offerFlowType: String? = null,
    var creditProposalId: String? = null,
    var loanDefinition: LoanDefinitionRequestModelWSO2Pos? = null,
    var additionalExtendedInfo: AdditionalExtendedInfo? = null
)
