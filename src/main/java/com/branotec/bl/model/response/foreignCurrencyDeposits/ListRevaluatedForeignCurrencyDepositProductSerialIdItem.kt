/*
 * Describes one product's revaluated foreign-currency deposits: per-currency totals, deposit
 * entries, and product and package identifiers.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

/**
 * All properties default to null, so a no-argument instance is valid; entries in the deposits list
 * may also be null.
 */
data class ListRevaluatedForeignCurrencyDepositProductSerialIdItem(
    val listRevaluatedForeignCurrencyDepositTotalCurrencyCode: List<ListRevaluatedForeignCurrencyDepositTotalCurrencyCodeItem>? = null,
    val productSerialId: Int? = null,
    val listRevaluatedForeignCurrencyCodeDeposits: List<ListRevaluatedForeignCurrencyCodeDepositsItem?>? = null,
    val fullProductName: String? = null,
    val packageName: String? = null,
    val packageNumber: Int? = null
)
