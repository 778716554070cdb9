/*
 * Holds a single optional foreign currency balance as text, null by default.
 */
package com.branotec.bl.model.response.depositsWorld

data class ForeignCurrencyDepositBalance(
    val revaluatedForeignCurrencyDepositBalanceAmount: String? = null
)
