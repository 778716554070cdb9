/*
 * Wraps one nullable URL string, which defaults to null.
 */
package com.branotec.bl.model.response.cancelChecks

data class PdfRestUrlMetadata(val url: String? = null)
