/*
 * Holds one message: its type code, numeric code and description.
 */
package com.branotec.bl.model.response.forex

data class Messages(
        val messageTypeCode: String? = null,
        val messageCode: Int? = null,
        val messageDescription: String? = null
)
