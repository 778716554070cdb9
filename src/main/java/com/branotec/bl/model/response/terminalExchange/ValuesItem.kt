/*
 * Pairs a phone number prefix with a phone type, both defaulting to null.
 */
package com.branotec.bl.model.response.terminalExchange

data class ValuesItem(

    val phoneNumberPrefix: String? = null,
    val phoneType: String? = null
)
