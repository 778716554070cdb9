/*
 * Carries one nullable disabled value, typed as String rather than Boolean.
 */
package com.branotec.bl.model.response.writtencom

data class PhoneNumberIncludePrefix(
	val disabled: String? = null
)
