/*
 * One list row: per-date cheque data, with header and year flags defaulting to false.
 */
package com.branotec.bl.model.response.custodyChecks

data class CustodyChecksListItem(
    var chequesPerDateList: ChequesPerDateList? = null,

    var isHeaderItem: Boolean = false,

    var isYearItem: Boolean = false,

    var year: String? = null

)
