/*
 * Carries two required, mutable flags; as a data class, equality compares both values.
 */
package com.ralraro.requests.loan.wso2

data class SubmitRequest(
    var isLoanSuspended: Boolean,
    var approveIndication: Boolean
)
