/*
 * Holds a product aggregation's code, description and balance lists with and without mortgage.
 */
package com.branotec.bl.model.response.allBalancesWorld

data class SummaryAccount(
	val productAggregationCode: Int? = null,
	val productAggregationDesc: String? = null,
	val accountTotalBalance: ArrayList<NisTotalBalance>? = null,
	val accountTotalBalanceWithoutMortgage: ArrayList<NisTotalBalance>? = null
)
