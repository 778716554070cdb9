/*
 * Groups an optional message list with optional links, both defaulting to null.
 */
package com.branotec.bl.model.response.scanChecks

data class ValidationMetadata(

	val messages: List<MessagesItem?>? = null,

	val links: Links? = null
)
