/*
 * Describes one message by severity text, numeric code and description, all optional.
 */
package com.branotec.bl.model.response.scanChecks

data class MessagesItem(

	val severity: String? = null,

	val messageCode: Int? = null,

	val messageDescription: String? = null
)
