/*
 * Pairs an activity type code with an amount entry switch, both optional strings.
 */
package com.branotec.bl.model.response.depositWithdrawal

data class DepositWithdrawalTypes(
    val activityTypeCode: String? = null,
    val amountEntrySwitch: String? = null
)
