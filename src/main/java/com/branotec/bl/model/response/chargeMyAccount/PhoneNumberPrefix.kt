/*
 * Holds a code and an optional list of ValuesItem entries, both defaulting to null.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class PhoneNumberPrefix(
    val code: String? = null,
    val values: List<ValuesItem>? = null
)
