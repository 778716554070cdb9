/*
 * Holds one optional string, hidden, which stays null unless a value is supplied.
 */
package com.branotec.bl.model.request.openNewDeposit

data class CurrencyDescription(
	val hidden: String? = null
)
