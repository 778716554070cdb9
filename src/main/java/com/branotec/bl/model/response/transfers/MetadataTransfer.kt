/*
 * Bundles response messages, attributes and links; any part may be null.
 */
package com.branotec.bl.model.response.transfers

data class MetadataTransfer(
    val messages: List<Messages>? = null,
    val attributes: Attributes? = null,
    val links: Links? = null
)
