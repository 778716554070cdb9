/*
 * Carries a loan cancellation reply whose nested parts are all nullable and default to null, so
 * any subset can be passed by name; getRestResponse hands back a newly built
 * BrunchApprovalResponse.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.BrunchApprovalResponse

class LoanCancelResponseModelWSO2(
    val id: String? = null,
    val creditOfferState: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null
) {

    fun getRestResponse(): BrunchApprovalResponse {
        return BrunchApprovalResponse()
    }
}
