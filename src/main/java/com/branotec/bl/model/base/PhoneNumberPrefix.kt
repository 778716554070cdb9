/*
 * Pairs a code with its list of phone number prefix entries.
 */
package com.branotec.bl.model.base

class PhoneNumberPrefix (
	val code: String? = null,
	val values: List<ValuesItem>? = null
)
