package com.ralraro.response.loan

/**
 * The approved loan's amount and payment as the success and approval screens show them.
 */
data class LoanDataForPB(
    var loanAmount: Int? = null,
    var paymentAmount: Double? = null
)
