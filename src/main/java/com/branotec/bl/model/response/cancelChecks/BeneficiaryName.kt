/*
 * Holds two optional string values, hidden and disabled, both defaulting to null.
 */
package com.branotec.bl.model.response.cancelChecks

data class BeneficiaryName(
	val hidden: String? = null,
	val disabled: String? = null
)
