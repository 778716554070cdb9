/*
 * Holds a nullable hidden flag, shaped the same as PhoneNumber.
 */
package com.branotec.bl.model.response.writtencom

data class PhoneNumberPrefix(
	val hidden: Boolean? = null
)
