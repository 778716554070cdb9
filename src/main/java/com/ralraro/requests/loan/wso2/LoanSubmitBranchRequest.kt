/*
 * Data class joining a contact with suspension and approval flags; it gets value equality and
 * copy.
 */
package com.ralraro.requests.loan.wso2

data class LoanSubmitBranchRequest(
    var contact: Contact,
    var isLoanSuspended: Boolean,
    var approveIndication: Boolean

)
