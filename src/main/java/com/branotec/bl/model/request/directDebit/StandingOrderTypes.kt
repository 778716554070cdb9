/*
 * Holds order id, status and credited bank, branch, account number and name; omitted fields
 * default to zero or an empty string.
 */
package com.branotec.bl.model.request.directDebit

data class StandingOrderTypes(
    val accountOrderId: String? = "",
    val recordStatusCode: Int? = 0,
    val creditedBankNumber: Int? = 0,
    val creditedBranchNumber: Int? = 0,
    val creditedAccountNumber: String? = "",
    val creditedAccountName: String? = "")
