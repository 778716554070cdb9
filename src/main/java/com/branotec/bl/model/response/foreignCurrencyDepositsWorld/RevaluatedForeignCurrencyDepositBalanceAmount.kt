/*
 * Holds a revaluated deposit balance as nullable text, with a currency description and an integer
 * display code.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

data class RevaluatedForeignCurrencyDepositBalanceAmount(
    val revaluationCurrencyShortedDescription: String? = null,
    val revaluatedForeignCurrencyDepositBalanceAmount: String? = null,
    val displayedRevaluationCurrencyCode: Int? = null
)
