/*
 * Pairs a message code with its description; either may be null.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class MessagesItem(
    val messageCode: String? = null,
    val messageDescription: String? = null
)
