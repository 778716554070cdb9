/*
 * Collects the loan amount, period, purpose and product fields for a loan request as nullable
 * strings.
 */
package com.ralraro.requests.loan

/**
 * systemCode is a val that defaults to 99, so it is fixed once the object is built.
 */
class LoanRequestBody(
    var requestedLoanAmount: String?,
    var requestedLoanPeriod: String?,
    var loanPurpose: String?,
    var messageReceiveIndication: String?,
    var creditProductId: String?,
    var firstPaymentDate: String?,
    val systemCode: Int? = 99
)
