/*
 * Holds a single optional url string, which stays null unless set.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class PdfRestUrlMetadata(
    val url: String? = null
)
