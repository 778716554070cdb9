/*
 * Holds a product category type's codes, descriptions, optional display flag and area total
 * balances.
 */
package com.branotec.bl.model.response.allBalancesWorld

/**
 * Each field defaults to null, so any subset can be set.
 */
data class SummaryProductCategoryType(
	val productCategoryTypeCode: Int? = null,
	val productCategoryTypeDesc: String? = null,
	val productCategoryCode: Int? = null,
	val productCategoryDesc: String? = null,
	val displaySwitch: Boolean? = null,
	val nisAreaTotalBalance: ArrayList<NisTotalBalance>? = null
)
