/*
 * Holds one switch string that defaults to "1" when constructed without arguments.
 */
package com.branotec.bl.model.request.depositWithdrawal

data class DepositAdditionEndBody(
    val partyAcceptationExistanceSwitch: String = "1"
)
