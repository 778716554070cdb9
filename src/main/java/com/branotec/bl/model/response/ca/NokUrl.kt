/*
 * Carries one required nokUrl string that is non-null and has no default.
 */
package com.branotec.bl.model.response.ca

data class NokUrl(
	val nokUrl: String
)
