/*
 * Request body for the final deposit step; fields left unset default to "0", "1" or null.
 */
package com.branotec.bl.model.request.NewDeposit

data class NewDepositFinalStepBody(
    val depositSerialId: String = "0",
    val depositingAmount: String? = null,
    val partyAcceptationExistanceSwitch: String = "1",
    val productFreeText: String? = null,
    val validityDate: String? = null

)
