/*
 * Carries a revalued total per detailed account type, with the same amount and currency fields as
 * the per-currency total but keyed by account type code instead of product and package.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ListRevaluatedForeignCurrencyDepositTotalProductSerialIdItem(
    val detailedAccountTypeCode: Int? = null,
    val productTotalAmtText: String? = null,
    val displayedRevaluationCurrencyCode: Int? = null,
    val revaluatedForeignCurrencyDepositBalanceAmount: Double? = null,
    val revaluationCurrencyShortedDescription: String? = null,
    val detailedAccountTypeShortedDescription: String? = null
)
