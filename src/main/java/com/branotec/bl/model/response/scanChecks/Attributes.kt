/*
 * Groups three optional phone-related values, each defaulting to null.
 */
package com.branotec.bl.model.response.scanChecks

data class Attributes(
	val phoneNumberPrefix: PhoneNumberPrefix? = null,
	val phoneNumber: PhoneNumber? = null,
	val fullPhoneNumber: FullPhoneNumber? = null
)
