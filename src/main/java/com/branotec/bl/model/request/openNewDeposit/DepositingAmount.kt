/*
 * Holds one optional string, disabled, which stays null unless a value is supplied.
 */
package com.branotec.bl.model.request.openNewDeposit

data class DepositingAmount(
	val disabled: String? = null
)
