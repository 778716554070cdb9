/*
 * Holds one currency's balance data: currency and account-type codes with descriptions, the
 * current balance, revaluated balances and transactions, all defaulting to null.
 */
package com.branotec.bl.model.response.general

data class BalancesAndLimitsDataList(
        val currencyCode: Int? = null,
        val currencyLongDescription: String? = null,
        val detailedAccountTypeCode: Int? = null,
        val detailedAccountTypeShortedDescription: String? = null,
        val currentBalance: Double? = null,
        val revaluatedCurrentBalance: ArrayList<RevaluatedCurrentBalance>? = null,
        val transactions: ArrayList<Transactions>? = null
)
