/*
 * Extends BaseFlowResponse with a balance, a password and two nested wrappers; all four are
 * mutable and null until set.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.branotec.bl.model.base.BaseFlowResponse

data class VerificationPasswordResponse(
        var withdrawalBalance: String? = null,
        var verificationPassword: String? = null,
        var cashWithdrawalRequestDetailsDraftWrapper: CashWithdrawalRequestDetailsDraftWrapper? = null,
        var withdrawalInitDataWrapper: WithdrawStep2Response? = null
) : BaseFlowResponse()
