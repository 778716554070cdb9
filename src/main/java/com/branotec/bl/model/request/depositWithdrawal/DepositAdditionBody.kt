/*
 * Carries a deposit amount, validity date and free text, each defaulting to empty.
 */
package com.branotec.bl.model.request.depositWithdrawal

data class DepositAdditionBody(
    val depositingAmount: String = "",
    val validityDate: String = "",
    val productFreeText: String = ""
)
