/*
 * Has the same shape as CreditCurrencyCode: an optional integer code and an optional list of
 * currency items.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.utils.model.CurrencyItem

data class DebitMethodCode(
	val code: Int? = null,
	val values: List<CurrencyItem>? = null
)
