/*
 * Carries a currency code, two revaluated balances (one as text, one as a Double) and a Float
 * exchange rate, all nullable.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

/**
 * Unlike the other fields, displayedRevaluationCurrencyCode is non-null and defaults to 1 when
 * omitted.
 */
data class RevaluatedForeignCurrencyTotalDepositsRows(
    val currencyCode: Int? = null,
    val revaluatedWithdrawalForeignCurrencyDepositBalanceAmount: String? = null,
    val revaluationCurrencyShortedDescription: String? = null,
    val revaluatedForeignCurrencyDepositBalanceAmount: Double? = null,
    val displayedRevaluationCurrencyCode: Int = 1,
    val exchangeRate: Float? = null
)
