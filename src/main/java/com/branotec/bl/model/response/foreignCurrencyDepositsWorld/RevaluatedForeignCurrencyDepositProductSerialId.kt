/*
 * Groups a product's names, account-type code, package number and serial id with an optional list
 * of RevaluatedForeignCurrencyCodeDeposits; the three numeric ids are mutable vars and the rest
 * are read-only.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

data class RevaluatedForeignCurrencyDepositProductSerialId(
    val fullProductName: String? = null,
    val packageName: String? = null,
    var detailedAccountTypeCode: Int? = null,
    var packageNumber: Int? = null,
    var productSerialId: Int? = null,
    val listRevaluatedForeignCurrencyCodeDeposits: List<RevaluatedForeignCurrencyCodeDeposits>? =
        null
)
