/*
 * Groups principal, revalued and withdrawal amounts, kept as nullable text rather than numbers.
 */
package com.branotec.bl.model.response.depositsWorld

data class SavingAmount(
    val principalAmount: String? = null,
    val revaluedBalance: String? = null,
    val withdrawalAmount: String? = null
)
