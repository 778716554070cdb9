/*
 * Carries the same two nullable string flags as the counter model, hidden and disabled.
 */
package com.branotec.bl.model.response.cancelChecks

data class ChequeAmount(
	val hidden: String? = null,
	val disabled: String? = null
)
