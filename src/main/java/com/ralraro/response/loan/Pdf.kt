/*
 * Wraps one nullable pdfUrl string, and an instance built without arguments holds null.
 */
package com.ralraro.response.loan

data class Pdf(
    val pdfUrl: String? = null
)
