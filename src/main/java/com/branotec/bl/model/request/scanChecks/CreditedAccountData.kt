/*
 * Holds credited account, bank and branch numbers as nullable strings, each null by default.
 */
package com.branotec.bl.model.request.scanChecks

data class CreditedAccountData(
    var creditedAccountNumber: String? = null,
    var creditedBankNumber: String? = null,
    var creditedBranchNumber: String? = null
)
