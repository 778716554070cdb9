/*
 * Wraps one nullable url string, so an instance built without arguments holds null.
 */
package com.ralraro.response.loan

data class PdfRestUrlMetadata(
    val url: String? = null
)
