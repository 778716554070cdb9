/*
 * Data class with the suspension and approval flags, without the contact the branch variant adds.
 */
package com.ralraro.requests.loan.wso2

data class LoanSubmitRequest(
    var isLoanSuspended: Boolean,
    var approveIndication: Boolean
)
