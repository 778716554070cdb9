/*
 * Holds one phone number prefix and its optional description text.
 */
package com.branotec.bl.model.base

class ValuesItem (
	val phoneNumberPrefix: String? = null,
	val phoneNumberPrefixDescription: String? = null
)
