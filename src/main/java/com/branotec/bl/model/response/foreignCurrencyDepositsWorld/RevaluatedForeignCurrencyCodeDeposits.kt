/*
 * Groups deposit data for one currency: its description and numeric code, with separate lists of
 * total rows and per-deposit rows.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

data class RevaluatedForeignCurrencyCodeDeposits(
    /**
     * currency description
     */
    val currencyLongDescription: String? = null,

    /**
     * field of currency code
     */
    val currencyCode: Int? = null,

    val listRevaluatedForeignCurrencyTotalDepositsRows: List<RevaluatedForeignCurrencyTotalDepositsRows>? = null,

    val listRevaluatedForeignCurrencyDepositsRows: List<RevaluatedForeignCurrencyDepositsRows>? = null
)
