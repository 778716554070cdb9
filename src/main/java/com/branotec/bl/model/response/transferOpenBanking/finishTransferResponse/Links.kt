/*
 * Holds one untyped value, any, which stays null unless given.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class Links(

	val any: Any? = null
)
