/*
 * Pairs a required report year string with a required report type string.
 */
package com.branotec.bl.model.response.profile

data class PdfData(
    val yearReport: String,
    val reportType: String
)
