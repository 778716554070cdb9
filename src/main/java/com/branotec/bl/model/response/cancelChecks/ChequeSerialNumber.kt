/*
 * Carries a single nullable disabled string and, unlike its sibling models, has no hidden field.
 */
package com.branotec.bl.model.response.cancelChecks

data class ChequeSerialNumber(
	val disabled: String? = null
)
