/*
 * Holds one period's custody-cheque summary: a count, a total amount kept as text, raw dates each
 * paired with a formatted copy, and lists of per-date groups and single cheques.
 */
package com.branotec.bl.model.response.custodyChecks

/**
 * Every property is a nullable var defaulting to null, so the no-argument constructor works, and
 * readers must null-check each field.
 */
data class CustodyChecksRespond(
    var chequesInCustodyCounterPerPeriod: Int? = null,
    var totalChequesAmountPerPeriod: String? = null,
    var validityDate: String? = null,
    var formattedValidityDate: String? = null,
    var startDate: String? = null,
    var formattedStartDate: String? = null,
    var endDate: String? = null,
    var formattedEndDate: String? = null,
    var chequesPerDateList: ArrayList<ChequesPerDateList>? = null,
    var chequeInCustodyList: ArrayList<ChequeInCustody>? = null,
    var retrievalMinDate: String? = null,
    var formattedRetrievalMinDate: String? = null,
    var retrievalMaxDate: String? = null,
    var formattedRetrievalMaxDate: String? = null
)
