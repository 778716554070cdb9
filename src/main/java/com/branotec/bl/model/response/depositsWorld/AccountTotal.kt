/*
 * Holds one account's balance totals, type code, identifier and saving-agreement list, with every
 * property nullable and defaulted.
 */
package com.branotec.bl.model.response.depositsWorld

/**
 * mainAccountIndicator defaults to false and the rest to null, and the balances are kept as
 * strings rather than numbers.
 */
data class AccountTotal(
    val mainAccountIndicator: Boolean? = false,
    val principalBalanceAmount: String? = null,
    val revaluatedBalanceAmount: String? = null,
    val withdrawalBalanceTotal: String? = null,
    val accountTypeCode: String? = null,
    val accountId: MainAccountId? = null,
    val accountSavingAgreementData: ArrayList<AccountSavingAgreementData>? = null
)
