/*
 * Pairs optional Attributes and Links, both null when not supplied.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class Metadata(

	val attributes: Attributes? = null,

	val links: Links? = null
)
