/*
 * Holds five read-only string fields, each defaulting to empty, so callers can name just those
 * they set.
 */
package com.branotec.bl.model.request.depositWithdrawal

data class DepositWithdrawalBodyStep2(
    val activityTypeCode: String = "",
    val amountEntrySwitch: String = "",
    val eventWithdrawalAmount: String = "",
    val productFreeText: String = "",
    val validityDate: String = ""
)
