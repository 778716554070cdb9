/*
 * Same shape as PhoneNumber: a single nullable hidden string, null by default.
 */
package com.branotec.bl.model.response.scanChecks

data class PhoneNumberPrefix(

	val hidden: String? = null
)
