package com.ralraro.response.loan

/**
 * Every field is nullable and defaults to null, so any field may be omitted.
 */
data class BrunchApprovalResponse(
    var requestedPaymentDate: String? = null,
    var paymentAmount: String? = null,
    var loanSN: Int? = null,
    var loanTypeCode: Int? = null,
    var loanTypeSubCode: Int? = null,
    var NdlId: String? = null
)
