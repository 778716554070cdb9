/*
 * Holds deposit balance amounts as nullable strings and converts them into a
 * DepositsWorldsCompositeTotal, lifting the revaluated foreign-currency amount out of its nested
 * object.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositsWorldBalanceResponseNDL(
    val principalBalanceAmount: String? = null,
    val revaluatedDepositBalanceAmount: String? = null,
    val foreignCurrencyDepositBalance: ForeignCurrencyDepositBalance? = null
) : BaseFlowResponse() {
    /**
     * When foreignCurrencyDepositBalance is null, the third value passed on is null.
     */
    fun getRestResponse(): DepositsWorldsCompositeTotal {
        return DepositsWorldsCompositeTotal(
            principalBalanceAmount,
            revaluatedDepositBalanceAmount,
            foreignCurrencyDepositBalance?.revaluatedForeignCurrencyDepositBalanceAmount
        )
    }
}
