/*
 * Immutable wrapper around one optional amount string, which defaults to null.
 */
package com.branotec.bl.model

data class EventAmount(
    val amount: String? = null
)
