/*
 * One phone entry: prefix, number and full number as strings, plus metadata.
 */
package com.branotec.bl.model.response.scanChecks

data class PhonesItem(

	val phoneNumberPrefix: String? = null,

	val metadata: Metadata? = null,

	val phoneNumber: String? = null,

	val fullPhoneNumber: String? = null
)
