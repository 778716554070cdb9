/*
 * Holds the credited account name, bank, branch and account, amount, delivery date, comment and
 * channel switch, all as nullable strings defaulting to null.
 */
package com.branotec.bl.model.request.transfers

/**
 * As a data class, its equals, hashCode, copy and toString use all eight properties.
 */
data class TransfersBodyStep3(
        var creditedAccountName: String? = null,
        var creditedBankNumber: String? = null,
        var creditedBranchNumber: String? = null,
        var creditedAccountNumber: String? = null,
        var eventAmount: String? = null,
        var deliveryDate: String? = null,
        var partyComment: String? = null,
        var businessChannelSwitch: String? = null
)
