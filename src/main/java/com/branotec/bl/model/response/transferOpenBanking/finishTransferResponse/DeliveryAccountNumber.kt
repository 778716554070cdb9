/*
 * Wraps one optional string, disabled, which stays null when not given.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class DeliveryAccountNumber(

    val disabled: String? = null
)
