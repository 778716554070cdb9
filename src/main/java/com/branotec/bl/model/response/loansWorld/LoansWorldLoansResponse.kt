/*
 * Pairs a validity date and total debt amount with a nullable LoanData list, all defaulting to
 * null.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class LoansWorldLoansResponse (
    val validityDate: String? = null,
    val loansDebtAmount: String? = null,
    val data: List<LoanData>? = null
): BaseFlowResponse()
