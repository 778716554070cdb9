/*
 * Holds one url string, left null when no value is supplied.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class PdfRestUrlMetadata(

	val url: String? = null
)
