/*
 * Wraps an optional PdfRestUrlMetadata, which stays null when not supplied.
 */
package com.branotec.bl.model.response.updatePermission

data class Attributes(
    val pdfRestUrlMetadata: PdfRestUrlMetadata? = null
)
