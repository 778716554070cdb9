/*
 * Pairs a payment amount with a requested payment date, both as nullable mutable strings.
 */
package com.ralraro.requests.loan

class LoanApprovalRequestBody (
    var paymentAmount: String?,
    var requestedPaymentDate: String?
)
