/*
 * Wraps one optional string, hidden, which defaults to null when omitted.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class BeneficiaryTypeCode(

    val hidden: String? = null
)
