/*
 * Holds one message record's number, codes, table number and screen text, each an optional string.
 */
package com.branotec.bl.model.response.loansWorld

data class Messages(
    val recordNumber: String? = null,
    val messageCode: String? = null,
    val tableNumber: String? = null,
    val messageTypeCode: String? = null,
    val screenCommentText: String? = null,
)
