/*
 * Gathers a loan approval's id, offer state, legal document link and nested models; every property
 * is read-only and defaults to null, so no-argument construction works.
 */
package com.ralraro.response.loan.wso2

data class MomentLoanApproveResponseModelWSO2(
    val id: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val creditOfferState: String? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null,
    val legalDocURL: String? = null
)
