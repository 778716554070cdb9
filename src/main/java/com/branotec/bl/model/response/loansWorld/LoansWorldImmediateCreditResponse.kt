/*
 * Adds three integer fields, each null by default, to BaseFlowResponse, so it can be built with no
 * arguments.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class LoansWorldImmediateCreditResponse (
        val immediateCreditApprovalIndication: Int? = null,
        val immediateCreditRequestExistenceCode: Int? = null,
        val loanRemainingCreditLimitAmount: Int? = null,
): BaseFlowResponse()
