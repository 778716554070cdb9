/*
 * Holds a retrieval date range, in raw and formatted form, plus an array of cheque items.
 */
package com.branotec.bl.model.response.cancelChecks

/**
 * The generated equals and hashCode compare chequesList by array reference, not by content.
 */
data class CancelChecksInit(
    val retrievalMinDate: String,
    val retrievalMaxDate: String,
    val formattedRetrievalMinDate: String,
    val formattedRetrievalMaxDate: String,
    val chequesList: Array<CancelChecksInitItems>
)
