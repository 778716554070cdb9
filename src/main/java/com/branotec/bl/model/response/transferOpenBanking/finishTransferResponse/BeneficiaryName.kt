/*
 * Holds one nullable disabled string, which defaults to null when omitted.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class BeneficiaryName(
	val disabled: String? = null
)
