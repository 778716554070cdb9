/*
 * Wraps one optional account address string, so an empty Addresses() holds null.
 */
package com.branotec.bl.model.response.profile

data class Addresses(
	val accountAddress: String? = null
)
