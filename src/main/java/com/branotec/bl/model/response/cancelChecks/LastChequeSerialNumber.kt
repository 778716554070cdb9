/*
 * Mirrors the first-serial model exactly, with nullable hidden and disabled strings.
 */
package com.branotec.bl.model.response.cancelChecks

data class LastChequeSerialNumber(
	val hidden: String? = null,
	val disabled: String? = null
)
