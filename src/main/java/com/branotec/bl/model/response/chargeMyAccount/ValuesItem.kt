/*
 * Pairs an optional phone number prefix with an optional phone type.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class ValuesItem(
        val phoneNumberPrefix: String? = null,
        val phoneType: String? = null
)
