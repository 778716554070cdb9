/*
 * Groups the entries keyed by product serial id, and their totals, under one detailed account type
 * code with a short description.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

/**
 * Every property is nullable and defaults to null, so an object can be built when any of its
 * fields is missing.
 */
data class ListRevaluatedForeignCurrencyDepositAccountTypeCodeItem(

	val listRevaluatedForeignCurrencyDepositProductSerialId: List<ListRevaluatedForeignCurrencyDepositProductSerialIdItem>? = null,

	val detailedAccountTypeCode: Int? = null,

	val listRevaluatedForeignCurrencyDepositTotalProductSerialId: List<ListRevaluatedForeignCurrencyDepositTotalProductSerialIdItem>? = null,

	val detailedAccountTypeShortedDescription: String? = null
) {
}
