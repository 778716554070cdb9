/*
 * Holds two nullable strings, hidden and disabled, both null unless the caller supplies them.
 */
package com.branotec.bl.model.response.cancelChecks

data class FirstChequeSerialNumber(
	val hidden: String? = null,
	val disabled: String? = null
)
