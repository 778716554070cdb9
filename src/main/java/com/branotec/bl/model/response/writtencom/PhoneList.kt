/*
 * Groups phone entries with their prefix entries, and either list may be null.
 */
package com.branotec.bl.model.response.writtencom

data class PhoneList(
	val phones: List<PhonesItem>? = null,
	val phonePrefixes: List<PhonePrefixesItem>? = null
)
