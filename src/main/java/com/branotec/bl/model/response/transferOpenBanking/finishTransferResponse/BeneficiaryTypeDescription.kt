/*
 * Wraps one optional string, disabled, left null unless a value is passed.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class BeneficiaryTypeDescription(

    val disabled: String? = null
)
