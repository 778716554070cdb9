/*
 * Wraps one nullable string field named hidden, which defaults to null.
 */
package com.branotec.bl.model.response.scanChecks

data class PhoneNumber(

	val hidden: String? = null
)
