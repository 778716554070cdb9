/*
 * Wraps one message description, which is null when it is not supplied.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class GeneralList(
    val messageDescription: String? = null
)
