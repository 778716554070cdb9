/*
 * Response model carrying one nullable PDF URL that defaults to null.
 */
package com.elverio.credit_data_api.network.chana.response

data class Pdf(
    val pdfUrl: String? = null
)
