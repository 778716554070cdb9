/*
 * Carries one account's revaluated balance as a Double, with a text form of the product total and
 * descriptions of the currency and the revaluation currency.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ListRevaluatedForeignCurrencyDepositBalanceAmountItem(

	val productTotalAmtText: String? = null,

	val currencyLongDescription: String? = null,

	val displayedRevaluationCurrencyCode: Int? = null,

	val revaluatedForeignCurrencyDepositBalanceAmount: Double? = null,

	val revaluationCurrencyShortedDescription: String? = null,

	val accountNumber: Int? = null

) {

}
