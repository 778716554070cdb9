/*
 * Holds one product category's codes, descriptions and timestamp, with lists of total and limit
 * balances.
 */
package com.branotec.bl.model.response.allBalancesWorld

/**
 * Every field is nullable and defaults to null; the percentage of the area total is kept as a
 * String.
 */
data class SummaryProductCategory(
	val productCategoryTypeCode: Int? = null,
	val productCategoryTypeDesc: String? = null,
	val productCategoryCode: Int? = null,
	val productCategoryDesc: String? = null,
	val productAggregationCode: Int? = null,
	val productAggregationDesc: String? = null,
	val dateTime: String? = null,
	val nisProductTotalBalance: ArrayList<NisTotalBalance>? = null,
	val nisLimitBalanceAmount: ArrayList<NisTotalBalance>? = null,
	val productBalancePercentFromAreaTotalBalance: String? = null
)
