/*
 * Holds the credited bank, branch and account, amount, delivery date and comment as nullable
 * strings.
 */
package com.branotec.bl.model.request.transfers

/**
 * An open plain class rather than a data class, so equality is by identity and subclasses may
 * extend it.
 */
open class TransfersBodyStep3BetweenAccounts(
    var creditedBankNumber: String? = null,
    var creditedBranchNumber: String? = null,
    var creditedAccountNumber: String? = null,
    var eventAmount: String? = null,
    var deliveryDate: String? = null,
    var partyComment: String? = null
)
