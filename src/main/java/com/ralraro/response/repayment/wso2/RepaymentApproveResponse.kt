/*
 * Mutable holder for an approved repayment's loan figures and PDF link, read by
 * RepaymentApproveResponseModelWSO2.
 */
package com.ralraro.response.repayment.wso2

class RepaymentApproveResponse(
    var interestTypeDescription: String,
    var loanSN: Int,
    var loanAmount: Double,
    var interestRate: Double,
    var repaymentAmount: Double,
    var repaymentSpreadMethodText: String,
    var prepaymentCommissionAmount: Double,
    var pdfUrl: String
)
