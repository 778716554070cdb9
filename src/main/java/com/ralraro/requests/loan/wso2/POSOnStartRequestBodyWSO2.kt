/*
 * Every property is nullable and defaults to null, so an instance can be built empty and filled
 * one field at a time. Three of its types come from the response package, so those values can be
 * set here without conversion.
 */
package com.ralraro.requests.loan.wso2

import com.ralraro.response.loan.wso2.CreditProductUniqueCodeObject
import com.ralraro.response.loan.wso2.LoanDefinitionObject
import com.ralraro.response.loan.wso2.ProposalTransitionDetailsObject

class POSOnStartRequestBodyWSO2(
    var creditProductUniqueCode: CreditProductUniqueCodeObject? = null,
    var loanDefinition: LoanDefinitionObject? = null,
    var amount: Long? = null,
    var proposalTransitionDetails: ProposalTransitionDetailsObject? = null,
    var requestedPartnershipCode: Int? = null,
    var offerFlowType : String? = null,
    var creditProposalId: String? =null
)
