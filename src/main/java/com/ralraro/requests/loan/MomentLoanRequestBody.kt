/*
 * Bundles a loan request with a free-text purpose description and a switch.
 */
package com.ralraro.requests.loan

/**
 * The switch defaults to 1 but sits between parameters with no default, so leaving it out means
 * passing the later arguments by name; systemCode defaults to 99.
 */
class MomentLoanRequestBody(
    var creditProductId: String?,
    var firstPaymentDate: String?,
    var loanPurpose: String?,
    var loanRequestedPurposeDescription: String?,
    var partyAcceptationExistanceSwitch: Int? = 1,
    var requestedLoanAmount: String?,
    var requestedLoanPeriod: String?,
    val systemCode: Int? = 99
)
