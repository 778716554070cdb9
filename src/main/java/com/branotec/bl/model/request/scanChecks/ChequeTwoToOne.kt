/*
 * Groups front and rear names with credited bank, branch, account and business date; every field
 * defaults to null.
 */
package com.branotec.bl.model.request.scanChecks

data class ChequeTwoToOne (
    var frontName: String?= null,
    var rearName: String? = null,
    var creditedBankNumber: String? = null,
    var creditedBranchNumber: String? = null,
    var creditedAccountNumber: String? = null,
    var businessDate: String? = null
)
