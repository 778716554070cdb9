/*
 * Pairs a numeric message code with its description; either may be null.
 */
package com.branotec.bl.model.response.terminalExchange

data class FullDisclosureMessage(
    val messageCode: Int? = null,
    val messageDescription: String? = null
)
