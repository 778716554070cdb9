/*
 * Holds one row of revaluated foreign-currency deposit totals: balance amounts as Double, currency
 * codes as Int, and descriptions and total text as String.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

/**
 * All seven properties default to null, so any value left unset stays null.
 */
data class ListRevaluatedForeignCurrencyTotalDepositsRowsItem(

	val revaluatedWithdrawalForeignCurrencyDepositBalanceAmount: Double? = null,

	val productTotalAmtText: String? = null,

	val displayedRevaluationCurrencyCode: Int? = null,

	val revaluatedForeignCurrencyDepositBalanceAmount: Double? = null,

	val shortCurrencyDescription: String? = null,

	val revaluationCurrencyShortedDescription: String? = null,

	val currencyCode: Int? = null
)
