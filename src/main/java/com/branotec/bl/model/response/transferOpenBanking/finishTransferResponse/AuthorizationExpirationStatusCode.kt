/*
 * Wraps one nullable hidden string, null unless supplied at construction.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class AuthorizationExpirationStatusCode(

	val hidden: String? = null
)
