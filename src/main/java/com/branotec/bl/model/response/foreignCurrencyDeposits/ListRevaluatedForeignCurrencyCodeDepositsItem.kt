/*
 * Groups two lists of deposit rows, the detail rows and the total rows, under one currency that is
 * given by a numeric code and a long description.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ListRevaluatedForeignCurrencyCodeDepositsItem(

	val listRevaluatedForeignCurrencyTotalDepositsRows: List<ListRevaluatedForeignCurrencyTotalDepositsRowsItem>? = null,

	val currencyLongDescription: String? = null,

	val listRevaluatedForeignCurrencyDepositsRows: List<ListRevaluatedForeignCurrencyDepositsRowsItem>? = null,

	val currencyCode: Int? = null
) {
}
