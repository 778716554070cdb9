/*
 * Wraps a single string field named disabled, which is null by default.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class OriginalSystemBeneficiaryId(

	val disabled: String? = null
)
