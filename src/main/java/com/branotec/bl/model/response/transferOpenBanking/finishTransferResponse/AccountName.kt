/*
 * Wraps a single nullable disabled string, which defaults to null.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class AccountName(

	val disabled: String? = null
)
