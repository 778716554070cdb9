/*
 * Pairs optional attributes with optional links, each of which may be null.
 */
package com.branotec.bl.model.response.scanChecks

data class Metadata(

	val attributes: Attributes? = null,

	val links: Links? = null
)
