/*
 * Wraps one optional string, disabled, left null unless a value is supplied.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class CreditedIbanNbr(

    val disabled: String? = null
)
