/*
 * Holds two optional string flags, hidden and disabled, each defaulting to null.
 */
package com.branotec.bl.model.response.cancelChecks

data class CancellationChequeCounter(
	val hidden: String? = null,
	val disabled: String? = null
)
