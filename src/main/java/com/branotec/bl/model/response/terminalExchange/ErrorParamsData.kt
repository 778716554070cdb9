/*
 * Holds minimum and maximum order amounts and a minimum denomination as nullable strings
 * defaulting to null.
 */
package com.branotec.bl.model.response.terminalExchange

data class ErrorParamsData(
    val foreignCurrencyOrderMaxAmount: String? = null,
    val israeliCurrencyOrderMaxAmount: String? = null,
    val currencyMinDenomination: String? = null,
    val foreignCurrencyOrderMinAmount: String? = null,
    val israeliCurrencyOrderMinAmount: String? = null
)
