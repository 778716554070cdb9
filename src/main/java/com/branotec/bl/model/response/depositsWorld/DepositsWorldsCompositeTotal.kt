/*
 * Carries three optional balance amounts as text, each null when absent, and extends
 * BaseFlowResponse.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositsWorldsCompositeTotal(
        val principalBalanceAmount: String? = null,
        val revaluatedDepositBalanceAmount: String? = null,
        val revaluatedForeignCurrencyDepositBalanceAmount: String? = null
) : BaseFlowResponse()
