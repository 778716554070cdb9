/*
 * Pairs an optional city name with an optional account address.
 */
package com.branotec.bl.model.response.scanChecks

data class AddressesItem(
	val cityName: String? = null,
	val accountAddress: String? = null
)
