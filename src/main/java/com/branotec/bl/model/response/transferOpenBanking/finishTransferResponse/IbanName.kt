/*
 * Wraps one optional string, disabled, which stays null when not given.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class IbanName(

    val disabled: String? = null
)
