/*
 * Holds the paying bank, branch and account numbers, each a nullable String defaulting to null.
 */
package com.branotec.bl.model.response.mortgageWorld

data class PayingAccount(
    val payingBankNumber: String? = null,
    val payingBranchNumber: String? = null,
    val payingAccountNumber: String? = null,
)
