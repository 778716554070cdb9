package com.ralraro.response.repayment

import com.ralraro.response.loan.BaseFlowResponse

/**
 * The loans that may be paid off, with the shekel total and the date it holds for.
 */
data class LoansRepaymentLoansResponse(
    val sumCurencyDate: String? = null,
    val sum: String? = null,
    var data: List<LoanData>? = null,
    val filterPurposeCode: String? = null
) : BaseFlowResponse()
