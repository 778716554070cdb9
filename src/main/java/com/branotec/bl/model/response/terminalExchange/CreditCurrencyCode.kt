/*
 * Pairs an optional integer code with an optional list of currency items; either may be null.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.utils.model.CurrencyItem

data class CreditCurrencyCode( 
	val code : Int? = null,
	val values : List<CurrencyItem>? = null
)
