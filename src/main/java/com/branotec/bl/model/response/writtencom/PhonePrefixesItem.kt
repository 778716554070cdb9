/*
 * Pairs a prefix string with a telephone type code of unconstrained type Any.
 */
package com.branotec.bl.model.response.writtencom

data class PhonePrefixesItem(
	val phoneNumberPrefix: String? = null,
	val telephoneTypeCode: Any? = null
)
