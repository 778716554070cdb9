/*
 * Carries one currency's revalued total within a product, given both as a Double amount and as
 * display text.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ListRevaluatedForeignCurrencyDepositTotalCurrencyCodeItem(
    val productSerialId: Int? = null,
    val productTotalAmtText: String? = null,
    val displayedRevaluationCurrencyCode: Int? = null,
    val revaluatedForeignCurrencyDepositBalanceAmount: Double? = null,
    val revaluationCurrencyShortedDescription: String? = null,
    val packageNumber: Int? = null
)
