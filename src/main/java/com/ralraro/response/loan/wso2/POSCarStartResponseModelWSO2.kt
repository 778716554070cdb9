/*
 * Carries the same kind of loan result as POSCalcResponseModelWSO2, but adds posDetails and uses
 * its own types for the request, product, definition and calculated details.
 */
package com.ralraro.response.loan.wso2

/**
 * All eleven properties are nullable with null defaults, so an absent field stays null and callers
 * must null-check each one before use.
 */
data class POSCarStartResponseModelWSO2 (
    val id : String? = null,
    val creditOfferState : String? = null,
    val loanRequest : PosCarLoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val loanOptions : LoanOptionsResponseObject? = null,
    val loanDefinition : LoanDefinitionResponseObject? = null,
    val approvalMethod : String? = null,
    val needToCheckGreenLine : Boolean? = null,
    val calculatedLoanDetails: CalculatedLoanDetails? = null,
    val posDetails: PosDetails? = null,
    val branchName: String? = null
)
