/*
 * Carries one nullable string field named hidden, which defaults to null.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class PayerId(
    val hidden: String? = null
)
