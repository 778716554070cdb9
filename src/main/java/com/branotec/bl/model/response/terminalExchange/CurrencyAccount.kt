/*
 * Describes one currency account: the withdrawal balance and account and currency texts are
 * nullable strings, and the currency code is a nullable integer.
 */
package com.branotec.bl.model.response.terminalExchange

data class CurrencyAccount(
	val withdrawalBalance: String? = null,
	val detailedAccountTypeCode: String? = null,
	val detailedAccountTypeLongDescription: String? = null,
	val creditCurrencySwiftDescription: String? = null,
	val creditCurrencyLongDescription: String? = null,
	val currencyCode: Int? = null
)
