/*
 * Holds a credit proposal answer; every field is nullable and defaults to null, so any subset
 * builds an instance.
 */
package com.ralraro.response.loan.wso2

/**
 * Only creditProposalIndications is var and can change after construction.
 */
data class PutProposalResponceModelWSO2(
    val creditProposalId:String?=null,
    val amountRange: AmountRangeResponseModelWSO2?=null,
    val totalDebt:Int?=null,
    val utilizationAmount:Double?=null,
    val loanPurposeCode:List<LoanPurposeCodeResponseModelWSO2>?=null,
    val theOfferedProposal: CreditProposalOfferedObjectModelWSO2?=null,
    val calculatedProposalDetails: CalculatedProposalDetailsModelWSO2?=null,
    val catalogProductDetails : CatalogProductDetails?=null,
    var creditProposalIndications : CreditProposalIndicationsObject?= null,
    val messages: ProposalText? = null,
)
