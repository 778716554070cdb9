/*
 * Groups a list of MessagesItem entries with attributes and links; each part may be null,
 * including the list itself.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class Metadata(
	val messages: List<MessagesItem>? = null,
	val attributes: Attributes? = null,
	val links: Links? = null
)
