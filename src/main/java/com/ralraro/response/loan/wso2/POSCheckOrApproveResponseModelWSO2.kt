/*
 * Holds the outcome of a loan check-or-approve call as an immutable value. Every field has a
 * default, so an instance can be built from any subset of fields, and the generated equals and
 * copy work over all of them.
 */
package com.ralraro.response.loan.wso2

/**
 * needToCheckGreenLine is the only non-nullable field and defaults to false. Every other field
 * defaults to null, so callers must null-check them.
 */
data class POSCheckOrApproveResponseModelWSO2(
    val id: String? = null,
    val loanRequest: LoanRequestObject? = null,
    val theOfferedProduct: TheOfferedProductObject? = null,
    val creditOfferState: String? = null,
    val approvalMethod: String? = null,
    val needToCheckGreenLine: Boolean = false,
    val loanOptions: LoanOptionsResponseObject? = null,
    val loanDefinition: LoanDefinitionObject? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsObject? = null,
    val displayApproveIndication: Boolean? = null,
    val iscollectionCharge: Boolean? = null,
    val isSmsApproved: Boolean? = null,
    val fileName: String? = null,
    val expirationTime: String? = null,
    val expirationDate: String? = null,
    val posDetails: PosDetails? = null,
    val branchName: String? = null,
    val legalDocURL: String? = null,
)
