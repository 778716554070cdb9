/*
 * Bundles a response's messages, attributes and links; the messages list holds the parent
 * transferOpenBanking package's MessagesItem, not this package's.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class Metadata(
	val messages: List<com.branotec.bl.model.response.transferOpenBanking.MessagesItem>? = null,
	val attributes: Attributes? = null,
	val links: Links? = null
)
