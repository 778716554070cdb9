/*
 * Carries a period summary of cheques in custody: a count and total amount as BigDecimal, start,
 * end and retrieval min/max dates as raw and formatted strings, and two lists of per-date items.
 */
package com.branotec.bl.model.response.checksTransactionLobby

import java.math.BigDecimal

/**
 * Every property is nullable with a null default, so an instance can be built with any subset of
 * fields set, and readers must null-check each one, including both lists.
 */
data class ChecksInCustodyResponse(
    val chequesInCustodyCounterPerPeriod: BigDecimal? = null,
    val totalChequesAmountPerPeriod: BigDecimal? = null,
    val validityDate: String? = null,
    val formattedStartDate: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val formattedEndDate: String? = null,
    val chequeInCustodyList: ArrayList<ChequesPerDateListItem>? = null,
    val retrievalMinDate: String? = null,
    val formattedRetrievalMinDate: String? = null,
    val formattedRetrievalMaxDate: String? = null,
    val retrievalMaxDate: String? = null,
    val chequesPerDateList: ArrayList<ChequesPerDateListItem>? = null
)
