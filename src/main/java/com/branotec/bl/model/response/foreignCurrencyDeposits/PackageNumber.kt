/*
 * Groups an Int code with its list of ValuesItem entries, both nullable.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class PackageNumber(

	val code: Int? = null,

	val values: List<ValuesItem>? = null
)
