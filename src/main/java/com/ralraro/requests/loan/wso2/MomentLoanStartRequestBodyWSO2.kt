/*
 * Account and product-code models are required; an omitted offerFlowType becomes "POS" and an
 * omitted creditProposalId becomes a fixed preset value.
 */
package com.ralraro.requests.loan.wso2

class MomentLoanStartRequestBodyWSO2(
    var accountId: AccountIdRequestModelWSO2,
    var creditProductUniqueCode: CreditProductUniqueCodeRequestModelWSO2,
    var offerFlowType: String = "POS",
    var creditProposalId: String = "ff8b4fdf-5858-4956-810e-81f326cda96f"
)
