/*
 * Read-only message record whose code, type code and description all default to null.
 */
package com.branotec.bl.model.response.checksOrder

data class InterestMessage(
    val messageCode: Int? = null,
    val messageTypeCode: String? = null,
    val messageDescription: String? = null
)
