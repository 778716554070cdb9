/*
 * Holds nullable hidden and disabled strings that default to null, so construction with no
 * arguments works.
 */
package com.branotec.bl.model.response.cancelChecks

data class PaymentDate(
	val hidden: String? = null,
	val disabled: String? = null
)
