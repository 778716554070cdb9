/*
 * Holds one optional disabled string that stays null unless explicitly supplied.
 */
package com.branotec.bl.model.request.openNewDeposit

data class InterestPaymentCode(
    val disabled: String? = null
)
