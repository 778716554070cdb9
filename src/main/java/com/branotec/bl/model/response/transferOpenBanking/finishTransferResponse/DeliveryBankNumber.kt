/*
 * Wraps one optional string, disabled, which defaults to null when omitted.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class DeliveryBankNumber(

    val disabled: String? = null
)
