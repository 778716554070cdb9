package com.ralraro.response.repayment

import com.ralraro.response.loan.BaseFlowResponse

/**
 * The payoff commission: the total as a number, its parts as text. Every field defaults to null.
 */
data class CommisionResponse(
    var prepaymentCommissionAmt: Double? = null,
    var prepaymentHandlingCommisionAmount: String? = null,
    var nonExistanceAdvanceNoticeCommisionAmount: String? = null,
    var economicLossCommission: String? = null,
    var indexCompensationCommisionAmount: String? = null
) : BaseFlowResponse()
