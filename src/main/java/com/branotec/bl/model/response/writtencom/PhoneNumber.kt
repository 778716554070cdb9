/*
 * Carries a single nullable hidden flag, which defaults to null when omitted.
 */
package com.branotec.bl.model.response.writtencom

data class PhoneNumber(
	val hidden: Boolean? = null
)
