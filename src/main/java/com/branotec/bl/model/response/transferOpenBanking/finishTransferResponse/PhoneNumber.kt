/*
 * Wraps a single string field named hidden, which is null by default.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class PhoneNumber(

	val hidden: String? = null
)
