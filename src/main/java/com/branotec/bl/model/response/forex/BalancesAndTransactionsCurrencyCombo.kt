/*
 * Holds one optional CurrencyCode, which stays null when not supplied.
 */
package com.branotec.bl.model.response.forex

data class BalancesAndTransactionsCurrencyCombo(

	val currencyCode: CurrencyCode? = null
)
