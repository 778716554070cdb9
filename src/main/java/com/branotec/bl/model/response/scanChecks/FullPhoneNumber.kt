/*
 * Wraps a single nullable string named disabled, which defaults to null.
 */
package com.branotec.bl.model.response.scanChecks

data class FullPhoneNumber(

	val disabled: String? = null
)
