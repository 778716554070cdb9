/*
 * Carries one foreign transfer message as a numeric code and description.
 */
package com.branotec.bl.model.response.foreignTransfers

/**
 * Both fields default to null, so either may be missing.
 */
data class ForeignTransferMessage(
        val messageCode: Int? = null,
        val messageDescription: String? = null
)
