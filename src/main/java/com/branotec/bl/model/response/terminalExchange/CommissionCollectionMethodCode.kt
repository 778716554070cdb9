/*
 * Groups a numeric code and a string named hidden with commission entries typed by the
 * currencyExchange package's CommissionItem, not this package's class of the same name.
 */
package com.branotec.bl.model.response.terminalExchange

data class CommissionCollectionMethodCode(

	val hidden: String? = null,

	val code: Int? = null,

	val values: List<com.branotec.bl.model.response.currencyExchange.CommissionItem?>? = null
)
