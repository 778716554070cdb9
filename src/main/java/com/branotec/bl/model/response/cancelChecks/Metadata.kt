/*
 * Combines optional attributes and links objects, and either may be absent as null.
 */
package com.branotec.bl.model.response.cancelChecks

data class Metadata(
	val attributes: Attributes? = null,
	val links: Links? = null
)
