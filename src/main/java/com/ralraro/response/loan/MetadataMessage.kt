/*
 * Holds a message's text, code, severity and type, each optional and defaulting to null.
 */
package com.ralraro.response.loan

data class MetadataMessage(
    val messageException: String? = null,
    val messageDescription: String? = null,
    val severity: String? = null,
    val messageCode: String? = null,
    val screenCommentText: String? = null,
    val messageTypeCode: String? = null
)
