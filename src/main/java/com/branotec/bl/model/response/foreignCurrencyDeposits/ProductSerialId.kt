/*
 * Same shape as PackageNumber: an Int code plus an optional ValuesItem list.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class ProductSerialId(

	val code: Int? = null,

	val values: List<ValuesItem>? = null
)
