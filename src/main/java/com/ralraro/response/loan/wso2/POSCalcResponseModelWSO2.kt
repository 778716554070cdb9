/*
 * Holds a loan result as an immutable value whose eleven properties are all nullable and default
 * to null, so it can be built from any subset of them.
 */
package com.ralraro.response.loan.wso2

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, and the
 * generated equals, hashCode and copy cover all eleven properties.
 */
data class POSCalcResponseModelWSO2 (
    val id: String? = null,
    val loanRequest : LoanRequestObject? = null,
    val theOfferedProduct: TheOfferedProductObject? = null,
    val creditOfferState : String? = null,
    val approvalMethod : String? = null,
    val needToCheckGreenLine : Boolean? = null,
    val loanOptions: LoanOptionsResponseObject? = null,
    val loanDefinition : LoanDefinitionObject? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsObject? = null,
    val iscollectionCharge : Boolean? = null,
    val branchName: String? = null
)
