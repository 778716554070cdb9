/*
 * Wraps one optional string, hidden, which stays null when not given.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class BeneficiarySerialId(

    val hidden: String? = null
)
