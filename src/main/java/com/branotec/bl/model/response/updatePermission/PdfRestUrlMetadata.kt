/*
 * Carries a single nullable URL string, null when none is given.
 */
package com.branotec.bl.model.response.updatePermission

data class PdfRestUrlMetadata(
    val url: String? = null
)
